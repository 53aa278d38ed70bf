package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import i5.f_2;
import i5.g_2;
import i5.l_2;
import i5.m_2;
import k5.b_2;
import k5.c_2;
import m5.k_2;
import media.entity.MediaSettingEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room data-access object for the MediaSetting table, keyed by resource_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaSettingDaoImpl implements MediaSettingDao {
  private final RoomDatabase db;

  private final g_2<MediaSettingEntity> insertAdapter;

  private final f_2<MediaSettingEntity> deleteAdapter;

  private final m_2 deleteByResourceStatement;

  private final m_2 deleteAllStatement;

  public MediaSettingDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new g_2<MediaSettingEntity>(__db) {
      @Override
      public String d() {
        // REPLACE overwrites an existing setting for the same resource_id, so insert also acts as
        // an update.
        return "INSERT OR REPLACE INTO `MediaSetting` (`resource_id`,`speed`) VALUES (?,?)";
      }

      @Override
      public void g(k_2 stmt, MediaSettingEntity value) {
        if (value.getResourceId() == null) {
          stmt.W0(1);
        } else {
          stmt.x0(1, value.getResourceId());
        }
        // Speed is bound as a floating-point value and read back as a float.
        stmt.B(2, value.getSpeed());
      }
    };
    this.deleteAdapter = new f_2<MediaSettingEntity>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `MediaSetting` WHERE `resource_id` = ?";
      }

      @Override
      public void g(k_2 stmt, MediaSettingEntity value) {
        if (value.getResourceId() == null) {
          stmt.W0(1);
        } else {
          stmt.x0(1, value.getResourceId());
        }
      }
    };
    this.deleteByResourceStatement = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM MediaSetting WHERE resource_id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM MediaSetting";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    final k_2 _stmt = deleteAllStatement.a();
    db.beginTransaction();
    try {
      _stmt.x();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.f(_stmt);
    }
  }

  @Override
  public MediaSettingEntity findByResourceId(final String resourceId) {
    // LIKE is case-insensitive for ASCII and honours % and _ wildcards. If more than one row
    // matches, only the first row the cursor returns is used.
    final String _sql = "SELECT * FROM MediaSetting WHERE resource_id LIKE ? ";
    final l_2 _statement = l_2.d(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.W0(_argIndex);
    } else {
      _statement.x0(_argIndex, resourceId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = c_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfResourceId = b_2.e(_cursor, "resource_id");
      final int _cursorIndexOfSpeed = b_2.e(_cursor, "speed");
      final MediaSettingEntity _result;
      // An empty result yields null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpResourceId;
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _tmpResourceId = null;
        } else {
          _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _result = new MediaSettingEntity(_tmpResourceId,_tmpSpeed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public void insert(final MediaSettingEntity mediaSettingEntity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.i(mediaSettingEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByResourceId(final String resourceId) {
    db.assertNotSuspendingTransaction();
    final k_2 _stmt = deleteByResourceStatement.a();
    int _argIndex = 1;
    // A null argument binds NULL, and "= NULL" matches no rows, so nothing is deleted.
    if (resourceId == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.x0(_argIndex, resourceId);
    }
    db.beginTransaction();
    try {
      _stmt.x();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByResourceStatement.f(_stmt);
    }
  }
}
