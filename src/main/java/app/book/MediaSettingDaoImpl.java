/*
 * Stores a playback speed per resource_id in the MediaSetting table, implementing MediaSettingDao
 * on a RoomDatabase. The constructor compiles the insert and delete SQL once, and each method
 * reuses those statements or a pooled query. Writes run inside a transaction that commits only if
 * the statement finishes. findByResourceId reads without a transaction and returns null when
 * nothing matches.
 */
package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import media.entity.MediaSettingEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaSettingDaoImpl implements MediaSettingDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<MediaSettingEntity> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<MediaSettingEntity> deleteAdapter;

  private final SharedSQLiteStatement deleteByResourceStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public MediaSettingDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<MediaSettingEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing one on a uniqueness constraint
        // deletes the old row first. If resource_id is unique, saving again for the same resource
        // overwrites its speed instead of failing.
        return "INSERT OR REPLACE INTO `MediaSetting` (`resource_id`,`speed`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaSettingEntity value) {
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
        // Speed is bound as a double and read back with getFloat in findByResourceId.
        stmt.bindDouble(2, value.getSpeed());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MediaSettingEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MediaSetting` WHERE `resource_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaSettingEntity value) {
        if (value.getResourceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceId());
        }
      }
    };
    this.deleteByResourceStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MediaSetting WHERE resource_id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MediaSetting";
        return _query;
      }
    };
  }

  // Returns an empty list because resource_id and speed are bound directly, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Uses the same commit-or-rollback pattern as the other writes, and the statement is released
    // in finally even if the delete throws.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public MediaSettingEntity findByResourceId(final String resourceId) {
    // The resource id is matched exactly. If more than one row
    // matches, only the first row the cursor returns is used.
    final String _sql = "SELECT * FROM MediaSetting WHERE resource_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    db.assertNotSuspendingTransaction();
    // Runs outside any explicit transaction; false and null mean no cursor copy and no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final MediaSettingEntity _result;
      // No matching row gives null rather than an empty entity. This includes a null argument,
      // which never equals resource_id.
      if(_cursor.moveToFirst()) {
        final String _tmpResourceId;
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _tmpResourceId = null;
        } else {
          _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        final float _tmpSpeed;
        // Example: a speed saved as 1.5 reads back as 1.5f.
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _result = new MediaSettingEntity(_tmpResourceId,_tmpSpeed);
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
  public void insert(final MediaSettingEntity mediaSettingEntity) {
    db.assertNotSuspendingTransaction();
    // Writes a single entity in its own transaction; under OR REPLACE, a conflict overwrites the
    // old row instead of throwing.
    db.beginTransaction();
    try {
      insertAdapter.insert(mediaSettingEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByResourceId(final String resourceId) {
    // A null argument deletes nothing, since resource_id = NULL never matches. The statement is
    // released in finally after the transaction ends.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByResourceStatement.acquire();
    int _argIndex = 1;
    if (resourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resourceId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByResourceStatement.release(_stmt);
    }
  }
}
