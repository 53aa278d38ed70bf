/*
 * Storage contract for loaned-book records, with lookup, add, update and remove, keyed by id,
 * local path or url.
 */
package app.book;

import java.util.List;

public interface LoanedBookDao {


    /**
     * Removes every stored record.
     */
    void clear();

    void remove(String url);

    BookInfo2 findById(String url);

    void add(BookInfo2 info);

    BookInfo2 findByPath(String localPath);

    void update(BookInfo2 bookInfo);

    BookInfo2 findByUrl(String recordId);

    List<BookInfo2> getAll();
}
