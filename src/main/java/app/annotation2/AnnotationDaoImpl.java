/*
 * Stores BookRecord objects as rows of the SQLite table Annotation and reads them back for the
 * RecordDao interface through Room's statement and cursor helpers. The constructor builds three
 * entity adapters, for insert, delete by annotationId and full-row update, plus one shared
 * whole-table delete; each binder writes BookRecord getters into the fourteen columns in a fixed
 * slot order. Writes run inside a transaction on the given RoomDatabase. Each finder acquires a
 * pooled RoomSQLiteQuery, binds its arguments from slot 1, copies cursor columns back through the
 * matching setters, and releases cursor and query in finally. Binders and readers share one
 * column-to-property pairing, such as annotationId with uuid.
 */
package app.annotation2;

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

/**
 * One instance serves one RoomDatabase and keeps its statements for its whole lifetime. All
 * methods are synchronous: each query or write finishes before it returns. Each write is wrapped
 * in its own transaction, and that transaction nests inside any transaction the caller already
 * holds on the same thread, because Android's SQLite nests them.
 */
public final class AnnotationDaoImpl implements RecordDao {
  /**
   * Every adapter, statement and query in this class runs against this database. Room's query and
   * beginTransaction calls on it check the calling thread, so these methods belong on a background
   * thread unless the database was built to allow main-thread queries.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert. The adapter compiles its INSERT on first use and then reuses the compiled
   * statement, rebinding it for each record.
   */
  private final EntityInsertionAdapter<BookRecord> __insertionAdapterOfBookRecord;

  /**
   * Used only by delete. It binds nothing but the record's uuid, so the other fields of the record
   * passed in have no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<BookRecord> __deletionAdapterOfBookRecord;

  /**
   * Used only by update. Its binder fills fifteen slots: the fourteen column values, then the key
   * for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<BookRecord> __updateAdapterOfBookRecord;

  /**
   * Shared statement without arguments behind clearAll. Acquire and release must stay paired;
   * otherwise the holder keeps treating this statement as in use and compiles a new one on each
   * later acquire.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the four statement holders. No SQL runs and nothing is compiled until the first
   * write acquires a statement, so constructing the DAO costs no database work.
   */
  public AnnotationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Each adapter supplies its SQL through createQuery() and fills the placeholders through bind(). All three
    // are built once per DAO instance and reused by insert, delete and update.
    this.__insertionAdapterOfBookRecord = new EntityInsertionAdapter<BookRecord>(__db) {
      // createQuery is consulted when a new compiled statement is needed, normally once, and the
      // compiled result is reused; the SQL text is not rebuilt for each insert.
      @Override
      public String createQuery() {
        // The column list order defines the slot numbers bind uses: annotationId is slot 1 and
        // contextReadingPoint is slot 14. OR IGNORE makes SQLite skip, without an error, a row
        // that would break a primary-key, unique or NOT NULL constraint. Inserting a record whose
        // key is already stored therefore leaves the stored row unchanged; update is the path for
        // changing it.
        return "INSERT OR IGNORE INTO `Annotation` (`annotationId`,`id`,`idRef`,`book_id`,`is_bookmark`,`notes`,`selected_text`,`content_cfi`,`color`,`deleted`,`date`,`progress`,`is_sync`,`contextReadingPoint`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Room calls bind for each record just before it executes the compiled statement, so slot n
      // receives the value for the n-th column named in createQuery. For example, slot 2 carries
      // getPageCount() into column id.
      @Override
      public void bind(final SupportSQLiteStatement statement, final BookRecord entity) {
        // Each nullable text column has two branches: bindNull when the field is null, bindString otherwise. A
        // reordered or added column needs its slot number changed in both branches, and in the
        // update adapter as well.
        if (entity.getUuid() == null) {
          // Slot 1 writes uuid into annotationId, the column that delete and update search with =.
          // A record stored with a null uuid cannot be reached by them later, because annotationId
          // = NULL is never true in SQL.
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        // The page count has no null branch: it is bound as a number with bindLong, and readers
        // take it back from column id with getInt.
        statement.bindLong(2, entity.getPageCount());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthor());
        }
        // Booleans are stored as integers, true as 1 and false as 0. A record whose isFavorite()
        // is true gets is_bookmark 1, the value the bookmark finders select with is_bookmark LIKE
        // 1.
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getPublisher() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublisher());
        }
        if (entity.getCover() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCover());
        }
        if (entity.getThumbnail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnail());
        }
        if (entity.getLocalPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocalPath());
        }
        // isSynced() lands in the deleted column, which decides list membership: 1 puts the record
        // into listAllActive, and 0 lets findAllMatching return it.
        final int _tmp_1 = entity.isSynced() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // The timestamp goes into date as a long and comes back through getLong, so the full
        // 64-bit value round-trips unchanged.
        statement.bindLong(11, entity.getTimestamp());
        // Progress is stored as a double and read back with getDouble; no rounding or range check
        // happens here.
        statement.bindDouble(12, entity.getProgress());
        // isEnabled() becomes is_sync. A record saved with isEnabled() false is stored as 0 and is
        // then among the rows getAllPending returns.
        final int _tmp_2 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        if (entity.getExtra() == null) {
          statement.bindNull(14);
        } else {
          // getExtra() fills slot 14, the last ? of the VALUES list. Adding a column means
          // extending both the column list and the placeholder count so they stay equal.
          statement.bindString(14, entity.getExtra());
        }
      }
    };
    // EntityDeletionOrUpdateAdapter serves both delete and update. The SQL that createQuery
    // returns is the only thing that makes this instance a delete and the next one an update.
    this.__deletionAdapterOfBookRecord = new EntityDeletionOrUpdateAdapter<BookRecord>(__db) {
      @Override
      public String createQuery() {
        // The row is picked by exact equality on annotationId, not by the LIKE matching the
        // finders use. A uuid that differs from the stored value only in letter case therefore
        // matches nothing, and the delete removes zero rows without an error.
        return "DELETE FROM `Annotation` WHERE `annotationId` = ?";
      }

      // Binds one slot only, the record's uuid, to match the single ? in the WHERE clause.
      @Override
      public void bind(final SupportSQLiteStatement statement, final BookRecord entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
      }
    };
    this.__updateAdapterOfBookRecord = new EntityDeletionOrUpdateAdapter<BookRecord>(__db) {
      @Override
      public String createQuery() {
        // Writes all fourteen columns from the record and finds the row by slot 15. Under OR ABORT
        // a constraint violation throws and undoes this statement's changes. update then never
        // reaches setTransactionSuccessful, so its transaction rolls back as well.
        return "UPDATE OR ABORT `Annotation` SET `annotationId` = ?,`id` = ?,`idRef` = ?,`book_id` = ?,`is_bookmark` = ?,`notes` = ?,`selected_text` = ?,`content_cfi` = ?,`color` = ?,`deleted` = ?,`date` = ?,`progress` = ?,`is_sync` = ?,`contextReadingPoint` = ? WHERE `annotationId` = ?";
      }

      // Slots 1 to 14 mirror the insertion binder exactly, then slot 15 repeats the uuid for the
      // WHERE clause, giving fifteen bindings for fifteen placeholders.
      @Override
      public void bind(final SupportSQLiteStatement statement, final BookRecord entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        statement.bindLong(2, entity.getPageCount());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthor());
        }
        final int _tmp = entity.isFavorite() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getPublisher() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPublisher());
        }
        if (entity.getCover() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCover());
        }
        if (entity.getThumbnail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnail());
        }
        if (entity.getLocalPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocalPath());
        }
        final int _tmp_1 = entity.isSynced() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, entity.getTimestamp());
        statement.bindDouble(12, entity.getProgress());
        final int _tmp_2 = entity.isEnabled() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        if (entity.getExtra() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getExtra());
        }
        // Slot 15 binds the same uuid as slot 1, so annotationId is rewritten with its current
        // value and the key of the matched row stays the same. With a null uuid the WHERE test is
        // false for every row and nothing is updated. update does not pass back the affected-row
        // count that handle produces.
        if (entity.getUuid() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getUuid());
        }
      }
    };
    // Holds the DELETE without arguments, so each clearAll reuses one compiled statement instead
    // of preparing it again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row goes, whatever its bookmark, deleted or is_sync
        // value, including rows getAllPending would still report.
        final String _query = "DELETE FROM Annotation";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a String, a number or a boolean stored as 0
   * or 1, and all of these are handled by direct bind and get calls with no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
      }

  /**
   * Removes all rows in one transaction, in a fixed order. The statement is acquired before the
   * transaction starts. The finally block ends the transaction first and then hands the statement
   * back, so the statement returns to its holder on both the success path and the failure path.
   */
  @Override
  public void clearAll() {
    // Room throws IllegalStateException here when the calling coroutine context came from a
    // suspending transaction that this thread is not part of, so blocking work cannot run outside
    // the transaction it appears to belong to. Every method in this class makes this check before
    // touching the database.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is discarded. On an empty table that number is 0
      // and the call still succeeds.
      _stmt.executeUpdateDelete();
      // Marks the work for commit. If executeUpdateDelete throws, this line is skipped and
      // endTransaction rolls the delete back. When the caller already holds a transaction, the
      // outer transaction decides the final commit.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the first row whose book_id, content_cfi and idRef all match the arguments, or null
   * when none does. The deleted, bookmark and sync flags are not consulted.
   */
  @Override
  public BookRecord findRecordByThree(final String bookId, final String content_cfi, final String idRef) {
    // Every condition uses LIKE, not =, so SQLite matches ASCII letters regardless of case and
    // treats % and _ in an argument as wildcards. A bookId of "ab" also matches a stored "AB", and
    // "a%" matches any book_id starting with a or A. LIMIT 1 keeps at most one row even when
    // several match.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND content_cfi LIKE ? AND idRef LIKE ? LIMIT 1";
    // The 3 must equal the number of ? in _sql. The query object comes from Room's shared pool and
    // goes back to it through release in finally, so it must not be used after that point.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Slot numbers follow the order of the ? in _sql: bookId in 1, content_cfi in 2, idRef in 3.
    // Reordering the conditions in the SQL means moving these bindings too.
    int _argIndex = 1;
    // A null argument is bound as SQL NULL rather than throwing. book_id LIKE NULL evaluates to
    // NULL, so a null in any of the three arguments makes the method return null.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (content_cfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content_cfi);
    }
    _argIndex = 3;
    if (idRef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idRef);
    }
    // The check runs after binding but before the database is touched, so a call from the wrong
    // coroutine context fails without running the query.
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the result into memory first, so the cursor reads from the
    // database directly and has to be closed, which the finally block does. null passes no
    // cancellation signal, so the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before any row is read, so the code does not
      // depend on the column order SELECT * returns. A column missing from the table makes
      // getColumnIndexOrThrow throw IllegalArgumentException before any BookRecord is built.
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      // _result is final and assigned in exactly one branch below, so the compiler rejects any
      // path that would leave it unset.
      final BookRecord _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch.
      // LIMIT 1 keeps the cursor to at most one row.
      if (_cursor.moveToFirst()) {
        _result = new BookRecord();
        final String _tmpAnnotationId;
        // isNull is checked first so that a stored NULL reaches setUuid as Java null. annotationId
        // feeds uuid, the same pairing binder slot 1 uses.
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _result.setUuid(_tmpAnnotationId);
        // id is read with getInt and has no isNull check, unlike the text columns. Its value goes
        // to pageCount, the same pairing as slot 2 of the binders.
        _result.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        // idRef feeds title, and just below book_id feeds author: the same pairing as binder slots
        // 3 and 4. Changing one side alone would write values into the wrong columns on the next
        // update.
        _result.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _result.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        // Any non-zero integer reads as true: 1 or 2 gives true, and 0 gives false. Values written
        // by the binders are always 0 or 1.
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _result.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _result.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        // content_cfi, the column the finders filter on, is kept in thumbnail, and color is kept
        // in localPath just below.
        _result.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _result.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        // The deleted column comes back through setSynced, the reverse of isSynced() in binder
        // slot 10.
        _result.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        // is_sync comes back through setEnabled, the reverse of isEnabled() in binder slot 13.
        _result.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        // contextReadingPoint completes the record through setExtra; at this point all fourteen
        // columns have been copied.
        _result.setExtra(_tmpContextReadingPoint);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // Closing in finally keeps the cursor from staying open when mapping a row throws.
      // _statement.release() runs after it on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose book_id matches the argument by LIKE, with no flag filter and no fixed
   * order. When nothing matches, the list is empty rather than null.
   */
  @Override
  public List<BookRecord> findAllByUser(final String book_id) {
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ?";
    // One argument slot. A null book_id binds NULL and yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      // getCount sizes the list up front, which makes the cursor count the rows before the loop
      // reads them. Zero rows give an empty list with capacity 0.
      final List<BookRecord> _result = new ArrayList<BookRecord>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits each row exactly once,
      // starting with the first, and returns false after the last.
      while (_cursor.moveToNext()) {
        final BookRecord _item;
        _item = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _item.setUuid(_tmpAnnotationId);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _item.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _item.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _item.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _item.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _item.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _item.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _item.setExtra(_tmpContextReadingPoint);
        // Each row becomes a distinct new BookRecord object added to the list in cursor order.
        _result.add(_item);
      }
      // The returned list is a snapshot: later writes to the table do not change it, so callers
      // must query again to see them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one bookmark row for the book and content_cfi, or null. The SQL has no LIMIT, so the
   * cursor may hold several matches; only the first is read, and the rest are dropped when the
   * cursor closes.
   */
  @Override
  public BookRecord findByKeyAndIndex(final String book_id, final String content_cfi) {
    // is_bookmark LIKE 1 compares the stored integer with the literal as text. Only rows holding
    // 1, meaning records saved with isFavorite() true, pass; rows holding 0 or NULL are left out.
    // The deleted flag is not tested.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND content_cfi LIKE ? AND is_bookmark LIKE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    _argIndex = 2;
    if (content_cfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content_cfi);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      final BookRecord _result;
      // When several rows match, which one comes first is up to SQLite, since there is no ORDER
      // BY.
      if (_cursor.moveToFirst()) {
        _result = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _result.setUuid(_tmpAnnotationId);
        _result.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _result.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _result.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _result.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _result.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _result.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _result.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _result.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _result.setExtra(_tmpContextReadingPoint);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one bookmark row of the given book and idRef whose content_cfi lies in a half-open
   * range: from itemById, inclusive, to nextItemById, exclusive. Returns null when no row falls
   * inside or when either bound is null.
   */
  @Override
  public BookRecord findExact(final String book_id, final String idRef, final String itemById,
      final String nextItemById) {
    // The range uses plain string comparison, not LIKE, so it is case-sensitive when the column
    // uses SQLite's default collation. Example: with bounds "ch2" and "ch3", a content_cfi of
    // "ch2/10" is returned because it sorts at or after "ch2" and before "ch3". "ch3" itself is
    // excluded by the strict <. Bounds given the other way round, "ch3" then "ch2", select
    // nothing.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND idRef LIKE ? AND content_cfi >= ? AND content_cfi < ? AND is_bookmark LIKE 1";
    // Four slots, bound in the order of the ? in _sql: book_id, idRef, lower bound, upper bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    _argIndex = 2;
    if (idRef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idRef);
    }
    // Slot 3 is the inclusive lower bound. Passing the same string as slot 4 makes the range
    // empty, and the method returns null.
    _argIndex = 3;
    if (itemById == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemById);
    }
    _argIndex = 4;
    if (nextItemById == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nextItemById);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      final BookRecord _result;
      // Only the first in-range match is read. If several bookmarks fall inside the range, one of
      // them is returned, with no defined choice.
      if (_cursor.moveToFirst()) {
        _result = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _result.setUuid(_tmpAnnotationId);
        _result.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _result.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _result.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _result.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _result.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _result.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _result.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _result.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _result.setExtra(_tmpContextReadingPoint);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the row whose annotationId equals the record's uuid, inside a transaction. A record
   * with no matching row removes nothing and the method returns normally.
   */
  @Override
  public void delete(final BookRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the uuid through the deletion adapter and executes the DELETE. An exception
      // here skips setTransactionSuccessful, so endTransaction rolls the delete back.
      __deletionAdapterOfBookRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row whose annotationId equals the record's uuid with the
   * record's current values, inside a transaction. A record that is not stored yet is not inserted
   * by this call.
   */
  @Override
  public void update(final BookRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update adapter acquires its shared statement, binds fifteen slots and runs the UPDATE.
      // A constraint failure under OR ABORT throws out of this call.
      __updateAdapterOfBookRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row of the table mapped to BookRecord, in no fixed order. An empty table gives
   * an empty list.
   */
  @Override
  public List<BookRecord> getAll() {
    final String _sql = "SELECT * FROM Annotation";
    // The SQL has no placeholders, so 0 is passed and nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Every finder follows the same order: bind, check the transaction context, query, read, then
    // close and release in finally. getAll simply skips the bind step.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      // The whole table is counted and turned into objects in one call, so memory use grows with
      // the row count.
      final List<BookRecord> _result = new ArrayList<BookRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookRecord _item;
        _item = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _item.setUuid(_tmpAnnotationId);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _item.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _item.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _item.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _item.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _item.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _item.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _item.setExtra(_tmpContextReadingPoint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each row whose deleted column is 1; for rows written by this DAO, these are records
   * stored with isSynced() true. Returns an empty list when there are none.
   */
  @Override
  public List<BookRecord> listAllActive() {
    // Rows flagged deleted stay in the table and are returned here until delete or clearAll
    // removes them.
    final String _sql = "SELECT * FROM Annotation WHERE deleted LIKE 1";
    // The filter is a literal in the SQL, so the query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      final List<BookRecord> _result = new ArrayList<BookRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookRecord _item;
        _item = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _item.setUuid(_tmpAnnotationId);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _item.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _item.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _item.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _item.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _item.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _item.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _item.setExtra(_tmpContextReadingPoint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookRecord findFirstByUser(final String book_id, final String content_cfi) {
    // This uses the same filter as findByKeyAndIndex, but the LIMIT 1 in the SQL lets SQLite stop
    // after the first match. As there, deleted rows are not excluded and the chosen row is not
    // fixed without ORDER BY.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND content_cfi LIKE ? AND is_bookmark LIKE 1 LIMIT 1 ";
    // Two slots, bound in SQL order: book_id first, then content_cfi.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    _argIndex = 2;
    if (content_cfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content_cfi);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      final BookRecord _result;
      // With LIMIT 1 the cursor holds zero or one row, so moveToFirst alone decides between a
      // record and null.
      if (_cursor.moveToFirst()) {
        _result = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _result.setUuid(_tmpAnnotationId);
        _result.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _result.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _result.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _result.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _result.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _result.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _result.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _result.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _result.setExtra(_tmpContextReadingPoint);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the rows of one book and idRef that are not bookmarks and not flagged deleted, meaning
   * records stored with isFavorite() and isSynced() both false. The list is empty when none
   * qualify.
   */
  @Override
  public List<BookRecord> findAllMatching(final String book_id, final String idRef) {
    // is_bookmark LIKE 0 and deleted LIKE 0 pass only rows storing 0 in both columns. A NULL in
    // either column makes its test NULL, so such a row is left out as well.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND idRef LIKE ? AND is_bookmark LIKE 0 AND deleted LIKE 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    _argIndex = 2;
    if (idRef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idRef);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      // The list is sized from the cursor's row count; an unmatched book or idRef yields an empty
      // list.
      final List<BookRecord> _result = new ArrayList<BookRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookRecord _item;
        _item = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _item.setUuid(_tmpAnnotationId);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _item.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _item.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _item.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _item.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _item.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _item.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _item.setExtra(_tmpContextReadingPoint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists rows of one book and idRef whose content_cfi holds no text, whether NULL or empty.
   * Bookmark and deleted flags are not tested, so both kinds of row can appear.
   */
  @Override
  public List<BookRecord> findAllByPair(final String book_id, final String idRef) {
    // Both tests are needed: for a NULL value, content_cfi = '' evaluates to NULL, not true.
    // Without IS NULL, rows whose thumbnail was saved as null would be missed.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND idRef LIKE ? AND (content_cfi IS NULL OR content_cfi = '')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    _argIndex = 2;
    if (idRef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idRef);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      // Rows are collected in cursor order, which without ORDER BY is whatever order SQLite
      // produces.
      final List<BookRecord> _result = new ArrayList<BookRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookRecord _item;
        _item = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _item.setUuid(_tmpAnnotationId);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _item.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _item.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _item.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _item.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        // content_cfi comes back into thumbnail; for rows of this query it is either null or the
        // empty string.
        _item.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _item.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _item.setExtra(_tmpContextReadingPoint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose is_sync column is 0, meaning records stored with isEnabled() false,
   * across all books and whatever their deleted or bookmark flags.
   */
  @Override
  public List<BookRecord> getAllPending() {
    // No book filter and no arguments. The 0 in the SQL is a literal compared as text with the
    // stored integer.
    final String _sql = "SELECT * FROM Annotation WHERE is_sync LIKE 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      final List<BookRecord> _result = new ArrayList<BookRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookRecord _item;
        _item = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _item.setUuid(_tmpAnnotationId);
        _item.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _item.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _item.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _item.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _item.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _item.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _item.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _item.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _item.setExtra(_tmpContextReadingPoint);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by book_id and annotationId. Returns null when the pair matches nothing or
   * when either argument is null.
   */
  @Override
  public BookRecord findByIdAndOwner(final String book_id, final String annotationId) {
    // Unlike delete and update, which match annotationId with =, this lookup uses LIKE: ASCII case
    // is ignored, and % or _ in the argument act as wildcards. LIMIT 1 keeps at most one of
    // several matches.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND annotationId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (book_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book_id);
    }
    _argIndex = 2;
    if (annotationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, annotationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdRef = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfIsBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfContextReadingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "contextReadingPoint");
      final BookRecord _result;
      // A row found here carries its stored uuid, so passing the result to delete or update
      // targets exactly that row with =.
      if (_cursor.moveToFirst()) {
        _result = new BookRecord();
        final String _tmpAnnotationId;
        if (_cursor.isNull(_cursorIndexOfAnnotationId)) {
          _tmpAnnotationId = null;
        } else {
          _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        }
        _result.setUuid(_tmpAnnotationId);
        _result.setPageCount(_cursor.getInt(_cursorIndexOfId));
        final String _tmpIdRef;
        if (_cursor.isNull(_cursorIndexOfIdRef)) {
          _tmpIdRef = null;
        } else {
          _tmpIdRef = _cursor.getString(_cursorIndexOfIdRef);
        }
        _result.setTitle(_tmpIdRef);
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        _result.setAuthor(_tmpBookId);
        final boolean _tmpIsBookmark;
        _tmpIsBookmark = _cursor.getInt(_cursorIndexOfIsBookmark) != 0;
        _result.setFavorite(_tmpIsBookmark);
        final String _tmpNotes;
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _tmpNotes = null;
        } else {
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.setPublisher(_tmpNotes);
        final String _tmpSelectedText;
        if (_cursor.isNull(_cursorIndexOfSelectedText)) {
          _tmpSelectedText = null;
        } else {
          _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        }
        _result.setCover(_tmpSelectedText);
        final String _tmpContent_cfi;
        if (_cursor.isNull(_cursorIndexOfContentCfi)) {
          _tmpContent_cfi = null;
        } else {
          _tmpContent_cfi = _cursor.getString(_cursorIndexOfContentCfi);
        }
        _result.setThumbnail(_tmpContent_cfi);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _result.setLocalPath(_tmpColor);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setSynced(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setTimestamp(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        _tmpIsSync = _cursor.getInt(_cursorIndexOfIsSync) != 0;
        _result.setEnabled(_tmpIsSync);
        final String _tmpContextReadingPoint;
        if (_cursor.isNull(_cursorIndexOfContextReadingPoint)) {
          _tmpContextReadingPoint = null;
        } else {
          _tmpContextReadingPoint = _cursor.getString(_cursorIndexOfContextReadingPoint);
        }
        _result.setExtra(_tmpContextReadingPoint);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds one record inside a transaction. Because of INSERT OR IGNORE, a record that conflicts
   * with a stored row is dropped and the method still returns normally, so it cannot overwrite;
   * update is the call for that.
   */
  @Override
  public void insert(final BookRecord word) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds fourteen slots from the record, executes
      // it and releases the statement. The new row id is not returned.
      __insertionAdapterOfBookRecord.insert(word);
      __db.setTransactionSuccessful();
    } finally {
      // Commits when setTransactionSuccessful ran and rolls back otherwise. If the caller already
      // opened a transaction on this thread, the final outcome is decided by that outer
      // transaction.
      __db.endTransaction();
    }
  }
}
