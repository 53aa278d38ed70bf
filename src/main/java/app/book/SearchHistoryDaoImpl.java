package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import i5.g_2;
import i5.l_2;
import i5.m_2;
import k5.b_2;
import k5.c_2;
import m5.k_2;
import search.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data-access object for the SearchHistory table, which holds only labels.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase db;

  private final g_2<SearchHistory> insertAdapter;

  private final m_2 deleteByLabelStatement;

  private final m_2 deleteAllStatement;

  public SearchHistoryDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new g_2<SearchHistory>(__db) {
      @Override
      public String d() {
        // REPLACE keeps a single row per conflicting label instead of failing on a duplicate.
        return "INSERT OR REPLACE INTO `SearchHistory` (`label`) VALUES (?)";
      }

      @Override
      public void g(k_2 stmt, SearchHistory value) {
        if (value.getLabel() == null) {
          stmt.W0(1);
        } else {
          stmt.x0(1, value.getLabel());
        }
      }
    };
    this.deleteByLabelStatement = new m_2(__db) {
      @Override
      public String d() {
        // The match is exact and case-sensitive, unlike the LIKE lookups in the other DAOs. A null
        // label deletes nothing.
        final String _query = "DELETE FROM  SearchHistory WHERE label = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM SearchHistory";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    final k_2 _stmt = deleteAllStatement.a();
    db.beginTransaction();
    try {
      _stmt.x();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.f(_stmt);
    }
  }

  @Override
  public void insert(final List<SearchHistory> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, and an empty list commits without writing
      // anything.
      insertAdapter.h(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByLabel(final String label) {
    db.assertNotSuspendingTransaction();
    final k_2 _stmt = deleteByLabelStatement.a();
    int _argIndex = 1;
    if (label == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.x0(_argIndex, label);
    }
    db.beginTransaction();
    try {
      _stmt.x();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByLabelStatement.f(_stmt);
    }
  }

  @Override
  public List<SearchHistory> getAll() {
    // No ORDER BY is given, so the order of the returned labels is not guaranteed.
    final String _sql = "SELECT * FROM SearchHistory";
    final l_2 _statement = l_2.d(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = c_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfLabel = b_2.e(_cursor, "label");
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item;
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item = new SearchHistory(_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }
}
