/*
 * Storage operations for Book rows, addressed by record id.
 */
package app.book;

public interface BookDao {

    void insert(Book book);

    Book findByRecordId(String recordid);

    void deleteAll();

    void deleteByRecordId(String recordid);
}
