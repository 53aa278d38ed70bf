/*
 * Persistence operations for BookStream rows, with lookups by path, label and source, plus batch
 * insert and update.
 */
package app.book;

import java.util.List;

public interface BookStreamDao {

    void insert(BookStream bookStream);

    List<BookStream> findAllByPath(String path);

    void insertAll(List<BookStream> bookStreams);

    void updateAll(List<BookStream> bookStreams);

    void deleteAll();

    void deleteByPath(String path);

    BookStream findByLabelAndSource(String label, String source);

    BookStream findByPathAndLabel(String path, String label);
}
