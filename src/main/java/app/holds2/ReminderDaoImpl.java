/*
 * Keeps UserEvent rows in SQLite through Room. eventId is the key for lookup and removal, and
 * reminder_id is the row number that add returns. The constructor prepares one insert adapter and
 * two reusable delete statements. Each write runs in its own transaction, and reads go through
 * queryList, which rebuilds UserEvent objects column by column.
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

import user.model.UserEvent;

/**
 * Room DAO for the Reminder table. UserEvent properties map to the columns by position: kind to
 * reminder_id (0 lets SQLite assign one), details to title, flagged to is_active, timestamp to time,
 * label to repeat. Lookups and removals go by eventId.
 */
public final class ReminderDaoImpl implements ReminderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEvent> __insertionAdapterOfUserEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReminderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEvent = new EntityInsertionAdapter<UserEvent>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique key is deleted and rewritten rather than rejected.
        return "INSERT OR REPLACE INTO `Reminder` (`reminder_id`,`title`,`is_active`,`time`,`repeat`,`eventId`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEvent value) {
        bindColumns(stmt, value);
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Reminder WHERE eventId = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Reminder";
      }
    };
  }

  private static void bindColumns(SupportSQLiteStatement stmt, UserEvent value) {
    // This value fills the first placeholder, the one wrapped in nullif, so a kind of 7 is stored
    // as 7 and a kind of 0 as NULL.
    stmt.bindLong(1, value.getKind());
    if (value.getDetails() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getDetails());
    }
    stmt.bindLong(3, value.getFlagged() ? 1 : 0);
    stmt.bindLong(4, value.getTimestamp());
    if (value.getLabel() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getLabel());
    }
    // The eventId must not be null, because bindString rejects a null value.
    stmt.bindString(6, value.getEventId());
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long add(UserEvent value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the rowid SQLite reports for the inserted row.
      final long _result = __insertionAdapterOfUserEvent.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      // The value is returned from inside try, but finally still ends the transaction, which
      // commits because it was marked successful.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserEvent findById(String id) {
    return findByKey(id);
  }

  @Override
  public List<UserEvent> getAll() {
    return queryList(RoomSQLiteQuery.acquire("SELECT * FROM Reminder", 0));
  }

  @Override
  public void removeById(String id) {
    // Deletes every row with this eventId; a null id matches nothing.
    deleteByKey(id);
  }

  @Override
  public void clear() {
    deleteAllRows();
  }

  private void deleteByKey(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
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
      // Returned in finally so the shared delete statement can be reused after a failure too.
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

  private UserEvent findByKey(String key) {
    // Matches eventId, the same column removeById deletes by. LIMIT 1 keeps only the first match,
    // and no match gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Reminder WHERE eventId = ? LIMIT 1", 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    final List<UserEvent> _rows = queryList(_statement);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  private List<UserEvent> queryList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before the loop, so their order in the table does not
      // matter; a missing one throws.
      final int _cursorIndexOfReminder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIs_active = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final List<UserEvent> _result = new ArrayList<UserEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each row is rebuilt in the order bindColumns wrote it: reminder_id, title, is_active
        // (non-zero is true), time, repeat, eventId.
        _result.add(new UserEvent(
            _cursor.getInt(_cursorIndexOfReminder_id),
            _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
            _cursor.getInt(_cursorIndexOfIs_active) != 0,
            _cursor.getLong(_cursorIndexOfTime),
            _cursor.isNull(_cursorIndexOfRepeat) ? null : _cursor.getString(_cursorIndexOfRepeat),
            _cursor.getString(_cursorIndexOfEventId)));
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the pooled query both run even if mapping a row throws.
      _statement.release();
    }
  }
}
