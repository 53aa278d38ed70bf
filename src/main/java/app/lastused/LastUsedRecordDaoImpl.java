/*
 * Keeps BookmarkEntity rows in SQLite through Room and answers three kinds of lookup: all rows,
 * the rows of one media item, and rows by their pendingAdd or pendingDel flag. Both insert and
 * update write through the INSERT OR REPLACE adapter inside a transaction. deleteAll empties the
 * table with a reusable statement, and every read goes through queryList, which maps columns by
 * name back into BookmarkEntity.
 */
package app.lastused;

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

import bookmarks.BookmarkEntity;

/**
 * Room DAO for the Bookmark table. BookmarkEntity fields map to the columns by position, as in
 * the table: timestamp to cueTime, note to image, isSynced to pendingAdd, isDeleted to pendingDel.
 */
public final class LastUsedRecordDaoImpl implements LastUsedRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookmarkEntity> __insertionAdapterOfBookmarkEntity;

  private final EntityDeletionOrUpdateAdapter<BookmarkEntity> __updateAdapterOfBookmarkEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LastUsedRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique key is deleted and rewritten, so storing the same
        // bookmark twice leaves one row holding the second call's values.
        return "INSERT OR REPLACE INTO `Bookmark` (`id`,`mediaId`,`userId`,`title`,`chapter`,`cueTime`,`image`,`pendingAdd`,`pendingDel`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfBookmarkEntity = new EntityDeletionOrUpdateAdapter<BookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Bookmark` SET `id` = ?,`mediaId` = ?,`userId` = ?,`title` = ?,`chapter` = ?,`cueTime` = ?,`image` = ?,`pendingAdd` = ?,`pendingDel` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
        bindColumns(stmt, value);
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Bookmark";
      }
    };
  }

  /**
   * Placeholders 1 to 9 follow the column list. The four string fields get an explicit NULL when
   * null, since a null cannot be bound as a string.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, BookmarkEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    if (value.getMediaId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getMediaId());
    }
    if (value.getUserId() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getUserId());
    }
    if (value.getTitle() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getTitle());
    }
    stmt.bindLong(5, value.getChapter());
    stmt.bindLong(6, value.getTimestamp());
    if (value.getNote() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getNote());
    }
    // Flags are stored as 1 or 0; queryList reads any non-zero value back as true.
    stmt.bindLong(8, value.isSynced() ? 1 : 0);
    stmt.bindLong(9, value.isDeleted() ? 1 : 0);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(BookmarkEntity bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert commits only through setTransactionSuccessful; if it throws, endTransaction
      // rolls it back.
      __insertionAdapterOfBookmarkEntity.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BookmarkEntity bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // update writes through the insert adapter, so a bookmark with no stored row is added rather
      // than skipped.
      __insertionAdapterOfBookmarkEntity.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The delete statement is shared: it is acquired here and handed back in finally so later
    // calls can reuse it.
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

  @Override
  public List<BookmarkEntity> getAll() {
    // The query takes no arguments, so the pooled query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bookmark", 0);
    return queryList(_statement);
  }

  @Override
  public List<BookmarkEntity> getBookmarkFromMediaId(String mediaId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bookmark WHERE mediaId = ?", 1);
    // A null mediaId binds NULL, which "mediaId = ?" never matches, so the result is empty.
    if (mediaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, mediaId);
    }
    return queryList(_statement);
  }

  @Override
  public List<BookmarkEntity> getPendingToAddBookmarks(boolean pending) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bookmark WHERE pendingAdd = ?", 1);
    // The flag is compared as a number, with true looking for 1 and false for 0. For example,
    // getPendingToAddBookmarks(true) returns the rows whose isSynced was stored as true.
    _statement.bindLong(1, pending ? 1 : 0);
    return queryList(_statement);
  }

  @Override
  public List<BookmarkEntity> getPendingToDeleteBookmarks(boolean pending) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bookmark WHERE pendingDel = ?", 1);
    // Uses the same 1/0 mapping as the add query, here on the column that isDeleted is written to.
    _statement.bindLong(1, pending ? 1 : 0);
    return queryList(_statement);
  }

  private List<BookmarkEntity> queryList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The query runs without a cancellation signal; the cursor it returns is closed in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, so SELECT * column order does not matter. A
      // missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfCueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cueTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPendingAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingAdd");
      final int _cursorIndexOfPendingDel = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingDel");
      // Presized to the cursor's row count; each row yields one BookmarkEntity, and NULL in a
      // nullable text column stays null.
      final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The entity is built positionally in the order bindColumns writes, so adding a column
        // means changing both places together.
        _result.add(new BookmarkEntity(
            _cursor.getString(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfMediaId) ? null : _cursor.getString(_cursorIndexOfMediaId),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId),
            _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
            _cursor.getInt(_cursorIndexOfChapter),
            _cursor.getLong(_cursorIndexOfCueTime),
            _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage),
            _cursor.getInt(_cursorIndexOfPendingAdd) != 0,
            _cursor.getInt(_cursorIndexOfPendingDel) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to Room's pool only after the cursor is closed, even when building a
      // row throws.
      _statement.release();
    }
  }
}
