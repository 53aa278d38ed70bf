/*
 * Persistence operations for BookInfo rows, keyed by record id.
 */
package app.book;

public interface BookInfoDao {

    BookInfo findByRecordId(String recordid);

    void insert(BookInfo bookInfo);

    void update(BookInfo bookInfo);

    void deleteAll();

    void deleteByRecordId(String recordid);

}
