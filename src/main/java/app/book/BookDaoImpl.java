/*
 * Implements BookDao over a Room database, binding and reading a Book field by field, with each
 * write run inside its own transaction. Insert goes through an insertion adapter whose SQL
 * replaces a conflicting row. The two delete methods borrow shared compiled statements and release
 * them after each call. findByRecordId maps at most one row back into a fresh Book. Only the six
 * reading-state columns are stored, so a loaded Book has no BookInfo until its getBookInfo looks
 * one up.
 */
package app.book;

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
public final class BookDaoImpl implements BookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  private final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;

  private final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

  private final SharedSQLiteStatement __clearBookStreamStatement;

  private final SharedSQLiteStatement __deleteBookStatement;

  public BookDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Parameter indexes 1 to 6 must stay in step with the column list in createQuery; reordering
    // either one shifts values into the wrong columns.
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Book` (`record_id`,`loan_id`,`download_progress`,`page_number`,`total_page`,`is_audio_book`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Book entity) {
        // A null record id or loan id is bound as SQL NULL rather than as a string.
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
        if (entity.getLoanId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLoanId());
        }
        // The numeric fields have no null case: progress and total page bind as longs, and the
        // page number binds as a double so a fractional position survives.
        statement.bindLong(3, entity.getDownloadProgress());
        statement.bindDouble(4, entity.getPageNumber());
        statement.bindLong(5, entity.getTotalPage());
        final int _tmp;
        // The audio flag is stored as an integer: true binds 1 and false binds 0.
        _tmp = entity.isAudioBook() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    // Binds only the entity's record id, which fills the single WHERE placeholder.
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `Book` WHERE `record_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Book entity) {
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
      }
    };
    // Binds the same six values as the insertion adapter at indexes 1 to 6, then the record id
    // again at index 7 for the WHERE clause. Because both take the same value, an update never
    // moves a row to a new key.
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes SQLite stop this statement and undo its changes on a constraint conflict.
        return "UPDATE OR ABORT `Book` SET `record_id` = ?,`loan_id` = ?,`download_progress` = ?,`page_number` = ?,`total_page` = ?,`is_audio_book` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Book entity) {
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
        if (entity.getLoanId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLoanId());
        }
        statement.bindLong(3, entity.getDownloadProgress());
        statement.bindDouble(4, entity.getPageNumber());
        statement.bindLong(5, entity.getTotalPage());
        final int _tmp;
        _tmp = entity.isAudioBook() ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.getRecordId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRecordId());
        }
      }
    };
    this.__clearBookStreamStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This clears the Book table, so deleteAll removes every Book row.
        final String query = "DELETE FROM Book";
        return query;
      }
    };
    this.__deleteBookStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String query = "DELETE FROM Book WHERE record_id = ?";
        return query;
      }
    };
  }

  // Returns an empty list because this DAO declares no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Room check that throws if this blocking call runs inside a suspending transaction; the same
  // check opens each method here.
  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The shared compiled statement is borrowed here and handed back in finally, so later calls
    // can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__clearBookStreamStatement.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__clearBookStreamStatement.release(_stmt);
    }
  }

  @Override
  public Book findByRecordId(final String recordid) {
    // The record id is matched exactly, and LIMIT 1 returns only the first match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Book WHERE record_id = ? LIMIT 1", 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and NULL never equals a column value, so it matches no row and the
    // method returns null.
    if (recordid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordid);
    }
    this.__db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column indexes are resolved before checking for a row, so a missing column throws even
      // when the result is empty.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "page_number");
      final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
      final int _cursorIndexOfAudioBook = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio_book");
      final Book _result;
      // When no row matches, the result is null, so callers must handle a missing Book.
      if (_cursor.moveToFirst()) {
        _result = new Book();
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final String _tmpLoanId;
        if (_cursor.isNull(_cursorIndexOfLoanId)) {
          _tmpLoanId = null;
        } else {
          _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        }
        _result.setLoanId(_tmpLoanId);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        _result.setDownloadProgress(_tmpDownloadProgress);
        final double _tmpPageNumber;
        _tmpPageNumber = _cursor.getDouble(_cursorIndexOfPageNumber);
        _result.setPageNumber(_tmpPageNumber);
        final int _tmpTotalPage;
        _tmpTotalPage = _cursor.getInt(_cursorIndexOfTotalPage);
        _result.setTotalPage(_tmpTotalPage);
        final boolean _tmpAudioBook;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAudioBook);
        // Any non-zero stored value reads as true: 1 gives true and 0 gives false.
        _tmpAudioBook = _tmp != 0;
        _result.setAudioBook(_tmpAudioBook);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are released on every path, including exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same pattern as deleteAll (borrow, bind, execute in a transaction, release); a null
  // id deletes nothing because NULL never equals a column value.
  @Override
  public void deleteByRecordId(final String recordid) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__deleteBookStatement.acquire();
    int _argIndex = 1;
    if (recordid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordid);
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__deleteBookStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final Book book) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Because the insertion SQL is INSERT OR REPLACE, a row that conflicts on a unique
      // constraint is replaced instead of raising an error.
      this.__insertionAdapterOfBook.insert(book);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}
