/*
 * Implements FavoriteDao on a RoomDatabase by building, in the constructor, one statement holder
 * per write: an insert adapter, a delete adapter, an update adapter and a shared clear statement.
 * Each adapter gives its SQL through createQuery and fills the numbered placeholders through bind.
 * The methods that write run the statement inside a transaction that is marked successful only
 * after it executes. findByRecordId binds its argument, runs the query, and maps the first cursor
 * row onto a fresh FavoriteEntity through its setters.
 */
package app.favorites;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements FavoriteDao {
  // The database that every adapter and statement is built against, and that also owns the
  // transactions begun in each method.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE SQL and binds an entity's eleven column values into it for each
  // insert.
  private final EntityInsertionAdapter<FavoriteEntity> __insertionAdapterOfFavoriteEntity;

  private final EntityDeletionOrUpdateAdapter<FavoriteEntity> __deletionAdapterOfFavoriteEntity;

  private final EntityDeletionOrUpdateAdapter<FavoriteEntity> __updateAdapterOfFavoriteEntity;

  // One reusable compiled DELETE statement; acquire and release in clear hand the same instance
  // out and take it back.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // In every bind below, the 1-based placeholder positions must follow the column order of that
  // adapter's SQL, or values land in the wrong columns.
  public FavoriteDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // REPLACE means that inserting an entity whose id already exists overwrites that row,
        // which makes insert behave as an upsert keyed on id.
        return "INSERT OR REPLACE INTO `Favorites` (`id`,`record_id`,`available_for_checkout`,`available`,`title`,`author`,`date`,`cover_url`,`format`,`special_format`,`iconId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteEntity entity) {
        // Null strings go through bindNull so the column holds SQL NULL; the same pattern repeats
        // for every String column.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getRecordId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRecordId());
        }
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0, and findByRecordId
        // reads any nonzero value back as true.
        _tmp = entity.isAvailableForCheckout() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isAvailable() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAuthor());
        }
        // date is a primitive long, so it is always bound as a number and is 0 when never set.
        statement.bindLong(7, entity.getDate());
        if (entity.getCoverUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCoverUrl());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFormat());
        }
        if (entity.getSpecialFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSpecialFormat());
        }
        if (entity.getIconId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getIconId());
        }
      }
    };
    this.__deletionAdapterOfFavoriteEntity = new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The delete matches on the primary key alone, so only the entity's id matters; an id that
        // matches no row deletes nothing.
        return "DELETE FROM `Favorites` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfFavoriteEntity = new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Twelve placeholders: positions 1 to 11 carry the new column values and position 12 is
        // the id in the WHERE clause.
        return "UPDATE OR ABORT `Favorites` SET `id` = ?,`record_id` = ?,`available_for_checkout` = ?,`available` = ?,`title` = ?,`author` = ?,`date` = ?,`cover_url` = ?,`format` = ?,`special_format` = ?,`iconId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getRecordId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRecordId());
        }
        final int _tmp;
        _tmp = entity.isAvailableForCheckout() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isAvailable() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAuthor());
        }
        statement.bindLong(7, entity.getDate());
        if (entity.getCoverUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCoverUrl());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFormat());
        }
        if (entity.getSpecialFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSpecialFormat());
        }
        if (entity.getIconId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getIconId());
        }
        // The id is bound a second time for the WHERE clause, so the row is found by the entity's
        // current id.
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Favorites";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    // Room's guard, called before blocking work starts, that rejects a call made from inside a
    // coroutine-based suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is returned even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // If an exception skips this call, endTransaction rolls the delete back instead of
      // committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void delete(final FavoriteEntity favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id into the DELETE by id and runs it, inside the transaction
      // opened above.
      __deletionAdapterOfFavoriteEntity.handle(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FavoriteEntity findByRecordId(final String recordId) {
    final String _sql = "SELECT * FROM Favorites WHERE record_id LIKE ? LIMIT 1";
    // Takes a pooled query object sized for one argument; it must be released in finally so the
    // pool gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null recordId binds NULL, and "record_id LIKE NULL" is never true in SQL, so the method
    // then returns null.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if a column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAvailableForCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "available_for_checkout");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final FavoriteEntity _result;
      // An empty result makes moveToFirst return false and the method return null; otherwise only
      // the first row is mapped.
      if (_cursor.moveToFirst()) {
        _result = new FavoriteEntity();
        final String _tmpId;
        // Each String column is checked for SQL NULL so that it maps to a Java null instead of
        // being read as text.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final boolean _tmpAvailableForCheckout;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailableForCheckout);
        // Any nonzero stored integer counts as true, for example 1 gives true and 0 gives false.
        _tmpAvailableForCheckout = _tmp != 0;
        _result.setAvailableForCheckout(_tmpAvailableForCheckout);
        final boolean _tmpAvailable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpAvailable = _tmp_1 != 0;
        _result.setAvailable(_tmpAvailable);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _result.setAuthor(_tmpAuthor);
        final long _tmpDate;
        // date is read with getLong without a null check, matching the primitive long field.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _result.setCoverUrl(_tmpCoverUrl);
        final String _tmpFormat;
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _tmpFormat = null;
        } else {
          _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        }
        _result.setFormat(_tmpFormat);
        final String _tmpSpecialFormat;
        if (_cursor.isNull(_cursorIndexOfSpecialFormat)) {
          _tmpSpecialFormat = null;
        } else {
          _tmpSpecialFormat = _cursor.getString(_cursorIndexOfSpecialFormat);
        }
        _result.setSpecialFormat(_tmpSpecialFormat);
        final String _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getString(_cursorIndexOfIconId);
        }
        _result.setIconId(_tmpIconId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final FavoriteEntity favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With the REPLACE strategy, an existing row with the same id is overwritten rather than
      // causing a constraint error.
      __insertionAdapterOfFavoriteEntity.insert(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because every column is a String, boolean or long, so no type converters
  // are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
