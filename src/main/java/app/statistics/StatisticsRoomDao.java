/*
 * Stores reading statistics through Room in two tables: one row of totals per user and a log of
 * reading events. Each entity field maps to a column by position. The constructor builds every SQL
 * string and binding adapter once, against the shared RoomDatabase. Each write method reuses one
 * of them inside a begin/mark-successful/end transaction, so a failing statement rolls back. Each
 * read binds one string argument, copies cursor rows into new entities through their setters, and
 * closes the cursor and returns the pooled query in a finally block.
 */
package app.statistics;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final  class StatisticsRoomDao implements EBookStatisticsDao {
  /**
   * Owns the connection and the transactions, and every adapter and shared statement below is
   * created against this same instance.
   */
  private final RoomDatabase database;

  /**
   * Each adapter pairs a fixed SQL string with a bind method; Room compiles the SQL once and calls
   * bind for every entity passed in.
   */
  private final EntityInsertionAdapter<StatisticsTotal> totalInsertionAdapter;

  private final EntityInsertionAdapter<StatisticsEvent> eventInsertionAdapter;

  /**
   * Both event delete and event update match on the _id column, which is filled from the entity's
   * getRecordId().
   */
  private final EntityDeletionOrUpdateAdapter<StatisticsEvent> eventDeletionAdapter;

  private final EntityDeletionOrUpdateAdapter<StatisticsEvent> eventUpdateAdapter;

  /**
   * Compiled once and reused, so a caller must release each acquired statement before the next
   * acquire can hand it out again.
   */
  private final SharedSQLiteStatement deleteAllTotalsStatement;

  private final SharedSQLiteStatement deleteEventStatement;

  private final SharedSQLiteStatement deleteAllEventsStatement;

  public StatisticsRoomDao(final RoomDatabase database) {
    this.database = database;
    this.totalInsertionAdapter = new EntityInsertionAdapter<StatisticsTotal>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that conflicts with an existing row on a key or unique
        // constraint replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `StatisticsTotalReader` (`userId`,`ebookFirstDate`,`ebookLastDate`,`ebookTimeReading`,`ebookPagesRead`,`ebookReadingPercentage`,`totalEbooks`,`totalPages`,`totalTime`,`ebookTitle`,`minutesReadByHourInLast30days`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StatisticsTotal entity) {
        // Nullable strings are bound as SQL NULL explicitly, while the primitive getters that
        // follow can never be null.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserId());
        }
        // Parameter n fills the n-th column in the INSERT column list, so reordering either side
        // moves values into the wrong columns.
        statement.bindLong(2, entity.getEbookFirstDate());
        statement.bindLong(3, entity.getEbookLastDate());
        statement.bindLong(4, entity.getEbookTimeReading());
        statement.bindLong(5, entity.getEbookPagesRead());
        statement.bindLong(6, entity.getEbookReadingPercentage());
        statement.bindLong(7, entity.getTotalEbooks());
        statement.bindLong(8, entity.getTotalPages());
        statement.bindLong(9, entity.getTotalTime());
        if (entity.getEbookTitle() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEbookTitle());
        }
        if (entity.getMinutesReadByHourInLast30days() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMinutesReadByHourInLast30days());
        }
      }
    };
    this.eventInsertionAdapter = new EntityInsertionAdapter<StatisticsEvent>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StatisticsEventReader` (`_id`,`st_id`,`date_open`,`date_close`,`checkoutid`,`recordId`,`pages`,`reading_percentage`,`is_closed`,`chapter`,`is_audio`,`is_video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StatisticsEvent entity) {
        // Event fields go to columns by position: recordId to _id, title to st_id, createdAt and
        // updatedAt to date_open and date_close, dateText to checkoutid, formattedDate to
        // recordId, and score and weight to pages and reading_percentage.
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRecordId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getUpdatedAt());
        if (entity.getDateText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDateText());
        }
        if (entity.getFormattedDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFormattedDate());
        }
        statement.bindDouble(7, entity.getScore());
        statement.bindDouble(8, entity.getWeight());
        // Booleans are stored as 0/1
        final int _tmp = entity.isVisible() ? 1 : 0;
        // isVisible() lands in is_closed, so a visible event is stored with is_closed = 1, and
        // findOpenEvents, which selects is_closed 0, returns events whose isVisible() was false.
        statement.bindLong(9, _tmp);
        if (entity.getUserName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUserName());
        }
        // isLiked() goes to is_audio and isPending() to is_video, both written as 0 or 1.
        final int _tmp_1 = entity.isLiked() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = entity.isPending() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
      }
    };
    this.eventDeletionAdapter = new EntityDeletionOrUpdateAdapter<StatisticsEvent>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StatisticsEventReader` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StatisticsEvent entity) {
        // A null recordId binds NULL, and `_id = NULL` is never true in SQL, so such an event
        // deletes no row.
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRecordId());
        }
      }
    };
    this.eventUpdateAdapter = new EntityDeletionOrUpdateAdapter<StatisticsEvent>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation abort this statement, undo its own changes
        // and throw, which skips setTransactionSuccessful in updateEvent.
        return "UPDATE OR ABORT `StatisticsEventReader` SET `_id` = ?,`st_id` = ?,`date_open` = ?,`date_close` = ?,`checkoutid` = ?,`recordId` = ?,`pages` = ?,`reading_percentage` = ?,`is_closed` = ?,`chapter` = ?,`is_audio` = ?,`is_video` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StatisticsEvent entity) {
        // Parameters 1 to 12 repeat the insert binding exactly, and parameter 13 is the key for
        // the WHERE clause.
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRecordId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getUpdatedAt());
        if (entity.getDateText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDateText());
        }
        if (entity.getFormattedDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFormattedDate());
        }
        statement.bindDouble(7, entity.getScore());
        statement.bindDouble(8, entity.getWeight());
        final int _tmp = entity.isVisible() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getUserName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUserName());
        }
        final int _tmp_1 = entity.isLiked() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        final int _tmp_2 = entity.isPending() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        // Key for the WHERE clause
        if (entity.getRecordId() == null) {
          // With a null recordId the WHERE clause matches no row, so the update changes nothing
          // and raises no error.
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getRecordId());
        }
      }
    };
    // Removes every totals row and takes no parameters.
    this.deleteAllTotalsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM StatisticsTotalReader";
      }
    };
    this.deleteEventStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM StatisticsEventReader WHERE _id = ?";
      }
    };
    this.deleteAllEventsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM StatisticsEventReader";
      }
    };
  }

  // No type converters are needed by this DAO
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void insertEvent(final StatisticsEvent event) {
    // Room's guard against being called from inside a suspending transaction runs before any
    // database work starts.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back; endTransaction in finally closes the transaction in both cases.
    try {
      eventInsertionAdapter.insert(event);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteEvent(final StatisticsEvent event) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the event's recordId into the DELETE, and finding zero matching rows is not
      // an error.
      eventDeletionAdapter.handle(event);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<StatisticsEvent> findOpenEvents(final String checkoutId) {
    // LIKE makes % and _ inside checkoutId act as wildcards, and SQLite compares ASCII letters
    // case-insensitively, so 'ab%' would match 'AB12'. The clause `is_closed LIKE 0` selects rows
    // whose is_closed is 0.
    final String _sql = "SELECT * FROM StatisticsEventReader WHERE checkoutid  LIKE ? AND is_closed LIKE 0";
    // Borrows a pooled query sized for one argument, which is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null checkoutId binds NULL, and LIKE NULL yields NULL, so the result is an empty list
    // rather than an error.
    if (checkoutId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkoutId);
    }
    database.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory first, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // before any row is read if the table lacks one of these columns.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
      final int _cursorIndexOfDateText = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
      final int _cursorIndexOfFormattedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      // Presized to the row count, so an empty result returns an empty list, never null.
      final List<StatisticsEvent> _result = new ArrayList<StatisticsEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StatisticsEvent _item;
        // Every row gets a new entity filled only through setters, which is why StatisticsEvent
        // needs a public no-argument constructor.
        _item = new StatisticsEvent(); 
        final Long _tmpRecordId;
        // Only nullable fields test isNull first, and primitive fields are read directly with
        // getLong, getDouble or getInt.
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
        }
        _item.setRecordId(_tmpRecordId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpDateText;
        if (_cursor.isNull(_cursorIndexOfDateText)) {
          _tmpDateText = null;
        } else {
          _tmpDateText = _cursor.getString(_cursorIndexOfDateText);
        }
        _item.setDateText(_tmpDateText);
        final String _tmpFormattedDate;
        if (_cursor.isNull(_cursorIndexOfFormattedDate)) {
          _tmpFormattedDate = null;
        } else {
          _tmpFormattedDate = _cursor.getString(_cursorIndexOfFormattedDate);
        }
        _item.setFormattedDate(_tmpFormattedDate);
        final double _tmpScore;
        _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final boolean _tmpVisible;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        // Any non-zero value reads back as true, which mirrors the 1 or 0 the adapters write.
        _tmpVisible = _tmp != 0;
        _item.setVisible(_tmpVisible);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final boolean _tmpLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_1 != 0;
        _item.setLiked(_tmpLiked);
        final boolean _tmpPending;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPending);
        _tmpPending = _tmp_2 != 0;
        _item.setPending(_tmpPending);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws, and the released
      // query must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertTotal(final StatisticsTotal total) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs in its own transaction like insertEvent, and the totals adapter's INSERT OR REPLACE
      // means saving a row that conflicts on a key overwrites the stored one.
      totalInsertionAdapter.insert(total);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateEvent(final StatisticsEvent event) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle runs the UPDATE keyed by recordId, so an event whose _id is not in the table
      // changes nothing and throws nothing.
      eventUpdateAdapter.handle(event);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAllEvents() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in finally after
    // it ends, so it goes back to the shared slot even if the delete fails.
    final SupportSQLiteStatement _stmt = deleteAllEventsStatement.acquire();
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and this method discards it.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllEventsStatement.release(_stmt);
    }
  }

  @Override
  public StatisticsTotal findTotalByUserId(final String userId) {
    // With LIKE and LIMIT 1, only the first row SQLite returns is mapped when the pattern matches
    // several users, so a userId of 'u%' could match both 'u1' and 'u2'.
    final String _sql = "SELECT * FROM StatisticsTotalReader WHERE userId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfEbookFirstDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookFirstDate");
      final int _cursorIndexOfEbookLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookLastDate");
      final int _cursorIndexOfEbookTimeReading = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookTimeReading");
      final int _cursorIndexOfEbookPagesRead = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookPagesRead");
      final int _cursorIndexOfEbookReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookReadingPercentage");
      final int _cursorIndexOfTotalEbooks = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEbooks");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfEbookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookTitle");
      final int _cursorIndexOfMinutesReadByHourInLast30days = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesReadByHourInLast30days");
      final StatisticsTotal _result;
      // moveToFirst is false on an empty result, so an unknown or null userId yields null rather
      // than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new StatisticsTotal();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final long _tmpEbookFirstDate;
        _tmpEbookFirstDate = _cursor.getLong(_cursorIndexOfEbookFirstDate);
        _result.setEbookFirstDate(_tmpEbookFirstDate);
        final long _tmpEbookLastDate;
        _tmpEbookLastDate = _cursor.getLong(_cursorIndexOfEbookLastDate);
        _result.setEbookLastDate(_tmpEbookLastDate);
        final long _tmpEbookTimeReading;
        _tmpEbookTimeReading = _cursor.getLong(_cursorIndexOfEbookTimeReading);
        _result.setEbookTimeReading(_tmpEbookTimeReading);
        final int _tmpEbookPagesRead;
        // ebookPagesRead, ebookReadingPercentage and totalEbooks are read as int, while totalPages
        // and totalTime are read as long, which matches the entity's field types.
        _tmpEbookPagesRead = _cursor.getInt(_cursorIndexOfEbookPagesRead);
        _result.setEbookPagesRead(_tmpEbookPagesRead);
        final int _tmpEbookReadingPercentage;
        _tmpEbookReadingPercentage = _cursor.getInt(_cursorIndexOfEbookReadingPercentage);
        _result.setEbookReadingPercentage(_tmpEbookReadingPercentage);
        final int _tmpTotalEbooks;
        _tmpTotalEbooks = _cursor.getInt(_cursorIndexOfTotalEbooks);
        _result.setTotalEbooks(_tmpTotalEbooks);
        final long _tmpTotalPages;
        _tmpTotalPages = _cursor.getLong(_cursorIndexOfTotalPages);
        _result.setTotalPages(_tmpTotalPages);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _result.setTotalTime(_tmpTotalTime);
        final String _tmpEbookTitle;
        if (_cursor.isNull(_cursorIndexOfEbookTitle)) {
          _tmpEbookTitle = null;
        } else {
          _tmpEbookTitle = _cursor.getString(_cursorIndexOfEbookTitle);
        }
        _result.setEbookTitle(_tmpEbookTitle);
        final String _tmpMinutesReadByHourInLast30days;
        if (_cursor.isNull(_cursorIndexOfMinutesReadByHourInLast30days)) {
          _tmpMinutesReadByHourInLast30days = null;
        } else {
          _tmpMinutesReadByHourInLast30days = _cursor.getString(_cursorIndexOfMinutesReadByHourInLast30days);
        }
        _result.setMinutesReadByHourInLast30days(_tmpMinutesReadByHourInLast30days);
      } else {
        // Callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllTotals() {
    database.assertNotSuspendingTransaction();
    // Uses the same acquire, transaction and release order as deleteAllEvents, against the totals
    // table.
    final SupportSQLiteStatement _stmt = deleteAllTotalsStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllTotalsStatement.release(_stmt);
    }
  }
}
