/*
 * Implements LastUsedDao with Room over the LastUsed table, whose rows are addressed by record_id.
 * Writes go through an INSERT OR REPLACE adapter or shared delete statements, each in its own
 * transaction that commits only when setTransactionSuccessful is reached. Reads map every column
 * back into a new LastUsed, turning the integer pendingSync column into a boolean, and close the
 * cursor and release the query in finally. Update and entity-delete adapters are built in the
 * constructor next to the insert adapter.
 */
package app.book;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LastUsedDaoImpl implements LastUsedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LastUsed> __insertionAdapterOfLastUsed;

  private final EntityDeletionOrUpdateAdapter<LastUsed> __deletionAdapterOfLastUsed;

  private final EntityDeletionOrUpdateAdapter<LastUsed> __updateAdapterOfLastUsed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRecordId;

  public LastUsedDaoImpl(RoomDatabase db) {
    this.__db = db;
    // INSERT OR REPLACE deletes any row that conflicts on a key before inserting, so saving an
    // entry again replaces it whole instead of merging fields.
    this.__insertionAdapterOfLastUsed = new EntityInsertionAdapter<LastUsed>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LastUsed` (`record_id`,`id`,`date_last_used`,`position`,`chapter`,`progress`,`pendingSync`,`mediaId`,`contextReadingPoint`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LastUsed entity) {
        // Parameter order follows the column list: record id, id, timestamp, position, chapter,
        // progress, pending flag, media id, reading point.
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        statement.bindLong(3, entity.getDateLastUsed());
        // getPosition never returns null, so this binds a string every time, "0" when no position
        // was set.
        if (entity.getPosition() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPosition());
        }
        if (entity.getChapter() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChapter());
        }
        statement.bindDouble(6, entity.getProgress());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; findPendingSync selects on
        // the 1.
        _tmp = entity.isPendingSync() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // getMediaId never returns null, so mediaId is always bound as a string, "" when unset.
        if (entity.getMediaId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMediaId());
        }
        if (entity.getContextReadingPoint() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getContextReadingPoint());
        }
      }
    };
    // Deletes by record_id alone; the other fields of the entity play no part.
    this.__deletionAdapterOfLastUsed = new EntityDeletionOrUpdateAdapter<LastUsed>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LastUsed` WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LastUsed entity) {
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
      }
    };
    // Rewrites all nine columns of the row whose record_id matches; OR ABORT makes a constraint
    // conflict fail the statement.
    this.__updateAdapterOfLastUsed = new EntityDeletionOrUpdateAdapter<LastUsed>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `LastUsed` SET `record_id` = ?,`id` = ?,`date_last_used` = ?,`position` = ?,`chapter` = ?,`progress` = ?,`pendingSync` = ?,`mediaId` = ?,`contextReadingPoint` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LastUsed entity) {
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        statement.bindLong(3, entity.getDateLastUsed());
        if (entity.getPosition() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPosition());
        }
        if (entity.getChapter() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChapter());
        }
        statement.bindDouble(6, entity.getProgress());
        final int _tmp;
        _tmp = entity.isPendingSync() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getMediaId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMediaId());
        }
        if (entity.getContextReadingPoint() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getContextReadingPoint());
        }
        // Parameter 10 binds the record id again for the WHERE clause, so the entity's own record
        // id selects the row to update.
        if (entity.getRecordId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getRecordId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LastUsed";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRecordId = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Exact equality, unlike the LIKE used for streams.
        final String _query = "DELETE FROM LastUsed WHERE record_id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's check that this blocking call is not made inside a suspending transaction; the shared
    // statement is released in finally, even on failure.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
  public void deleteByRecordId(String recordId) {
    __db.assertNotSuspendingTransaction();
    // A null id binds NULL, and record_id = NULL matches no row, so nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRecordId.acquire();
    int _argIndex = 1;
    if (recordId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRecordId.release(_stmt);
    }
  }

  @Override
  public LastUsed findByRecordId(String recordId) {
    // The record id is matched exactly; LIMIT 1 keeps only one of several matches.
    final String _sql = "SELECT * FROM LastUsed WHERE record_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final LastUsed _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once; a missing column throws instead of reading the
      // wrong field.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_used");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfPendingSync = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingSync");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      if (_cursor.moveToFirst()) {
        _result = new LastUsed();
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpDateLastUsed;
        _tmpDateLastUsed = _cursor.getLong(_cursorIndexOfDateLastUsed);
        _result.setDateLastUsed(_tmpDateLastUsed);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        // A NULL position is passed on as null, but getPosition will still report "0".
        _result.setPosition(_tmpPosition);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _result.setChapter(_tmpChapter);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpPendingSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPendingSync);
        // Any non-zero stored value counts as pending.
        _tmpPendingSync = _tmp != 0;
        _result.setPendingSync(_tmpPendingSync);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _result.setMediaId(_tmpMediaId);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _result.setContextReadingPoint(_tmpContextReadingPoint);
      } else {
        // No matching row gives null, which BookRepository.ensureRecords uses to decide that a new
        // entry must be created.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LastUsed> findPendingSync() {
    // The adapters write the flag only as 1 or 0, so this selects exactly the entries whose
    // pending flag was set.
    final String _sql = "SELECT * FROM LastUsed WHERE pendingSync = 1";
    // The query has no parameters, hence an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateLastUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_used");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfPendingSync = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingSync");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      // The list is sized to the cursor's row count; with no pending entries the result is empty,
      // never null.
      final List<LastUsed> _result = new ArrayList<LastUsed>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LastUsed _item;
        _item = new LastUsed();
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpDateLastUsed;
        _tmpDateLastUsed = _cursor.getLong(_cursorIndexOfDateLastUsed);
        _item.setDateLastUsed(_tmpDateLastUsed);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _item.setChapter(_tmpChapter);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpPendingSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPendingSync);
        _tmpPendingSync = _tmp != 0;
        _item.setPendingSync(_tmpPendingSync);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        _item.setMediaId(_tmpMediaId);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _item.setContextReadingPoint(_tmpContextReadingPoint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(LastUsed item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single entry is written in its own transaction; a conflicting row is replaced, as the
      // adapter's SQL states.
      __insertionAdapterOfLastUsed.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
