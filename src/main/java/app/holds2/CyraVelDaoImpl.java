/*
 * Stores CyraVelUser rows in SQLite through Room. The constructor prepares one insert adapter and
 * two delete statements, and every call reuses them. Each write runs inside a transaction that
 * commits only if the statement finishes, and all reads go through queryList, which turns each
 * cursor row back into a CyraVelUser. Lookups go by the nInf column, while removals go by id.
 */
package app.holds2;

import android.database.Cursor;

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

import user.model.CyraVelUser;

/**
 * Room DAO for the CyraVelUser table; each CyraVelUser property is stored in the column of the
 * same name.
 */
public final class CyraVelDaoImpl implements EventBus {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CyraVelUser> __insertionAdapterOfCyraVelUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CyraVelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCyraVelUser = new EntityInsertionAdapter<CyraVelUser>(__db) {
      @Override
      public String createQuery() {
        // Under INSERT OR REPLACE, a row that conflicts on a unique key is deleted and the new one
        // is written, so adding the same key twice leaves one row with the latest values.
        return "INSERT OR REPLACE INTO `CyraVelUser` (`id`,`nInf`,`title`,`author`,`creationDate`,`modificationDate`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CyraVelUser value) {
        bindColumns(stmt, value);
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CyraVelUser WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CyraVelUser";
      }
    };
  }

  /**
   * Placeholders are numbered from 1 in the order of the INSERT's column list. Nullable strings
   * get an explicit NULL because a null cannot be bound as a string.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, CyraVelUser value) {
    stmt.bindLong(1, value.getId());
    if (value.getNInf() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getNInf());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getTitle());
    }
    if (value.getAuthor() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getAuthor());
    }
    stmt.bindLong(5, value.getCreationDate());
    stmt.bindLong(6, value.getModificationDate());
    if (value.getStatus() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getStatus());
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void add(CyraVelUser value) {
    // Throws if the caller is inside a suspending (coroutine) transaction; this method opens its
    // own blocking one instead.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCyraVelUser.insert(value);
      // Only reached if the insert did not throw; without this call, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addAll(List<CyraVelUser> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any element rolls back all of them.
      __insertionAdapterOfCyraVelUser.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CyraVelUser findById(String id) {
    return findByKey(id);
  }

  @Override
  public List<CyraVelUser> getAll() {
    return queryList(RoomSQLiteQuery.acquire("SELECT * FROM CyraVelUser", 0));
  }

  @Override
  public void remove(CyraVelUser value) {
    // The int id is bound as text, so 42 becomes "42".
    deleteByKey(String.valueOf(value.getId()));
  }

  @Override
  public void clear() {
    deleteAllRows();
  }

  private void deleteByKey(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    // A null key is bound as NULL, and "id = NULL" is never true in SQL, so no row is deleted.
    if (key == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned for reuse even when the delete
      // throws.
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }

  private void deleteAllRows() {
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

  /** A kept suggestion is found by its nInf, the key of the record it was made for. */
  private CyraVelUser findByKey(String key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CyraVelUser WHERE nInf = ? LIMIT 1", 1);
    // With a null key nothing matches, so the list is empty and null is returned.
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    final List<CyraVelUser> _rows = queryList(_statement);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  private List<CyraVelUser> queryList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the mapping does not depend on the order
      // SELECT * returns. A missing column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNInf = CursorUtil.getColumnIndexOrThrow(_cursor, "nInf");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationDate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sized to the row count up front; each row becomes one CyraVelUser, and NULL text columns
      // stay null.
      final List<CyraVelUser> _result = new ArrayList<CyraVelUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new CyraVelUser(
            _cursor.getInt(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfNInf) ? null : _cursor.getString(_cursorIndexOfNInf),
            _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
            _cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor),
            _cursor.getLong(_cursorIndexOfCreationDate),
            _cursor.getLong(_cursorIndexOfModificationDate),
            _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus)));
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query is released back to Room's pool, and both happen
      // even when mapping a row throws.
      _statement.release();
    }
  }
}
