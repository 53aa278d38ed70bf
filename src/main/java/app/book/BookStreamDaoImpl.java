/*
 * Implements BookStreamDao with Room over the BookStream table, whose columns id, resource_id,
 * stream_id, href, pctOverTotal, streamSize and totalPage hold a stream's order, label, source,
 * path, duration, size and count. Write statements are built once in the constructor and reused:
 * adapters bind a whole entity, while shared statements bind only query parameters. Each write
 * runs in its own transaction that commits only if setTransactionSuccessful is reached. Each read
 * copies cursor rows into new BookStream objects and releases both cursor and query in finally.
 * Every query that selects by resource id uses LIKE instead of equality.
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

public final class BookStreamDaoImpl implements BookStreamDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookStream> __insertAdapterOfBookStream;

  private final EntityDeletionOrUpdateAdapter<BookStream> __deletionAdapterOfBookStream;

  private final EntityDeletionOrUpdateAdapter<BookStream> __updateAdapterOfBookStream;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByResource;

  /**
   * Nothing is executed here; the objects built below only hold the SQL and the binding rules that
   * the methods use.
   */
  public BookStreamDaoImpl(RoomDatabase db) {
    this.__db = db;
    // INSERT OR IGNORE skips a row that conflicts on a key instead of failing, and nullif(?, 0)
    // binds NULL instead of an order of 0, so an unset order is never written as id 0.
    this.__insertAdapterOfBookStream = new EntityInsertionAdapter<BookStream>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `BookStream` (`id`,`resource_id`,`stream_id`,`href`,`pctOverTotal`,`streamSize`,`totalPage`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BookStream entity) {
        // Parameter positions follow the column list: order to id, label to resource_id, source to
        // stream_id, path to href, duration to pctOverTotal, size to streamSize, count to
        // totalPage.
        statement.bindLong(1, entity.getOrder());
        if (entity.getLabel() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLabel());
        }
        if (entity.getSource() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSource());
        }
        if (entity.getPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPath());
        }
        // Duration is a boxed Double, so a missing duration is stored as NULL rather than 0.0;
        // size and count are primitives and are always bound.
        if (entity.getDuration() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getDuration());
        }
        statement.bindLong(6, entity.getSize());
        statement.bindLong(7, entity.getCount());
      }
    };
    // Identifies a row by its id alone, taken from the stream's order.
    this.__deletionAdapterOfBookStream = new EntityDeletionOrUpdateAdapter<BookStream>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BookStream` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BookStream entity) {
        statement.bindLong(1, entity.getOrder());
      }
    };
    // Rewrites every column of the row whose id equals the stream's order; OR ABORT makes a
    // constraint conflict fail the statement.
    this.__updateAdapterOfBookStream = new EntityDeletionOrUpdateAdapter<BookStream>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `BookStream` SET `id` = ?,`resource_id` = ?,`stream_id` = ?,`href` = ?,`pctOverTotal` = ?,`streamSize` = ?,`totalPage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BookStream entity) {
        statement.bindLong(1, entity.getOrder());
        if (entity.getLabel() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLabel());
        }
        if (entity.getSource() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSource());
        }
        if (entity.getPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPath());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getDuration());
        }
        statement.bindLong(6, entity.getSize());
        statement.bindLong(7, entity.getCount());
        // The WHERE id is bound to the same order as parameter 1, so an update never moves a row
        // to another id.
        statement.bindLong(8, entity.getOrder());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookStream";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByResource = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Matches with LIKE, so % and _ in the bound id act as wildcards and ASCII letters compare
        // without regard to case.
        final String _query = "DELETE FROM BookStream WHERE resource_id LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Room asks each DAO for its type converters; none are listed because every column maps to a
   * plain SQLite type.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so the next
    // call can reuse it even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call endTransaction rolls the delete back, which is what happens when
      // executeUpdateDelete throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(List<BookStream> streams) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfBookStream.insert(streams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BookStream findByPathAndLabel(String resourceId, String href) {
    // Both arguments are LIKE patterns. Only the first matching row is read, and with no ORDER BY
    // which row that is depends on SQLite. A null argument binds NULL, which LIKE never matches,
    // so the result is null.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id LIKE ? AND href LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex = 2;
    if (href == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, href);
    }
    __db.assertNotSuspendingTransaction();
    final BookStream _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once before reading; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPage");
      if (_cursor.moveToFirst()) {
        _result = new BookStream();
        final int _tmpOrder;
        // id is read back into order, the mirror of how the adapters bind it.
        _tmpOrder = _cursor.getInt(_cursorIndexOfId);
        _result.setOrder(_tmpOrder);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _result.setLabel(_tmpLabel);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _result.setSource(_tmpSource);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _result.setPath(_tmpPath);
        // A NULL pctOverTotal stays null instead of becoming the 0.0 that getDouble would give.
        final Double _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
      } else {
        // No matching row gives null, not an empty BookStream.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(BookStream stream) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBookStream.handle(stream);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BookStream findByLabelAndSource(String Path, String source) {
    // source is wrapped in % on both sides, so it matches any stream_id containing it: source "ab"
    // matches "ab", "xaby" and "AB", while resource_id must match Path as a whole pattern. An
    // empty source matches every non-null stream_id.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id LIKE ? AND stream_id LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (Path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, Path);
    }
    _argIndex = 2;
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    __db.assertNotSuspendingTransaction();
    final BookStream _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPage");
      if (_cursor.moveToFirst()) {
        _result = new BookStream();
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfId);
        _result.setOrder(_tmpOrder);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _result.setLabel(_tmpLabel);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _result.setSource(_tmpSource);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _result.setPath(_tmpPath);
        final Double _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        }
        _result.setDuration(_tmpDuration);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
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
  public List<BookStream> findAllByPath(String recordId) {
    // Returns every row whose resource_id matches the pattern, in cursor order, or an empty list
    // when none match.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPage");
      // The list is sized to the cursor's row count up front, so adding the rows never grows it.
      final List<BookStream> _result = new ArrayList<BookStream>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookStream _item;
        _item = new BookStream();
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfId);
        _item.setOrder(_tmpOrder);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.setLabel(_tmpLabel);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        _item.setSource(_tmpSource);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        _item.setPath(_tmpPath);
        final Double _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByPath(String recordId) {
    // Removes every row whose resource_id matches the LIKE pattern; a null id binds NULL and
    // removes nothing.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByResource.acquire();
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
      __preparedStmtOfDeleteByResource.release(_stmt);
    }
  }

  @Override
  public void updateAll(List<BookStream> streams) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBookStream.handleMultiple(streams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
