/*
 * Implements the loan DAO directly on Room's runtime classes. Inserts go through an insertion
 * adapter that binds the four string columns, and deletes reuse shared prepared statements. The
 * two lookups build a pooled query, read at most one row and map it back through the entity's JSON
 * setters. Every write runs in a transaction that commits only if the statement succeeds, and each
 * method first makes Room's check against suspending transactions. The column name literals here
 * must match the entity's annotations, because the lookups throw when a name is missing from the
 * cursor.
 */
package app.zalvilor;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuanerelLoanDaoImpl implements QuanerelLoanDao {
    // Database handle shared by every statement and transaction here.
    private final RoomDatabase __db;

    // Built once in the constructor. It binds an entity's fields to the four placeholders and runs
    // the INSERT OR REPLACE.
    private final EntityInsertionAdapter<QuanerelLoan> __insertionAdapterOfQuanerelLoan;

    // A shared statement is compiled once and handed out by acquire. Every caller must release it,
    // which the finally blocks below do.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public QuanerelLoanDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQuanerelLoan = new EntityInsertionAdapter<QuanerelLoan>(__db) {
            @Override
            public String createQuery() {
                // Placeholders are in the order loan_id, findawaResources, contentId,
                // find_away_info, and bind below uses indices 1 to 4 in that same order.
                return "INSERT OR REPLACE INTO `QuanerelLoan` (`loan_id`,`findawaResources`,`contentId`,`find_away_info`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuanerelLoan value) {
                // Each field becomes bindNull or bindString, so a null field is stored as SQL
                // NULL.
                if (value.getLoanId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLoanId());
                }
                if (value.getQuanerelResourcesJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getQuanerelResourcesJson());
                }
                if (value.getContentId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContentId());
                }
                if (value.getQuaneRelInfoJson() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getQuaneRelInfoJson());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM QuanerelLoan WHERE loan_id LIKE ? ";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM QuanerelLoan";
                return _query;
            }
        };
    }

    // Empty because every column is a plain String and needs no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        // Room's guard against running this blocking call inside a suspending transaction; it runs
        // before any statement is acquired.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // setTransactionSuccessful runs only after the delete, so an exception makes
        // endTransaction roll back. The statement is released whether or not the delete failed.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public QuanerelLoan findByLoanId(String loanId) {
        // Because this is a pattern match, "AB" also matches "ab". LIMIT 1 keeps only the first
        // row SQLite returns when several match.
        final String _sql = "SELECT * FROM QuanerelLoan WHERE loan_id LIKE ? LIMIT 1";
        // The pooled query holds one bind argument and has to be released; the finally block does
        // that after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds SQL NULL, and loan_id LIKE NULL is never true, so the lookup returns
        // null.
        if (loanId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, loanId);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied and no cancellation signal is passed, so the query runs
        // directly on the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent, which
            // ties these literals to the entity's column names.
            final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
            final int _cursorIndexOfQuanerelResourcesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfQuaneRelInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "find_away_info");
            final QuanerelLoan _result;
            // When no row matches, the result is null rather than an empty entity.
            if (_cursor.moveToFirst()) {
                _result = new QuanerelLoan();
                final String _tmpLoanId;
                if (_cursor.isNull(_cursorIndexOfLoanId)) {
                    _tmpLoanId = null;
                } else {
                    _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
                }
                // Fields are set through the raw JSON setters, so no Gson parsing happens until
                // one of the object getters is called.
                _result.setLoanId(_tmpLoanId);
                final String _tmpQuanerelResourcesJson;
                if (_cursor.isNull(_cursorIndexOfQuanerelResourcesJson)) {
                    _tmpQuanerelResourcesJson = null;
                } else {
                    _tmpQuanerelResourcesJson = _cursor.getString(_cursorIndexOfQuanerelResourcesJson);
                }
                _result.setQuanerelResourcesJson(_tmpQuanerelResourcesJson);
                final String _tmpContentId;
                if (_cursor.isNull(_cursorIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                }
                _result.setContentId(_tmpContentId);
                final String _tmpQuaneRelInfoJson;
                if (_cursor.isNull(_cursorIndexOfQuaneRelInfoJson)) {
                    _tmpQuaneRelInfoJson = null;
                } else {
                    _tmpQuaneRelInfoJson = _cursor.getString(_cursorIndexOfQuaneRelInfoJson);
                }
                _result.setQuaneRelInfoJson(_tmpQuaneRelInfoJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public QuanerelLoan findByContentId(String contentId) {
        // Same mapping as findByLoanId but matched on contentId. contentId is not a key, so
        // several loans can share it and only one of them is returned.
        final String _sql = "SELECT * FROM QuanerelLoan WHERE contentId LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (contentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
            final int _cursorIndexOfQuanerelResourcesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfQuaneRelInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "find_away_info");
            final QuanerelLoan _result;
            if (_cursor.moveToFirst()) {
                _result = new QuanerelLoan();
                final String _tmpLoanId;
                if (_cursor.isNull(_cursorIndexOfLoanId)) {
                    _tmpLoanId = null;
                } else {
                    _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
                }
                _result.setLoanId(_tmpLoanId);
                final String _tmpQuanerelResourcesJson;
                if (_cursor.isNull(_cursorIndexOfQuanerelResourcesJson)) {
                    _tmpQuanerelResourcesJson = null;
                } else {
                    _tmpQuanerelResourcesJson = _cursor.getString(_cursorIndexOfQuanerelResourcesJson);
                }
                _result.setQuanerelResourcesJson(_tmpQuanerelResourcesJson);
                final String _tmpContentId;
                if (_cursor.isNull(_cursorIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                }
                _result.setContentId(_tmpContentId);
                final String _tmpQuaneRelInfoJson;
                if (_cursor.isNull(_cursorIndexOfQuaneRelInfoJson)) {
                    _tmpQuaneRelInfoJson = null;
                } else {
                    _tmpQuaneRelInfoJson = _cursor.getString(_cursorIndexOfQuaneRelInfoJson);
                }
                _result.setQuaneRelInfoJson(_tmpQuaneRelInfoJson);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(String loanId) {
        __db.assertNotSuspendingTransaction();
        // Unlike the lookups, this deletes every row whose loan_id matches the pattern, not just
        // one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (loanId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, loanId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void insert(final QuanerelLoan record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With REPLACE, an existing row with the same loan_id is removed and the new one is
            // inserted, both inside this transaction.
            __insertionAdapterOfQuanerelLoan.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
