/*
 * Stores loan records as rows of the SQLite table Loan through Room, turning each BookInfo2 into
 * 22 columns and back. Writes go through adapters or shared statements whose SQL is compiled when
 * first acquired and then reused while free: add inserts or replaces a row, update rewrites every
 * column of the row whose id matches, remove deletes by exact id and clear empties the table. Four
 * queries run SELECT * and copy rows into fresh BookInfo2 objects with one column-to-setter
 * mapping; three return the first match or null, and getAll returns a list. Each write runs in its
 * own transaction on the calling thread, while the reads open none.
 */
package app.book;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements LoanedBookDao over the single RoomDatabase passed to the constructor; all six fields
 * are final and set there, so an instance carries no state that changes between calls.
 */
public final class LoanDao implements LoanedBookDao {
    /**
     * Database that every statement, query and transaction here runs against; the adapters and
     * shared statements built in the constructor are tied to it as well.
     */
    private final androidx.room.RoomDatabase __db;

    /**
     * Shares the EntityDeletionOrUpdateAdapter type with the deletion adapter; the SQL returned by
     * createQuery() is what sets the two apart.
     */
    private final EntityDeletionOrUpdateAdapter<BookInfo2> updateAdapter;

    /**
     * Runs INSERT OR REPLACE for one BookInfo2 per insert() call; within this class only add uses
     * it.
     */
    private final EntityInsertionAdapter<BookInfo2> __insertionAdapterOfBookInfo_2;

    private final EntityDeletionOrUpdateAdapter<BookInfo2> __deletionAdapterOfBookInfo_2;

    /**
     * Shared statement that deletes every row; clear acquires it and releases it around each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * Shared statement that deletes the rows whose id equals one bound string; remove fills its
     * single placeholder.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemove;

    /**
     * Builds the adapters and shared statements without touching the database; each one's SQL
     * comes from createQuery() and is compiled only when first acquired, after which the compiled
     * statement is reused whenever no other caller holds it.
     */
    public LoanDao(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookInfo_2 = new EntityInsertionAdapter<BookInfo2>(__db) {
            @Override
            public String createQuery() {
                // Names the 22 columns in the order bind() fills placeholders 1 to 22, so adding,
                // removing or reordering a column needs the same change in bind() and in the
                // update adapter. OR REPLACE makes SQLite delete any existing row that would break
                // a uniqueness constraint before inserting, so adding a BookInfo2 whose key is
                // already stored overwrites that row instead of failing.
                return "INSERT OR REPLACE INTO `Loan` (`id`,`record_id`,`full_record_id`,`start_date`,`end_date`,`format`,`downloadUrl`,`renewable`,`renewed`,`returnable`,`issue_date`,`title`,`author`,`cover`,`file_error`,`special_format`,`original_image_url`,`not_download`,`rssRhId`,`isLearningExperience`,`learningExperienceId`,`iconId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BookInfo2 value) {
                if (value.getCategory() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCategory());
                }
                if (value.getSortKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSortKey());
                }
                if (value.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getId());
                }
                // start_date and end_date take primitive longs, so this adapter never stores NULL
                // in them; a timestamp of 0 is stored as 0.
                statement.bindLong(4, value.getTimestamp());
                statement.bindLong(5, value.getSize());
                // getFormats() supplies the format column; the readers later hand this value to
                // addFormat() rather than to a plain setter.
                if (value.getFormats() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFormats());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUrl());
                }
                // Booleans are stored as the integers 0 or 1: isDownloaded() goes to renewable,
                // isFavorite() to renewed and isLocked() to returnable, and the readers turn any
                // nonzero value back into true.
                final int _tmp = value.isDownloaded() ? 1 : 0;
                statement.bindLong(8, (long) _tmp);
                final int _tmp_1 = value.isFavorite() ? 1 : 0;
                statement.bindLong(9, (long) _tmp_1);
                final int _tmp_2 = value.isLocked() ? 1 : 0;
                statement.bindLong(10, (long) _tmp_2);
                // Placeholders 11 to 14 take getSubject() for issue_date, getSeries() for title,
                // getSubjectOrEmpty() for author and getTitle() for cover.
                if (value.getSubject() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSubject());
                }
                if (value.getSeries() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getSeries());
                }
                // getSubjectOrEmpty() gets the same null check as the other text getters, so if it
                // returns null the author column receives NULL.
                if (value.getSubjectOrEmpty() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getSubjectOrEmpty());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getTitle());
                }
                // isSample() fills file_error as 0 or 1.
                final int _tmp_3 = value.isSample() ? 1 : 0;
                statement.bindLong(15, (long) _tmp_3);
                // getNote() fills special_format and the next check puts getLocalPath() into
                // original_image_url, both allowed to be NULL.
                if (value.getNote() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getNote());
                }
                if (value.getLocalPath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getLocalPath());
                }
                // isPreview() fills not_download as 0 or 1.
                final int _tmp_4 = value.isPreview() ? 1 : 0;
                statement.bindLong(18, (long) _tmp_4);
                // getSource() fills rssRhId.
                if (value.getSource() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getSource());
                }
                // getFlagged() is a nullable Boolean, so isLearningExperience has three states:
                // null binds NULL, true binds 1 and false binds 0. The readers restore all three,
                // unlike the primitive flags above, which can never be NULL.
                final Integer _tmp_5;
                if (value.getFlagged() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getFlagged() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, (long) _tmp_5);
                }
                // getThumbnailUrl() fills learningExperienceId and getAuthor() fills iconId, the
                // last two placeholders of the insert.
                if (value.getThumbnailUrl() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getThumbnailUrl());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAuthor());
                }
            }
        };
        this.__deletionAdapterOfBookInfo_2 = new EntityDeletionOrUpdateAdapter<BookInfo2>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Loan` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BookInfo2 value) {
                if (value.getCategory() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCategory());
                }
            }
        };
        // Uses the same 22 bindings as the insertion adapter plus a 23rd for the WHERE clause;
        // handle() runs the UPDATE once for the entity it is given.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BookInfo2>(__db) {
            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a new value that breaks a constraint makes the statement
                // fail and undoes its changes, while an id that matches no row is not an error and
                // changes nothing. All 22 columns are overwritten, so a null field in the passed
                // BookInfo2 clears the stored value instead of keeping it.
                return "UPDATE OR ABORT `Loan` SET `id` = ?,`record_id` = ?,`full_record_id` = ?,`start_date` = ?,`end_date` = ?,`format` = ?,`downloadUrl` = ?,`renewable` = ?,`renewed` = ?,`returnable` = ?,`issue_date` = ?,`title` = ?,`author` = ?,`cover` = ?,`file_error` = ?,`special_format` = ?,`original_image_url` = ?,`not_download` = ?,`rssRhId` = ?,`isLearningExperience` = ?,`learningExperienceId` = ?,`iconId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BookInfo2 value) {
                if (value.getCategory() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCategory());
                }
                if (value.getSortKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSortKey());
                }
                if (value.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getId());
                }
                // The timestamps are written without a condition here as well, so every update
                // replaces start_date and end_date.
                statement.bindLong(4, value.getTimestamp());
                statement.bindLong(5, value.getSize());
                if (value.getFormats() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFormats());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUrl());
                }
                // Flags are rewritten as 0 or 1 at placeholders 8, 9 and 10, the same positions
                // the insert uses.
                final int _tmp = value.isDownloaded() ? 1 : 0;
                statement.bindLong(8, (long) _tmp);
                final int _tmp_1 = value.isFavorite() ? 1 : 0;
                statement.bindLong(9, (long) _tmp_1);
                final int _tmp_2 = value.isLocked() ? 1 : 0;
                statement.bindLong(10, (long) _tmp_2);
                // Text placeholders 11 to 14 map exactly as on insert: issue_date, title, author,
                // then cover.
                if (value.getSubject() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSubject());
                }
                if (value.getSeries() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getSeries());
                }
                if (value.getSubjectOrEmpty() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getSubjectOrEmpty());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getTitle());
                }
                final int _tmp_3 = value.isSample() ? 1 : 0;
                statement.bindLong(15, (long) _tmp_3);
                if (value.getNote() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getNote());
                }
                if (value.getLocalPath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getLocalPath());
                }
                final int _tmp_4 = value.isPreview() ? 1 : 0;
                statement.bindLong(18, (long) _tmp_4);
                if (value.getSource() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getSource());
                }
                // The nullable flag again binds NULL, 1 or 0 at placeholder 20, so an update can
                // set isLearningExperience back to NULL.
                final Integer _tmp_5;
                if (value.getFlagged() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getFlagged() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, (long) _tmp_5);
                }
                if (value.getThumbnailUrl() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getThumbnailUrl());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAuthor());
                }
                // id for the WHERE clause
                if (value.getCategory() == null) {
                    // Placeholder 23 repeats getCategory(), the same value as placeholder 1, so
                    // the matched row gets its id set to the value it already holds and update()
                    // cannot move a row to a new id. A null id binds NULL, and id = NULL is never
                    // true in SQL, so nothing is updated.
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getCategory());
                }
            }
        };
        // DELETE without a WHERE clause removes all rows of Loan.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Loan";
            }
        };
        // Exact-match delete: unlike the LIKE in findById, it treats % and _ in the bound value as
        // plain characters.
        this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Loan WHERE id = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column is bound and read as a plain string, long or int,
     * so no type converter class is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes every loan row inside a transaction; the row count from executeUpdateDelete is
     * discarded, so clearing an already empty table looks the same to the caller.
     */
    @Override
    public void clear() {
        // Room's suspending-transaction guard runs first, so a call it rejects fails before any
        // statement is acquired.
        this.__db.assertNotSuspendingTransaction();
        // acquire() hands out the cached compiled statement, or a newly compiled one if another
        // caller holds it; each acquire must be paired with the release in finally, or later calls
        // go on compiling new statements.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        // The transaction begins after the statement is acquired, so the finally block can always
        // end it and release the statement whatever executeUpdateDelete does.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Success is marked only after the delete returns; an exception skips this line and
            // endTransaction rolls the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, so the statement is returned only after the
            // transaction has committed or rolled back.
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Deletes the rows whose id equals recordId exactly. For recordId "a%", only a row whose id is
     * literally "a%" goes; for null, id = NULL is never true, so no row is deleted.
     */
    @Override
    public void remove(String recordId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfRemove.acquire();
        if (recordId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, recordId);
        }
        // Same transaction pattern as clear: commit only if executeUpdateDelete returns, roll back
        // otherwise, and release the shared statement in every case.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemove.release(_stmt);
        }
    }

    /**
     * Returns the first row whose id matches recordId under SQLite LIKE, or null if none does. By
     * default LIKE treats % and _ in the argument as wildcards and ignores case for ASCII letters,
     * so "ab%" can return a row with id "ABC". With no ORDER BY, which of several matches comes
     * back is not fixed.
     */
    @Override
    public BookInfo2 findById(String recordId) {
        final String _sql = "SELECT * FROM Loan WHERE id LIKE ? LIMIT 1";
        // Takes a pooled query object with one argument slot; the release in finally returns it to
        // the pool for reuse.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (recordId == null) {
            // A null recordId binds NULL, and LIKE NULL is never true, so the method returns null.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, recordId);
        }
        // Reads open no transaction of their own; the guard only checks the calling context before
        // the query runs.
        this.__db.assertNotSuspendingTransaction();
        // maybeCopy is false, so rows are read straight from the returned cursor, and the null
        // signal means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before any row is read;
            // getColumnIndexOrThrow throws IllegalArgumentException if SELECT * lacks any of the
            // 22 columns. The local variable names do not describe the columns: each index belongs
            // to the column named in its string.
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "full_record_id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfAddFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
            final int _cursorIndexOfRenewable = CursorUtil.getColumnIndexOrThrow(_cursor, "renewable");
            final int _cursorIndexOfRenewed = CursorUtil.getColumnIndexOrThrow(_cursor, "renewed");
            final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "returnable");
            final int _cursorIndexOfBorrowedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
            final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfRentalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfIsSample = CursorUtil.getColumnIndexOrThrow(_cursor, "file_error");
            final int _cursorIndexOfLongExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            final int _cursorIndexOfPushBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url");
            final int _cursorIndexOfIsPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "not_download");
            final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearningExperience");
            final int _cursorIndexOfBannerId = CursorUtil.getColumnIndexOrThrow(_cursor, "learningExperienceId");
            final int _cursorIndexOfCategorySlug = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
            final BookInfo2 _result;
            // moveToFirst() returns false for an empty result, which leads to the null return;
            // LIMIT 1 leaves at most one row to read.
            if (_cursor.moveToFirst()) {
                _result = new BookInfo2();
                final String _tmp;
                // Each text column is checked with isNull before getString, so a SQL NULL becomes
                // a Java null.
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCategory);
                }
                // id goes back into setCategory(), matching the write side, where getCategory()
                // feeds id.
                _result.setCategory(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSortKey)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSortKey);
                }
                _result.setSortKey(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfId);
                }
                // full_record_id is read into setId(); findByPath and findByUrl match against this
                // column.
                _result.setId(_tmp_2);
                // start_date and end_date are read with getLong and no isNull check; the adapters
                // always bind them as longs.
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmp_3);
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfSize);
                _result.setSize(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfAddFormat)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfAddFormat);
                }
                // The format column goes to addFormat() rather than a setter, so the result holds
                // whatever addFormat() makes of that single value, null included.
                _result.addFormat(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmp_6);
                // Stored integers become booleans through != 0: 0 gives false and 1 or any other
                // nonzero value gives true. renewable, renewed and returnable feed setDownloaded,
                // setFavorite and setLocked.
                final boolean _tmp_7;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfRenewable);
                _tmp_7 = _tmp_8 != 0;
                _result.setDownloaded(_tmp_7);
                final boolean _tmp_9;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfRenewed);
                _tmp_9 = _tmp_10 != 0;
                _result.setFavorite(_tmp_9);
                final boolean _tmp_11;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfIsLocked);
                _tmp_11 = _tmp_12 != 0;
                _result.setLocked(_tmp_11);
                final String _tmp_13;
                if (_cursor.isNull(_cursorIndexOfBorrowedAt)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(_cursorIndexOfBorrowedAt);
                }
                // issue_date goes to setSubject and title to setSeries, matching the getSubject
                // and getSeries bindings.
                _result.setSubject(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfDueAt)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfDueAt);
                }
                _result.setSeries(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(_cursorIndexOfPublisher);
                }
                // The author column is read into setSummary(), while the adapters fill it from
                // getSubjectOrEmpty(), so the value read back lands in a different property from
                // the one it was written from.
                _result.setSummary(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(_cursorIndexOfRentalUrl)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(_cursorIndexOfRentalUrl);
                }
                // cover is read into setTitle(), matching getTitle() on write.
                _result.setTitle(_tmp_16);
                final boolean _tmp_17;
                final int _tmp_18;
                _tmp_18 = _cursor.getInt(_cursorIndexOfIsSample);
                _tmp_17 = _tmp_18 != 0;
                _result.setSample(_tmp_17);
                final String _tmp_19;
                if (_cursor.isNull(_cursorIndexOfLongExpired)) {
                    _tmp_19 = null;
                } else {
                    _tmp_19 = _cursor.getString(_cursorIndexOfLongExpired);
                }
                // special_format goes to setNote, and the following blocks send original_image_url
                // to setLocalPath, not_download to setPreview and rssRhId to setSource.
                _result.setNote(_tmp_19);
                final String _tmp_20;
                if (_cursor.isNull(_cursorIndexOfPushBlob)) {
                    _tmp_20 = null;
                } else {
                    _tmp_20 = _cursor.getString(_cursorIndexOfPushBlob);
                }
                _result.setLocalPath(_tmp_20);
                final boolean _tmp_21;
                final int _tmp_22;
                _tmp_22 = _cursor.getInt(_cursorIndexOfIsPreview);
                _tmp_21 = _tmp_22 != 0;
                _result.setPreview(_tmp_21);
                final String _tmp_23;
                if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
                    _tmp_23 = null;
                } else {
                    _tmp_23 = _cursor.getString(_cursorIndexOfSourceTitle);
                }
                _result.setSource(_tmp_23);
                // isLearningExperience keeps its NULL: a NULL column gives a null Boolean, 0 gives
                // false and 1 gives true.
                final Boolean _tmp_24;
                final Integer _tmp_25;
                if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
                    _tmp_25 = null;
                } else {
                    _tmp_25 = _cursor.getInt(_cursorIndexOfIsFlagged);
                }
                if (_tmp_25 == null) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = _tmp_25 != 0;
                }
                _result.setFlagged(_tmp_24);
                final String _tmp_26;
                if (_cursor.isNull(_cursorIndexOfBannerId)) {
                    _tmp_26 = null;
                } else {
                    _tmp_26 = _cursor.getString(_cursorIndexOfBannerId);
                }
                // learningExperienceId goes to setThumbnailUrl and iconId to setAuthor, the last
                // two columns.
                _result.setThumbnailUrl(_tmp_26);
                final String _tmp_27;
                if (_cursor.isNull(_cursorIndexOfCategorySlug)) {
                    _tmp_27 = null;
                } else {
                    _tmp_27 = _cursor.getString(_cursorIndexOfCategorySlug);
                }
                _result.setAuthor(_tmp_27);
            } else {
                // With no matching row the caller gets null, not an empty BookInfo2.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Rewrites the stored row whose id equals value.getCategory() with all fields of value, inside
     * a transaction.
     */
    @Override
    public void update(BookInfo2 value) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle() binds value to the update statement and runs it; the count of changed rows
            // it returns is dropped, so updating a BookInfo2 whose id is not stored completes with
            // no row changed and no signal to the caller.
            this.updateAdapter.handle(value);
            // The update is committed only if handle() returns; an ABORT from a constraint or any
            // other exception leads to a rollback in endTransaction.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Looks up the first row whose full_record_id LIKE-matches url, returning null if none does.
     * full_record_id is written from getId() and read back into setId(), so passing a stored
     * getId() value that has no % or _ finds its row whatever its ASCII case.
     */
    @Override
    public BookInfo2 findByPath(String url) {
        final String _sql = "SELECT * FROM Loan WHERE full_record_id LIKE ? LIMIT 1";
        // One argument slot; the pooled query is released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (url == null) {
            // A null url binds NULL and matches no row, so the result is null.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The same 22 name lookups as findById; a schema missing any of these columns throws
            // here before a row is read.
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "full_record_id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfAddFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
            final int _cursorIndexOfRenewable = CursorUtil.getColumnIndexOrThrow(_cursor, "renewable");
            final int _cursorIndexOfRenewed = CursorUtil.getColumnIndexOrThrow(_cursor, "renewed");
            final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "returnable");
            final int _cursorIndexOfBorrowedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
            final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfRentalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfIsSample = CursorUtil.getColumnIndexOrThrow(_cursor, "file_error");
            final int _cursorIndexOfLongExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            final int _cursorIndexOfPushBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url");
            final int _cursorIndexOfIsPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "not_download");
            final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearningExperience");
            final int _cursorIndexOfBannerId = CursorUtil.getColumnIndexOrThrow(_cursor, "learningExperienceId");
            final int _cursorIndexOfCategorySlug = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
            final BookInfo2 _result;
            // LIMIT 1 leaves at most one row; an empty result gives null.
            if (_cursor.moveToFirst()) {
                _result = new BookInfo2();
                final String _tmp;
                // Text columns are null-checked before getString; id goes to setCategory and
                // record_id to setSortKey.
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCategory);
                }
                _result.setCategory(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSortKey)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSortKey);
                }
                _result.setSortKey(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmp_2);
                // start_date and end_date are primitive columns read without a null check.
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmp_3);
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfSize);
                _result.setSize(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfAddFormat)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfAddFormat);
                }
                // format goes through addFormat() here too.
                _result.addFormat(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmp_6);
                // For the primitive flags, 0 becomes false and any other integer true.
                final boolean _tmp_7;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfRenewable);
                _tmp_7 = _tmp_8 != 0;
                _result.setDownloaded(_tmp_7);
                final boolean _tmp_9;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfRenewed);
                _tmp_9 = _tmp_10 != 0;
                _result.setFavorite(_tmp_9);
                final boolean _tmp_11;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfIsLocked);
                _tmp_11 = _tmp_12 != 0;
                _result.setLocked(_tmp_11);
                final String _tmp_13;
                if (_cursor.isNull(_cursorIndexOfBorrowedAt)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(_cursorIndexOfBorrowedAt);
                }
                _result.setSubject(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfDueAt)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfDueAt);
                }
                _result.setSeries(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(_cursorIndexOfPublisher);
                }
                // author lands in setSummary here, as in findById.
                _result.setSummary(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(_cursorIndexOfRentalUrl)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(_cursorIndexOfRentalUrl);
                }
                _result.setTitle(_tmp_16);
                final boolean _tmp_17;
                final int _tmp_18;
                _tmp_18 = _cursor.getInt(_cursorIndexOfIsSample);
                _tmp_17 = _tmp_18 != 0;
                _result.setSample(_tmp_17);
                final String _tmp_19;
                if (_cursor.isNull(_cursorIndexOfLongExpired)) {
                    _tmp_19 = null;
                } else {
                    _tmp_19 = _cursor.getString(_cursorIndexOfLongExpired);
                }
                _result.setNote(_tmp_19);
                final String _tmp_20;
                if (_cursor.isNull(_cursorIndexOfPushBlob)) {
                    _tmp_20 = null;
                } else {
                    _tmp_20 = _cursor.getString(_cursorIndexOfPushBlob);
                }
                _result.setLocalPath(_tmp_20);
                final boolean _tmp_21;
                final int _tmp_22;
                _tmp_22 = _cursor.getInt(_cursorIndexOfIsPreview);
                _tmp_21 = _tmp_22 != 0;
                _result.setPreview(_tmp_21);
                final String _tmp_23;
                if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
                    _tmp_23 = null;
                } else {
                    _tmp_23 = _cursor.getString(_cursorIndexOfSourceTitle);
                }
                _result.setSource(_tmp_23);
                // NULL stays null for the nullable flag instead of becoming false.
                final Boolean _tmp_24;
                final Integer _tmp_25;
                if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
                    _tmp_25 = null;
                } else {
                    _tmp_25 = _cursor.getInt(_cursorIndexOfIsFlagged);
                }
                if (_tmp_25 == null) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = _tmp_25 != 0;
                }
                _result.setFlagged(_tmp_24);
                final String _tmp_26;
                if (_cursor.isNull(_cursorIndexOfBannerId)) {
                    _tmp_26 = null;
                } else {
                    _tmp_26 = _cursor.getString(_cursorIndexOfBannerId);
                }
                _result.setThumbnailUrl(_tmp_26);
                final String _tmp_27;
                if (_cursor.isNull(_cursorIndexOfCategorySlug)) {
                    _tmp_27 = null;
                } else {
                    _tmp_27 = _cursor.getString(_cursorIndexOfCategorySlug);
                }
                _result.setAuthor(_tmp_27);
            } else {
                // Not found: null is returned rather than an empty object.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on the found and not-found paths and on
            // exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts item, or replaces a conflicting row, in a transaction of its own.
     */
    @Override
    public void add(BookInfo2 item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // insert() binds item through the insertion adapter's bind() and executes INSERT OR
            // REPLACE once.
            this.__insertionAdapterOfBookInfo_2.insert(item);
            // The insert is committed only if insert() returns; otherwise the transaction is left
            // unmarked and endTransaction rolls it back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Works like findByPath but also requires format to contain FREE: it returns the first row
     * whose full_record_id LIKE-matches url and whose format matches %FREE%, or null.
     */
    @Override
    public BookInfo2 findByUrl(String url) {
        // The FREE pattern is fixed in the SQL text, while url is bound. Because % matches any run
        // of characters and LIKE ignores ASCII case by default, a format of "EPUB_FREE" or "free"
        // matches but "EPUB" does not, and a NULL format never matches.
        final String _sql = "SELECT * FROM Loan WHERE full_record_id LIKE ? and format LIKE \"%FREE%\" LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null url binds NULL and no row matches.
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // These lookups are the same as in the other single-row readers; keep all three in
            // step when a column changes.
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "full_record_id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfAddFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
            final int _cursorIndexOfRenewable = CursorUtil.getColumnIndexOrThrow(_cursor, "renewable");
            final int _cursorIndexOfRenewed = CursorUtil.getColumnIndexOrThrow(_cursor, "renewed");
            final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "returnable");
            final int _cursorIndexOfBorrowedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
            final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfRentalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfIsSample = CursorUtil.getColumnIndexOrThrow(_cursor, "file_error");
            final int _cursorIndexOfLongExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            final int _cursorIndexOfPushBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url");
            final int _cursorIndexOfIsPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "not_download");
            final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearningExperience");
            final int _cursorIndexOfBannerId = CursorUtil.getColumnIndexOrThrow(_cursor, "learningExperienceId");
            final int _cursorIndexOfCategorySlug = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
            final BookInfo2 _result;
            // Only the first matching row is read.
            if (_cursor.moveToFirst()) {
                _result = new BookInfo2();
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCategory);
                }
                _result.setCategory(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSortKey)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSortKey);
                }
                _result.setSortKey(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfId);
                }
                _result.setId(_tmp_2);
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmp_3);
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfSize);
                _result.setSize(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfAddFormat)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfAddFormat);
                }
                // format is read with addFormat() here too; for any row this method returns, the
                // value contains FREE in some letter case.
                _result.addFormat(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmp_6);
                // The primitive flags are decoded as nonzero means true.
                final boolean _tmp_7;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfRenewable);
                _tmp_7 = _tmp_8 != 0;
                _result.setDownloaded(_tmp_7);
                final boolean _tmp_9;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfRenewed);
                _tmp_9 = _tmp_10 != 0;
                _result.setFavorite(_tmp_9);
                final boolean _tmp_11;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfIsLocked);
                _tmp_11 = _tmp_12 != 0;
                _result.setLocked(_tmp_11);
                final String _tmp_13;
                if (_cursor.isNull(_cursorIndexOfBorrowedAt)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(_cursorIndexOfBorrowedAt);
                }
                _result.setSubject(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfDueAt)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfDueAt);
                }
                _result.setSeries(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(_cursorIndexOfPublisher);
                }
                _result.setSummary(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(_cursorIndexOfRentalUrl)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(_cursorIndexOfRentalUrl);
                }
                _result.setTitle(_tmp_16);
                final boolean _tmp_17;
                final int _tmp_18;
                _tmp_18 = _cursor.getInt(_cursorIndexOfIsSample);
                _tmp_17 = _tmp_18 != 0;
                _result.setSample(_tmp_17);
                final String _tmp_19;
                if (_cursor.isNull(_cursorIndexOfLongExpired)) {
                    _tmp_19 = null;
                } else {
                    _tmp_19 = _cursor.getString(_cursorIndexOfLongExpired);
                }
                _result.setNote(_tmp_19);
                final String _tmp_20;
                if (_cursor.isNull(_cursorIndexOfPushBlob)) {
                    _tmp_20 = null;
                } else {
                    _tmp_20 = _cursor.getString(_cursorIndexOfPushBlob);
                }
                _result.setLocalPath(_tmp_20);
                final boolean _tmp_21;
                final int _tmp_22;
                _tmp_22 = _cursor.getInt(_cursorIndexOfIsPreview);
                _tmp_21 = _tmp_22 != 0;
                _result.setPreview(_tmp_21);
                final String _tmp_23;
                if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
                    _tmp_23 = null;
                } else {
                    _tmp_23 = _cursor.getString(_cursorIndexOfSourceTitle);
                }
                _result.setSource(_tmp_23);
                // The nullable flag keeps its three states: NULL, false or true.
                final Boolean _tmp_24;
                final Integer _tmp_25;
                if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
                    _tmp_25 = null;
                } else {
                    _tmp_25 = _cursor.getInt(_cursorIndexOfIsFlagged);
                }
                if (_tmp_25 == null) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = _tmp_25 != 0;
                }
                _result.setFlagged(_tmp_24);
                final String _tmp_26;
                if (_cursor.isNull(_cursorIndexOfBannerId)) {
                    _tmp_26 = null;
                } else {
                    _tmp_26 = _cursor.getString(_cursorIndexOfBannerId);
                }
                _result.setThumbnailUrl(_tmp_26);
                final String _tmp_27;
                if (_cursor.isNull(_cursorIndexOfCategorySlug)) {
                    _tmp_27 = null;
                } else {
                    _tmp_27 = _cursor.getString(_cursorIndexOfCategorySlug);
                }
                _result.setAuthor(_tmp_27);
            } else {
                // No row met both patterns, so null is returned.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and pooled query are freed on every path, exceptions included.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every loan row as a new BookInfo2, in no fixed order since the query has no ORDER
     * BY; an empty table gives an empty list, never null.
     */
    @Override
    public List<BookInfo2> getAll() {
        final String _sql = "SELECT * FROM Loan";
        // Zero argument slots, because the query binds nothing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // maybeCopy is false and there is no cancellation signal, as in the single-row readers.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The same 22 name lookups, resolved once before the loop so each row reuses the
            // indexes.
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "full_record_id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfAddFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
            final int _cursorIndexOfRenewable = CursorUtil.getColumnIndexOrThrow(_cursor, "renewable");
            final int _cursorIndexOfRenewed = CursorUtil.getColumnIndexOrThrow(_cursor, "renewed");
            final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "returnable");
            final int _cursorIndexOfBorrowedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
            final int _cursorIndexOfDueAt = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfRentalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfIsSample = CursorUtil.getColumnIndexOrThrow(_cursor, "file_error");
            final int _cursorIndexOfLongExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            final int _cursorIndexOfPushBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url");
            final int _cursorIndexOfIsPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "not_download");
            final int _cursorIndexOfSourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isLearningExperience");
            final int _cursorIndexOfBannerId = CursorUtil.getColumnIndexOrThrow(_cursor, "learningExperienceId");
            final int _cursorIndexOfCategorySlug = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
            // The capacity comes from getCount(), so the list need not grow; a cursor with 3 rows
            // starts a list with room for 3.
            final List<BookInfo2> _result = new ArrayList<BookInfo2>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext() reads row 1 first and
            // returns false once past the last, ending the loop; with no rows the body never runs.
            while (_cursor.moveToNext()) {
                final BookInfo2 _item;
                // A fresh BookInfo2 is made for each row, so no two list entries share an object.
                _item = new BookInfo2();
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCategory);
                }
                // The per-row mapping is the same as in findById: id to setCategory, record_id to
                // setSortKey and full_record_id to setId.
                _item.setCategory(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSortKey)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSortKey);
                }
                _item.setSortKey(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmp_2);
                final long _tmp_3;
                _tmp_3 = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmp_3);
                final long _tmp_4;
                _tmp_4 = _cursor.getLong(_cursorIndexOfSize);
                _item.setSize(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfAddFormat)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfAddFormat);
                }
                // format goes through addFormat() for each row.
                _item.addFormat(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmp_6);
                final boolean _tmp_7;
                final int _tmp_8;
                // 0 decodes to false and any other integer to true.
                _tmp_8 = _cursor.getInt(_cursorIndexOfRenewable);
                _tmp_7 = _tmp_8 != 0;
                _item.setDownloaded(_tmp_7);
                final boolean _tmp_9;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfRenewed);
                _tmp_9 = _tmp_10 != 0;
                _item.setFavorite(_tmp_9);
                final boolean _tmp_11;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfIsLocked);
                _tmp_11 = _tmp_12 != 0;
                _item.setLocked(_tmp_11);
                final String _tmp_13;
                if (_cursor.isNull(_cursorIndexOfBorrowedAt)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(_cursorIndexOfBorrowedAt);
                }
                _item.setSubject(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(_cursorIndexOfDueAt)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfDueAt);
                }
                _item.setSeries(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(_cursorIndexOfPublisher);
                }
                // author feeds setSummary for each row, as in the single-row readers.
                _item.setSummary(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(_cursorIndexOfRentalUrl)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(_cursorIndexOfRentalUrl);
                }
                _item.setTitle(_tmp_16);
                final boolean _tmp_17;
                final int _tmp_18;
                _tmp_18 = _cursor.getInt(_cursorIndexOfIsSample);
                _tmp_17 = _tmp_18 != 0;
                _item.setSample(_tmp_17);
                final String _tmp_19;
                if (_cursor.isNull(_cursorIndexOfLongExpired)) {
                    _tmp_19 = null;
                } else {
                    _tmp_19 = _cursor.getString(_cursorIndexOfLongExpired);
                }
                _item.setNote(_tmp_19);
                final String _tmp_20;
                if (_cursor.isNull(_cursorIndexOfPushBlob)) {
                    _tmp_20 = null;
                } else {
                    _tmp_20 = _cursor.getString(_cursorIndexOfPushBlob);
                }
                _item.setLocalPath(_tmp_20);
                final boolean _tmp_21;
                final int _tmp_22;
                _tmp_22 = _cursor.getInt(_cursorIndexOfIsPreview);
                _tmp_21 = _tmp_22 != 0;
                _item.setPreview(_tmp_21);
                final String _tmp_23;
                if (_cursor.isNull(_cursorIndexOfSourceTitle)) {
                    _tmp_23 = null;
                } else {
                    _tmp_23 = _cursor.getString(_cursorIndexOfSourceTitle);
                }
                _item.setSource(_tmp_23);
                // NULL, 0 and nonzero give null, false and true.
                final Boolean _tmp_24;
                final Integer _tmp_25;
                if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
                    _tmp_25 = null;
                } else {
                    _tmp_25 = _cursor.getInt(_cursorIndexOfIsFlagged);
                }
                if (_tmp_25 == null) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = _tmp_25 != 0;
                }
                _item.setFlagged(_tmp_24);
                final String _tmp_26;
                if (_cursor.isNull(_cursorIndexOfBannerId)) {
                    _tmp_26 = null;
                } else {
                    _tmp_26 = _cursor.getString(_cursorIndexOfBannerId);
                }
                _item.setThumbnailUrl(_tmp_26);
                final String _tmp_27;
                if (_cursor.isNull(_cursorIndexOfCategorySlug)) {
                    _tmp_27 = null;
                } else {
                    _tmp_27 = _cursor.getString(_cursorIndexOfCategorySlug);
                }
                _item.setAuthor(_tmp_27);
                // Items are appended in cursor order.
                _result.add(_item);
            }
            // The list is returned only after every row is read; the finally block then closes the
            // cursor.
            return _result;
        } finally {
            // The cursor and pooled query are freed whether the loop finished or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
