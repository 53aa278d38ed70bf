/*
 * Storage contract for BookRecord: bulk reads, insert, update and delete, plus single and list
 * lookups keyed by combinations of author, title, thumbnail, cover and uuid. RecordRepository is
 * its caller and decides between insert and update.
 */
package app.annotation2;

import java.util.List;

public interface RecordDao {

    void clearAll();

    List<BookRecord> getAll();

    List<BookRecord> getAllPending();

    void insert(BookRecord record);

    void update(BookRecord record);

    void delete(BookRecord record);

    BookRecord findFirstByUser(String author, String thumbnail);

    BookRecord findByIdAndOwner(String author, String uuid);

    /**
     * RecordRepository passes a decimal index string as the second argument.
     */
    BookRecord findByKeyAndIndex(String bookKey, String key);

    BookRecord findExact(String author, String title, String thumbnail, String cover);

    BookRecord findRecordByThree(String author, String thumbnail, String title);

    List<BookRecord> findAllMatching(String author, String title);

    List<BookRecord> findAllByPair(String author, String title);

    List<BookRecord> findAllByUser(String author);

    List<BookRecord> listAllActive();
}
