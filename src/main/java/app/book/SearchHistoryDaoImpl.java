/*
 * Keeps search history as labels in the SearchHistory table, implementing SearchHistoryDao on a
 * RoomDatabase. Statements are compiled once in the constructor and reused. insert, deleteByLabel
 * and deleteAll each run inside a transaction, and getAll reads every row into a list.
 */
package app.book;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import search.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<SearchHistory> insertAdapter;

  private final SharedSQLiteStatement deleteByLabelStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public SearchHistoryDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        // If label is unique in the table, OR REPLACE lets a label already stored be written again
        // without an error, so repeating a search does not fail the batch.
        return "INSERT OR REPLACE INTO `SearchHistory` (`label`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        if (value.getLabel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabel());
        }
      }
    };
    this.deleteByLabelStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM  SearchHistory WHERE label = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchHistory";
        return _query;
      }
    };
  }

  // Returns an empty list because the only column is a string bound directly, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's check against blocking calls inside a suspending transaction runs before the
    // statement is acquired, so a failure here leaves nothing to release.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final List<SearchHistory> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is written in one transaction; if any row throws, none of them are kept.
      insertAdapter.insert(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByLabel(final String label) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByLabelStatement.acquire();
    int _argIndex = 1;
    // A null label deletes nothing, because label = NULL is never true in SQL.
    if (label == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, label);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByLabelStatement.release(_stmt);
    }
  }

  @Override
  public List<SearchHistory> getAll() {
    final String _sql = "SELECT * FROM SearchHistory";
    // Pooled query with no bind arguments; it is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // With no ORDER BY, rows arrive in whatever order SQLite returns them. An empty table gives
      // an empty list, never null.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item;
        final String _tmpLabel;
        // A stored NULL label becomes a SearchHistory whose label is null.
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
      _statement.release();
    }
  }
}
