/*
 * Stores BookRecord objects in the Holds table through a RoomDatabase. Each write runs in its own
 * transaction through a statement adapter built once, and each read runs a SQL query and turns
 * cursor rows into BookRecord objects. Properties are matched to columns by position rather than
 * by name: the title is stored in record_id, the subtitle in title, the author in issue_date, and
 * so on, and both readers reverse the same mapping. As a result, a record that is written and read
 * back keeps its values. insertAll and update both use INSERT OR REPLACE, so a row that clashes on
 * a key is replaced rather than failing.
 */
package app.holds2;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import user.model.BookRecord;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HoldDaoImpl implements HoldDao {
  // Shared by every adapter and query; each method opens its transaction or query on it.
  private final RoomDatabase __db;

  // Binds all 15 properties for the INSERT OR REPLACE used by both insertAll and update.
  private final EntityInsertionAdapter<BookRecord> __insertionAdapterOfBookRecord;

  // Deletes by the id column only.
  private final EntityDeletionOrUpdateAdapter<BookRecord> __deletionAdapterOfBookRecord;

  private final EntityDeletionOrUpdateAdapter<BookRecord> __updateAdapterOfBookRecord;

  // Reusable DELETE of every row, acquired and released around each deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HoldDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter is built once here and reused on every call.
    this.__insertionAdapterOfBookRecord = new EntityInsertionAdapter<BookRecord>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that conflicts with a unique or primary key constraint
        // replaces the existing row instead of aborting.
        return "INSERT OR REPLACE INTO `Holds` (`id`,`record_id`,`available`,`start_time`,`notified_time`,`available_until_time`,`status`,`issue_date`,`title`,`author`,`cover_url`,`format`,`special_format`,`parent_record_id`,`rssRhId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The title is written to the second column, record_id, which findByRecordId searches.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The three long values go to start_time, notified_time and available_until_time, in that
        // order.
        stmt.bindLong(4, value.getModificationDate());
        stmt.bindLong(5, value.getExpiryDate());
        stmt.bindLong(6, value.getCreationDate());
        // The format is stored in status; then the author goes to issue_date, subtitle to title,
        // cover URL to author, language to cover_url, description to format, ISBN to
        // special_format, summary to parent_record_id and publisher to rssRhId.
        if (value.getFormat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFormat());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAuthor());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubtitle());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCoverUrl());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLanguage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIsbn());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSummary());
        }
        if (value.getPublisher() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPublisher());
        }
      }
    };
    this.__deletionAdapterOfBookRecord = new EntityDeletionOrUpdateAdapter<BookRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Holds` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // This holds an UPDATE statement even though its type is EntityDeletionOrUpdateAdapter. The update method
    // below does not use it.
    this.__updateAdapterOfBookRecord = new EntityDeletionOrUpdateAdapter<BookRecord>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Holds` SET `id` = ?,`record_id` = ?,`available` = ?,`start_time` = ?,`notified_time` = ?,`available_until_time` = ?,`status` = ?,`issue_date` = ?,`title` = ?,`author` = ?,`cover_url` = ?,`format` = ?,`special_format` = ?,`parent_record_id` = ?,`rssRhId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final int _tmp;
        _tmp = value.getActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getModificationDate());
        stmt.bindLong(5, value.getExpiryDate());
        stmt.bindLong(6, value.getCreationDate());
        if (value.getFormat() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFormat());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAuthor());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubtitle());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCoverUrl());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLanguage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getIsbn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIsbn());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSummary());
        }
        if (value.getPublisher() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPublisher());
        }
        // The 16th parameter repeats the id for the WHERE clause, so a null id matches no row.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
    // One DELETE with no WHERE clause, which empties the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Holds";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is released in finally so it can be reused even if execute throws; without
    // setTransactionSuccessful, endTransaction rolls the delete back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(List<BookRecord> bookRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: if any row fails, endTransaction rolls back
      // every row of this call, and an empty list writes nothing.
      __insertionAdapterOfBookRecord.insert(bookRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BookRecord findByRecordId(String recordId) {
    // With LIKE, % and _ in recordId act as wildcards and SQLite ignores ASCII case; the second
    // column matched, parent_record_id, holds the summary, and with LIMIT 1 and no ORDER BY, which
    // match is returned is not fixed.
    final String _sql = "SELECT * FROM Holds WHERE record_id LIKE ? or  parent_record_id LIKE ? LIMIT 1";
    // The pooled query has room for two arguments and is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null recordId binds NULL to both parameters; LIKE NULL is never true, so the method then
    // returns null.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    _argIndex = 2;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    __db.assertNotSuspendingTransaction();
    // Called with no cancellation signal and without copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, so the mapping does not depend on column order,
      // and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      // start_time holds the modification date, notified_time the expiry date and
      // available_until_time the creation date, matching how the insert binds them.
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
      final BookRecord _result;
      // moveToFirst is false for an empty result, which gives null rather than an exception.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        // Each nullable string column is tested with isNull first, so SQL NULL becomes Java null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        // record_id is read back into the title, reversing the insert.
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfRecordId);
        }
        final boolean _tmpIsActive;
        final int _tmp;
        // The available flag is read as an int, and any nonzero value means active.
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpIsActive = _tmp != 0;
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getLong(_cursorIndexOfExpiryDate);
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        final String _tmpFormat;
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _tmpFormat = null;
        } else {
          _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpIsbn;
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _tmpIsbn = null;
        } else {
          _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpPublisher;
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _tmpPublisher = null;
        } else {
          _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        // Values are passed in the BookRecord constructor's parameter order, which differs from
        // the column order; e.g. the creation date read from available_until_time is the fourth
        // argument.
        _result = new BookRecord(_tmpId,_tmpTitle,_tmpIsActive,_tmpCreationDate,_tmpModificationDate,_tmpExpiryDate,_tmpAuthor,_tmpPublisher,_tmpSubtitle,_tmpCoverUrl,_tmpLanguage,_tmpFormat,_tmpIsbn,_tmpSummary,_tmpDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(BookRecord bookRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE by id, so a record that is not in the table changes nothing.
      __deletionAdapterOfBookRecord.handle(bookRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BookRecord bookRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes through the INSERT OR REPLACE adapter, so a record that is not stored yet is
      // inserted rather than ignored.
      __insertionAdapterOfBookRecord.insert(bookRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookRecord> getAll() {
    final String _sql = "SELECT * FROM Holds";
    // The query takes no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Uses the same query settings as findByRecordId.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfModificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
      // Presized to the row count; an empty table returns an empty list, never null.
      final List<BookRecord> _result = new ArrayList<BookRecord>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once.
      while (_cursor.moveToNext()) {
        final BookRecord _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfRecordId);
        }
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpIsActive = _tmp != 0;
        final long _tmpModificationDate;
        _tmpModificationDate = _cursor.getLong(_cursorIndexOfModificationDate);
        final long _tmpExpiryDate;
        _tmpExpiryDate = _cursor.getLong(_cursorIndexOfExpiryDate);
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        final String _tmpFormat;
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _tmpFormat = null;
        } else {
          _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpIsbn;
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _tmpIsbn = null;
        } else {
          _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpPublisher;
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _tmpPublisher = null;
        } else {
          _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        // Uses the same per-row mapping and argument order as findByRecordId.
        _item = new BookRecord(_tmpId,_tmpTitle,_tmpIsActive,_tmpCreationDate,_tmpModificationDate,_tmpExpiryDate,_tmpAuthor,_tmpPublisher,_tmpSubtitle,_tmpCoverUrl,_tmpLanguage,_tmpFormat,_tmpIsbn,_tmpSummary,_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
