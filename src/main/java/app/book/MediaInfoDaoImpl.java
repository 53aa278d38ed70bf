/*
 * Reads and writes MediaInfo rows, each a media item tied to a resource_id, converting them to
 * MediaInfoEntity objects and back. The constructor compiles the SQL once into adapters and shared
 * statements held in final fields, and the public methods reuse them against the single
 * RoomDatabase passed in. insertAll, deleteAll and deleteById each write inside their own
 * transaction. findAllFor reads the rows for one resource_id sorted by num_order. The INSERT
 * column list, the bind indices and the cursor reads must stay in step with each other and with
 * the table.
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
import media.entity.MediaInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaInfoDaoImpl implements LoanSource {
  // Database that every statement below is compiled against and every transaction is opened on.
  private final RoomDatabase db;

  // Writes a whole entity; it is built once here and reused by insertAll for each row of the list.
  private final EntityInsertionAdapter<MediaInfoEntity> insertAdapter;

  // Deletes one row by its id column, binding only the entity's id.
  private final EntityDeletionOrUpdateAdapter<MediaInfoEntity> deleteAdapter;

  // Shared compiled statement that clears the table; callers acquire it before use and release it
  // afterwards so later calls can reuse it.
  private final SharedSQLiteStatement deleteAllStatement;

  // Shared statement that removes every row for one resource_id.
  private final SharedSQLiteStatement deleteByResourceStatement;

  // Builds all statements for the given database; no SQL is executed here.
  public MediaInfoDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<MediaInfoEntity>(__db) {
      // an id of 0 is stored as NULL so SQLite assigns a new row id
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a uniqueness constraint instead of failing the batch,
        // so inserting an id that is already stored leaves the old row unchanged. The column order
        // here fixes the bind indices 1 to 18 below.
        return "INSERT OR IGNORE INTO `MediaInfo` (`id`,`resource_id`,`numero_informatico`,`titulo`,`path`,`in_cloud`,`longitud_segundos_mp3`,`language`,`subtitle`,`id_externo`,`nubeplayer_id`,`ocs_id`,`ocs_resource_id`,`size`,`external_type`,`physical`,`file_format`,`num_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaInfoEntity value) {
        // Bind indices follow the column list above: 1 is id, 2 is resource_id and so on through
        // 18, num_order. Moving a column means renumbering every later bind.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as SQL NULL rather than as an empty string, so findAllFor
        // reads them back as null.
        if (value.getResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceId());
        }
        if (value.getInformaticsNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInformaticsNumber());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
        // Booleans are stored as 1 or 0, since SQLite has no boolean column type.
        final int _tmp = value.isInCloud() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // The length in seconds is a primitive long, so it is always bound and never NULL; size is
        // handled the same way further down.
        stmt.bindLong(7, value.getSecondsLongMP3());
        if (value.getLanguage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLanguage());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubtitle());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExternalId());
        }
        if (value.getNubeplayerId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNubeplayerId());
        }
        if (value.getOcsId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOcsId());
        }
        if (value.getOcsResourceId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOcsResourceId());
        }
        stmt.bindLong(14, value.getSize());
        if (value.getExternalType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExternalType());
        }
        final int _tmp_1 = value.isPhysical() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getFileFormat() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFileFormat());
        }
        // num_order may be null and is then stored as NULL, which sorts ahead of every number in
        // findAllFor's ascending order.
        if (value.getOrder() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOrder());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MediaInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on the id column only; every other field of the entity is ignored.
        return "DELETE FROM `MediaInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaInfoEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MediaInfo";
        return _query;
      }
    };
    this.deleteByResourceStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MediaInfo WHERE resource_id = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column is bound directly as a string, number or 0/1 flag,
  // so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's check that this blocking call is not made inside a suspending transaction. It runs
    // before the statement is acquired, so nothing needs releasing if it throws.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    // setTransactionSuccessful is reached only if the update returns. An exception therefore ends
    // the transaction without it, and the delete is rolled back.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction and then releases the statement, even when the
      // delete throws.
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<MediaInfoEntity> mediaInfoEntity) {
    db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. Either every row is written (or skipped by OR
    // IGNORE), or an exception rolls all of them back.
    db.beginTransaction();
    try {
      insertAdapter.insert(mediaInfoEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<MediaInfoEntity> findAllFor(final String resourceId) {
    // The resource id is matched exactly. A null argument matches nothing.
    final String _sql = "SELECT * FROM MediaInfo WHERE resource_id = ? ORDER BY num_order ASC";
    // Takes a pooled query with one bind argument. It must be released in the finally block so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    db.assertNotSuspendingTransaction();
    // false means the cursor is not copied first, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfInformaticsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "numero_informatico");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIsInCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "in_cloud");
      final int _cursorIndexOfSecondsLongMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "longitud_segundos_mp3");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_externo");
      final int _cursorIndexOfNubeplayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "nubeplayer_id");
      final int _cursorIndexOfOcsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ocs_id");
      final int _cursorIndexOfOcsResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "ocs_resource_id");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfExternalType = CursorUtil.getColumnIndexOrThrow(_cursor, "external_type");
      final int _cursorIndexOfPhysical = CursorUtil.getColumnIndexOrThrow(_cursor, "physical");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "num_order");
      // The list is presized to the row count; when no rows match, the result is an empty list,
      // never null.
      final List<MediaInfoEntity> _result = new ArrayList<MediaInfoEntity>(_cursor.getCount());
      // Each row becomes one entity in cursor order. Example: rows with num_order 2, NULL and 1
      // come back as NULL, 1, 2, since SQLite sorts NULL before numbers; rows with equal num_order
      // have no fixed order among themselves.
      while (_cursor.moveToNext()) {
        final MediaInfoEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpResourceId;
        // Each nullable text column maps a stored NULL to a null field.
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _tmpResourceId = null;
        } else {
          _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        }
        final String _tmpInformaticsNumber;
        if (_cursor.isNull(_cursorIndexOfInformaticsNumber)) {
          _tmpInformaticsNumber = null;
        } else {
          _tmpInformaticsNumber = _cursor.getString(_cursorIndexOfInformaticsNumber);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final boolean _tmpIsInCloud;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInCloud);
        // Any nonzero value reads as true, so a stored 2 becomes true; insert only ever writes 1
        // or 0.
        _tmpIsInCloud = _tmp != 0;
        final long _tmpSecondsLongMp3;
        _tmpSecondsLongMp3 = _cursor.getLong(_cursorIndexOfSecondsLongMp3);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmpNubeplayerId;
        if (_cursor.isNull(_cursorIndexOfNubeplayerId)) {
          _tmpNubeplayerId = null;
        } else {
          _tmpNubeplayerId = _cursor.getString(_cursorIndexOfNubeplayerId);
        }
        final String _tmpOcsId;
        if (_cursor.isNull(_cursorIndexOfOcsId)) {
          _tmpOcsId = null;
        } else {
          _tmpOcsId = _cursor.getString(_cursorIndexOfOcsId);
        }
        final String _tmpOcsResourceId;
        if (_cursor.isNull(_cursorIndexOfOcsResourceId)) {
          _tmpOcsResourceId = null;
        } else {
          _tmpOcsResourceId = _cursor.getString(_cursorIndexOfOcsResourceId);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpExternalType;
        if (_cursor.isNull(_cursorIndexOfExternalType)) {
          _tmpExternalType = null;
        } else {
          _tmpExternalType = _cursor.getString(_cursorIndexOfExternalType);
        }
        final boolean _tmpPhysical;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPhysical);
        _tmpPhysical = _tmp_1 != 0;
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        final Integer _tmpOrder;
        // Order is the only nullable number, and checking isNull first keeps a stored NULL as null
        // instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        // Constructor arguments follow the same order as the columns in the INSERT.
        _item = new MediaInfoEntity(_tmpId,_tmpResourceId,_tmpInformaticsNumber,_tmpTitle,_tmpPath,_tmpIsInCloud,_tmpSecondsLongMp3,_tmpLanguage,_tmpSubtitle,_tmpExternalId,_tmpNubeplayerId,_tmpOcsId,_tmpOcsResourceId,_tmpSize,_tmpExternalType,_tmpPhysical,_tmpFileFormat,_tmpOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on success or failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every row whose resource_id equals the argument, which may be several rows at once. A
  // null argument deletes nothing, because resource_id = NULL is never true in SQL.
  @Override
  public void deleteById(final String resourceId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByResourceStatement.acquire();
    int _argIndex = 1;
    if (resourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resourceId);
    }
    // The argument is bound before the transaction opens; the delete then commits or rolls back as
    // in deleteAll.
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
