/*
 * Keeps UserNotification rows in SQLite through Room, keyed by notification id for insert, lookup
 * and removal alike. The constructor prepares a reusable insert adapter and two delete statements.
 * Each write runs in its own transaction, and reads share queryList, which rebuilds
 * UserNotification objects from the columns by name.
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

import user.model.UserNotification;

/**
 * Room DAO for the Notification table. UserNotification properties map to the columns by
 * position: message to subject, title to content, timestamp to dateCreated, read to unread.
 */
public final class NotificationDaoImpl implements NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserNotification> __insertionAdapterOfUserNotification;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserNotification = new EntityInsertionAdapter<UserNotification>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique key is deleted and rewritten rather than rejected, so
        // adding a list again refreshes its rows.
        return "INSERT OR REPLACE INTO `Notification` (`id`,`subject`,`content`,`dateCreated`,`unread`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserNotification value) {
        bindColumns(stmt, value);
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Notification WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Notification";
      }
    };
  }

  /**
   * Placeholders follow the INSERT's column order. The id and the two numbers are bound directly,
   * while message and title may be null and get an explicit NULL.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, UserNotification value) {
    stmt.bindString(1, value.getNotificationId());
    if (value.getMessage() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getMessage());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getTitle());
    }
    stmt.bindLong(4, value.getTimestamp());
    // The boolean is stored as 1 or 0; queryList reads any non-zero value back as true.
    stmt.bindLong(5, value.getRead() ? 1 : 0);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void add(UserNotification value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserNotification.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addAll(List<UserNotification> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All notifications in the list commit together, or none do if one insert throws.
      __insertionAdapterOfUserNotification.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserNotification findById(String id) {
    return findByKey(id);
  }

  @Override
  public List<UserNotification> getAll() {
    return queryList(RoomSQLiteQuery.acquire("SELECT * FROM Notification", 0));
  }

  @Override
  public void remove(UserNotification value) {
    // Removal goes by notification id only; the other fields of the passed object are not
    // compared.
    deleteByKey(value.getNotificationId());
  }

  @Override
  public void clear() {
    deleteAllRows();
  }

  private void deleteByKey(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    // A null key binds NULL, which "id = ?" never matches, so nothing is deleted.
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
      // Returned in finally so the one shared statement is free for the next delete, even after a
      // failure.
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

  private UserNotification findByKey(String key) {
    // LIMIT 1 stops at the first match; no match gives an empty list and a null result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Notification WHERE id = ? LIMIT 1", 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    final List<UserNotification> _rows = queryList(_statement);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  private List<UserNotification> queryList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The null argument runs the query without a cancellation signal. The returned cursor must be
    // closed, which the finally block below does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by column name, so the table's column order does not matter. A
      // renamed or missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final List<UserNotification> _result = new ArrayList<UserNotification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new UserNotification(
            _cursor.getString(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfSubject) ? null : _cursor.getString(_cursorIndexOfSubject),
            _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent),
            _cursor.getLong(_cursorIndexOfDateCreated),
            _cursor.getInt(_cursorIndexOfUnread) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to Room's pool, after the cursor is closed.
      _statement.release();
    }
  }
}
