/*
 * Implements StatisticsEventDao against the `StatisticsEventReader` table through Room's runtime
 * classes. Each instance builds two statement adapters once: one binds all twelve columns for
 * INSERT OR REPLACE, the other binds only `_id` for DELETE. insert and delete each run in their
 * own transaction. getAll walks a cursor over every row and rebuilds the entities with the same
 * column-to-property mapping that the insert adapter writes, so changing either side requires
 * changing the other.
 */
package app.statistics.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.statistics.StatisticsEvent;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomStatisticsEventDao implements StatisticsEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StatisticsEvent> __insertionAdapterOfStatisticsEvent;

  private final EntityDeletionOrUpdateAdapter<StatisticsEvent> __deletionAdapterOfStatisticsEvent;

  public RoomStatisticsEventDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatisticsEvent = new EntityInsertionAdapter<StatisticsEvent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a row that conflicts with an existing one on a unique key replaces it
        // instead of failing, matching the interface's REPLACE strategy.
        return "INSERT OR REPLACE INTO `StatisticsEventReader` (`_id`,`st_id`,`date_open`,`date_close`,`checkoutid`,`recordId`,`pages`,`reading_percentage`,`is_closed`,`chapter`,`is_audio`,`is_video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsEvent value) {
        // Placeholders are 1-based and follow the column list: record id fills `_id`, title
        // `st_id`, createdAt and updatedAt the two date columns, dateText `checkoutid`,
        // formattedDate `recordId`, score `pages`, weight `reading_percentage`, userName
        // `chapter`.
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRecordId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getCreatedAt());
        stmt.bindLong(4, value.getUpdatedAt());
        if (value.getDateText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateText());
        }
        if (value.getFormattedDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFormattedDate());
        }
        stmt.bindDouble(7, value.getScore());
        stmt.bindDouble(8, value.getWeight());
        // SQLite has no boolean type, so flags are stored as 1 or 0; visible goes to `is_closed`,
        // and below, liked goes to `is_audio` and pending to `is_video`.
        final int _tmp;
        _tmp = value.isVisible() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getUserName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserName());
        }
        final int _tmp_1;
        _tmp_1 = value.isLiked() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isPending() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
      }
    };
    this.__deletionAdapterOfStatisticsEvent = new EntityDeletionOrUpdateAdapter<StatisticsEvent>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on `_id` alone, so only the entity's record id is bound; a null id
        // binds NULL, which `= ?` never matches.
        return "DELETE FROM `StatisticsEventReader` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsEvent value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRecordId());
        }
      }
    };
  }

  // Room uses this list to supply type converters; none are needed because every column maps to a
  // primitive, String or Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final StatisticsEvent statisticsEvent) {
    // Fails fast when called from within a suspending (coroutine) transaction, which this blocking
    // call cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatisticsEvent.insert(statisticsEvent);
      // Marking success before the finally block is what makes endTransaction commit; if the
      // insert throws, endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final StatisticsEvent statisticsEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle executes the DELETE for this entity; deleting a row that does not exist is not an
      // error.
      __deletionAdapterOfStatisticsEvent.handle(statisticsEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StatisticsEvent> getAll() {
    final String _sql = "SELECT * FROM StatisticsEventReader";
    // Borrows a pooled query object with zero bind arguments; the finally block releases it back
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by name once, before the loop; a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStId = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
      final int _cursorIndexOfDateClose = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
      final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
      final int _cursorIndexOfClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final List<StatisticsEvent> _result = new ArrayList<StatisticsEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StatisticsEvent _item;
        _item = new StatisticsEvent();
        final Long _tmpId;
        // The nullable id is checked with isNull first, so a NULL `_id` becomes a null Long rather
        // than a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setRecordId(_tmpId);
        final String _tmpStId;
        if (_cursor.isNull(_cursorIndexOfStId)) {
          _tmpStId = null;
        } else {
          _tmpStId = _cursor.getString(_cursorIndexOfStId);
        }
        _item.setTitle(_tmpStId);
        final long _tmpDateOpen;
        // The date, pages and percentage columns are read without a null check because their
        // properties are primitives.
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _item.setCreatedAt(_tmpDateOpen);
        final long _tmpDateClose;
        _tmpDateClose = _cursor.getLong(_cursorIndexOfDateClose);
        _item.setUpdatedAt(_tmpDateClose);
        final String _tmpCheckoutId;
        if (_cursor.isNull(_cursorIndexOfCheckoutId)) {
          _tmpCheckoutId = null;
        } else {
          _tmpCheckoutId = _cursor.getString(_cursorIndexOfCheckoutId);
        }
        _item.setDateText(_tmpCheckoutId);
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _item.setFormattedDate(_tmpRecordId);
        final double _tmpPages;
        _tmpPages = _cursor.getDouble(_cursorIndexOfPages);
        _item.setScore(_tmpPages);
        final double _tmpReadingPercentage;
        _tmpReadingPercentage = _cursor.getDouble(_cursorIndexOfReadingPercentage);
        _item.setWeight(_tmpReadingPercentage);
        final boolean _tmpClosed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfClosed);
        // Any non-zero value reads as true, mirroring the 1/0 written by the insert adapter; for
        // example, a stored 1 in `is_closed` yields visible = true.
        _tmpClosed = _tmp != 0;
        _item.setVisible(_tmpClosed);
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        _item.setUserName(_tmpChapter);
        final boolean _tmpIsAudio;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAudio);
        _tmpIsAudio = _tmp_1 != 0;
        _item.setLiked(_tmpIsAudio);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item.setPending(_tmpIsVideo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
