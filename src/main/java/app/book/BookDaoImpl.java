package app.book;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.r_2;

import i5.f_2;
import i5.g_2;
import i5.l_2;
import i5.m_2;

import java.util.Collections;
import java.util.List;

import k5.b_2;
import k5.c_2;
import m5.k_2;

/**
 * Maps Book objects to the `Book` table; each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDaoImpl implements BookDao {
  private final r_2 __db;

  private final g_2<Book> __insertionAdapterOfBook;

  private final f_2<Book> __deletionAdapterOfBook;

  private final f_2<Book> __updateAdapterOfBook;

  private final m_2 __clearBookStreamStatement;

  private final m_2 __deleteBookStatement;

  public BookDaoImpl(final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new g_2<Book>(__db) {
      @Override
      @NonNull
      public String d() {
        // INSERT OR REPLACE overwrites any existing row with the same key instead of failing.
        return "INSERT OR REPLACE INTO `Book` (`record_id`,`loan_id`,`download_progress`,`page_number`,`total_page`,`is_audio_book`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void g(@NonNull final k_2 statement, @NonNull final Book entity) {
        if (entity.getRecordId() == null) {
          statement.W0(1);
        } else {
          statement.x0(1, entity.getRecordId());
        }
        if (entity.getLoanId() == null) {
          statement.W0(2);
        } else {
          statement.x0(2, entity.getLoanId());
        }
        statement.K0(3, entity.getDownloadProgress());
        statement.B(4, entity.getPageNumber());
        statement.K0(5, entity.getTotalPage());
        final int _tmp;
        // The boolean is stored as an integer: true as 1, false as 0.
        _tmp = entity.isAudioBook() ? 1 : 0;
        statement.K0(6, _tmp);
      }
    };
    this.__deletionAdapterOfBook = new f_2<Book>(__db) {
      @Override
      @NonNull
      public String d() {
        return "DELETE FROM `Book` WHERE `record_id` = ?";
      }

      @Override
      public void g(@NonNull final k_2 statement, @NonNull final Book entity) {
        if (entity.getRecordId() == null) {
          statement.W0(1);
        } else {
          statement.x0(1, entity.getRecordId());
        }
      }
    };
    this.__updateAdapterOfBook = new f_2<Book>(__db) {
      @Override
      @NonNull
      public String d() {
        // The record id is bound twice, once as the new value and once in the WHERE clause, so the
        // binder must fill all seven slots.
        return "UPDATE OR ABORT `Book` SET `record_id` = ?,`loan_id` = ?,`download_progress` = ?,`page_number` = ?,`total_page` = ?,`is_audio_book` = ? WHERE `record_id` = ?";
      }

      @Override
      public void g(@NonNull final k_2 statement, @NonNull final Book entity) {
        if (entity.getRecordId() == null) {
          statement.W0(1);
        } else {
          statement.x0(1, entity.getRecordId());
        }
        if (entity.getLoanId() == null) {
          statement.W0(2);
        } else {
          statement.x0(2, entity.getLoanId());
        }
        statement.K0(3, entity.getDownloadProgress());
        statement.B(4, entity.getPageNumber());
        statement.K0(5, entity.getTotalPage());
        final int _tmp;
        _tmp = entity.isAudioBook() ? 1 : 0;
        statement.K0(6, _tmp);
        if (entity.getRecordId() == null) {
          statement.W0(7);
        } else {
          statement.x0(7, entity.getRecordId());
        }
      }
    };
    this.__clearBookStreamStatement = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        // This clears the BookStream table, not Book, so deleteAll leaves the Book rows in place.
        final String query = "DELETE FROM BookStream";
        return query;
      }
    };
    this.__deleteBookStatement = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String query = "DELETE FROM Book WHERE record_id = ?";
        return query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    this.__db.d();
    final k_2 _stmt = this.__clearBookStreamStatement.a();
    // The statement runs inside a transaction; the finally block ends it and releases the
    // statement even when execution throws.
    this.__db.e();
    try {
      _stmt.x();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__clearBookStreamStatement.f(_stmt);
    }
  }

  @Override
  public Book findByRecordId(final String recordid) {
    // LIKE rather than = means '%' or '_' in the id act as wildcards, and LIMIT 1 returns only the
    // first match.
    final l_2 _statement = l_2.d("SELECT * FROM Book WHERE record_id LIKE ? LIMIT 1", 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and NULL LIKE anything matches no row, so the result is
    // null.
    if (recordid == null) {
      _statement.W0(_argIndex);
    } else {
      _statement.x0(_argIndex, recordid);
    }
    this.__db.d();
    final Cursor _cursor = c_2.b(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = b_2.e(_cursor, "record_id");
      final int _cursorIndexOfLoanId = b_2.e(_cursor, "loan_id");
      final int _cursorIndexOfDownloadProgress = b_2.e(_cursor, "download_progress");
      final int _cursorIndexOfPageNumber = b_2.e(_cursor, "page_number");
      final int _cursorIndexOfTotalPage = b_2.e(_cursor, "total_page");
      final int _cursorIndexOfAudioBook = b_2.e(_cursor, "is_audio_book");
      final Book _result;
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
        // Any nonzero stored value reads back as true.
        _tmpAudioBook = _tmp != 0;
        _result.setAudioBook(_tmpAudioBook);
      } else {
        // Returns null when no row matches; callers must check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public void deleteByRecordId(final String recordid) {
    this.__db.d();
    final k_2 _stmt = this.__deleteBookStatement.a();
    int _argIndex = 1;
    if (recordid == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.x0(_argIndex, recordid);
    }
    // The id is bound before the transaction starts, so a binding failure leaves no transaction
    // open.
    this.__db.e();
    try {
      _stmt.x();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__deleteBookStatement.f(_stmt);
    }
  }

  @Override
  public void insert(final Book book) {
    this.__db.d();
    this.__db.e();
    try {
      this.__insertionAdapterOfBook.i(book);
      this.__db.A();
    } finally {
      this.__db.i();
    }
  }
}
