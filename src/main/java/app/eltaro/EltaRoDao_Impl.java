/*
 * Persists EltaRo rows in a Room database. The constructor prepares the SQL for insert, update,
 * delete-all and delete-by-id. Each write method runs its statement inside its own transaction,
 * which commits only when setTransactionSuccessful is reached. Reads go through a pooled
 * RoomSQLiteQuery and a cursor whose first row is mapped into a fresh EltaRo. Each DAO method
 * first calls assertNotSuspendingTransaction, and each statement, query or cursor these methods
 * acquire is released in a finally block, so pooled objects return even when the SQL throws.
 */
package app.eltaro;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Enum columns are stored as ordinals through EltaRoConverter and pagination as 0 or 1.
 */
public final class EltaRoDao_Impl implements EltaRoDao {
    /**
     * All adapters and shared statements below are bound to this database, which also supplies the
     * transaction calls.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<EltaRo> __insertionAdapterOfEltaRo;

    private final EntityDeletionOrUpdateAdapter<EltaRo> __deletionAdapterOfEltaRo;

    private final EntityDeletionOrUpdateAdapter<EltaRo> __updateAdapterOfEltaRo;

    /**
     * A shared statement hands out one reusable compiled statement per acquire/release pair.
     * deleteAll and deleteByRecordId always release in finally so later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByRecordId;

    public EltaRoDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEltaRo = new EntityInsertionAdapter<EltaRo>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new row hits a unique or primary-key conflict,
                // SQLite deletes the old row and inserts this one instead of failing. Placeholders
                // 1 to 10 must match the bind indices below.
                return "INSERT OR REPLACE INTO `EltaRo` (`record_id`,`font_family`,`interline_size`,`margin_size`,`text_size`,`themes`,`column_number`,`text_align`,`pagination`,`brightness`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EltaRo entity) {
                // Bind indices are 1-based. A null id is bound as NULL rather than passed to
                // bindString.
                if (entity.record_id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.record_id);
                }
                statement.bindLong(2, EltaRoConverter.fontFamilyToIndex(entity.fontFamily));
                statement.bindLong(3, EltaRoConverter.interlineSizeToIndex(entity.interlineSize));
                statement.bindLong(4, EltaRoConverter.marginSizeToIndex(entity.marginSize));
                statement.bindLong(5, EltaRoConverter.textSizeToIndex(entity.textSize));
                statement.bindLong(6, EltaRoConverter.themesToIndex(entity.themes));
                statement.bindLong(7, EltaRoConverter.columnNumberToIndex(entity.columnNumber));
                statement.bindLong(8, EltaRoConverter.textAlignToIndex(entity.textAlign));
                // SQLite has no boolean type. findByRecordId reads any nonzero value back as true.
                final int _tmp = entity.pagination ? 1 : 0;
                statement.bindLong(9, _tmp);
                statement.bindLong(10, entity.brightness);
            }
        };
        this.__deletionAdapterOfEltaRo = new EntityDeletionOrUpdateAdapter<EltaRo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `EltaRo` WHERE `record_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EltaRo entity) {
                if (entity.record_id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.record_id);
                }
            }
        };
        this.__updateAdapterOfEltaRo = new EntityDeletionOrUpdateAdapter<EltaRo>(__db) {
            @Override
            public String createQuery() {
                // The id appears twice: placeholder 1 rewrites record_id and placeholder 11
                // selects the row. Both are bound from the same field, so the key value is left
                // unchanged. OR ABORT makes a constraint violation undo this statement and raise
                // an error.
                return "UPDATE OR ABORT `EltaRo` SET `record_id` = ?,`font_family` = ?,`interline_size` = ?,`margin_size` = ?,`text_size` = ?,`themes` = ?,`column_number` = ?,`text_align` = ?,`pagination` = ?,`brightness` = ? WHERE `record_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final EltaRo entity) {
                if (entity.record_id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.record_id);
                }
                statement.bindLong(2, EltaRoConverter.fontFamilyToIndex(entity.fontFamily));
                statement.bindLong(3, EltaRoConverter.interlineSizeToIndex(entity.interlineSize));
                statement.bindLong(4, EltaRoConverter.marginSizeToIndex(entity.marginSize));
                statement.bindLong(5, EltaRoConverter.textSizeToIndex(entity.textSize));
                statement.bindLong(6, EltaRoConverter.themesToIndex(entity.themes));
                statement.bindLong(7, EltaRoConverter.columnNumberToIndex(entity.columnNumber));
                statement.bindLong(8, EltaRoConverter.textAlignToIndex(entity.textAlign));
                final int _tmp = entity.pagination ? 1 : 0;
                statement.bindLong(9, _tmp);
                statement.bindLong(10, entity.brightness);
                // A comparison with = NULL is never true in SQLite, so an entity with a null id
                // updates no row.
                if (entity.record_id == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.record_id);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EltaRo";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByRecordId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Uses LIKE, not =. SQLite treats % and _ in the bound id as wildcards and
                // compares ASCII letters case-insensitively, so one call can remove several rows.
                final String _query = "DELETE FROM EltaRo WHERE record_id LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final EltaRo eltaRo) {
        // The adapter binds the entity and executes the INSERT OR REPLACE. If it throws,
        // endTransaction runs without success being set and rolls back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEltaRo.insert(eltaRo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final EltaRo eltaRo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds the entity and runs the UPDATE. A missing row is not an error: the
            // statement simply affects zero rows.
            this.__updateAdapterOfEltaRo.handle(eltaRo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByRecordId(final String recordId) {
        this.__db.assertNotSuspendingTransaction();
        // The id is bound before the transaction starts. The release in finally is what lets the
        // next call reuse this statement.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRecordId.acquire();
        if (recordId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, recordId);
        }
        this.__db.beginTransaction();
        try {
            // endTransaction rolls back the delete if setTransactionSuccessful was not reached.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByRecordId.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Removes every row, using the same acquire, transaction and release sequence as
        // deleteByRecordId but with no parameter.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public EltaRo findByRecordId(final String recordId) {
        // LIKE with LIMIT 1 returns only the first matching row. When wildcards or case folding
        // match several ids, which one comes back depends on SQLite's scan order.
        final String _sql = "SELECT * FROM EltaRo WHERE record_id LIKE ? LIMIT 1";
        // The second argument is the number of bind parameters. release in finally returns the
        // query object to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (recordId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, recordId);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs without a transaction. false skips copying the cursor, and null passes no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are looked up by name, and a missing column throws IllegalArgumentException.
            // A schema rename therefore fails here rather than reading the wrong data.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "font_family");
            final int _cursorIndexOfInterlineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "interline_size");
            final int _cursorIndexOfMarginSize = CursorUtil.getColumnIndexOrThrow(_cursor, "margin_size");
            final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "text_size");
            final int _cursorIndexOfThemes = CursorUtil.getColumnIndexOrThrow(_cursor, "themes");
            final int _cursorIndexOfColumnNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "column_number");
            final int _cursorIndexOfTextAlign = CursorUtil.getColumnIndexOrThrow(_cursor, "text_align");
            final int _cursorIndexOfPagination = CursorUtil.getColumnIndexOrThrow(_cursor, "pagination");
            final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
            final EltaRo _result;
            // moveToFirst is false for an empty result, so the method returns null instead of a
            // default object.
            if (_cursor.moveToFirst()) {
                _result = new EltaRo();
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _result.record_id = null;
                } else {
                    _result.record_id = _cursor.getString(_cursorIndexOfRecordId);
                }
                // A stored number outside the enum's range throws from the EltaRoConverter index
                // lookup.
                _result.fontFamily = EltaRoConverter.indexToFontFamily(_cursor.getInt(_cursorIndexOfFontFamily));
                _result.interlineSize = EltaRoConverter.indexToInterlineSize(_cursor.getInt(_cursorIndexOfInterlineSize));
                _result.marginSize = EltaRoConverter.indexToMarginSize(_cursor.getInt(_cursorIndexOfMarginSize));
                _result.textSize = EltaRoConverter.indexToTextSize(_cursor.getInt(_cursorIndexOfTextSize));
                _result.themes = EltaRoConverter.indexToThemes(_cursor.getInt(_cursorIndexOfThemes));
                _result.columnNumber = EltaRoConverter.indexToColumnNumber(_cursor.getInt(_cursorIndexOfColumnNumber));
                _result.textAlign = EltaRoConverter.indexToTextAlign(_cursor.getInt(_cursorIndexOfTextAlign));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPagination);
                // Any nonzero value reads as true, not only 1.
                _result.pagination = _tmp != 0;
                _result.brightness = _cursor.getInt(_cursorIndexOfBrightness);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns no converter classes. The enum mapping is done by the direct static calls to
     * EltaRoConverter above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
