package app.holds2;

import java.util.List;

import user.model.BookRecord;

/**
 * Holds table access, implemented by HoldDaoImpl.
 */
public interface HoldDao {

    void deleteAll();

    void insertAll(List<BookRecord> bookRecord);

    /**
     * Matches record_id or parent_record_id; returns null when neither matches.
     */
    BookRecord findByRecordId(String recordId);

    void delete(BookRecord bookRecord);

    void update(BookRecord bookRecord);

    List<BookRecord> getAll();
}
