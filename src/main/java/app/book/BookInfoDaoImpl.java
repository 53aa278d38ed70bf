/*
 * Implements BookInfoDao over a Room database, mapping fifteen BookInfo fields to columns of the
 * BookInfo table. Insert and update run their adapters inside a transaction, and the two deletes
 * borrow shared compiled statements around each call. findByRecordId builds at most one BookInfo
 * from the first matching row. Writes read values through BookInfo's getters, so what is stored is
 * each getter's output: image becomes the space-stripped image name, and getMediaId may query
 * LoanSource and fill the entity's media id during binding. Reads go the other way, through
 * setters, addFormat and one direct field assignment.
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
public final class BookInfoDaoImpl implements BookInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookInfo> __insertionAdapterOfBookInfo;

  private final EntityDeletionOrUpdateAdapter<BookInfo> __deletionAdapterOfBookInfo;

  private final EntityDeletionOrUpdateAdapter<BookInfo> __updateAdapterOfBookInfo;

  private final SharedSQLiteStatement __clearBookInfoStatement;

  private final SharedSQLiteStatement __deleteBookInfoStatement;

  public BookInfoDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 15 follow the column list in createQuery. The column names here and in
    // findByRecordId must match the table schema exactly, including case and spelling.
    this.__insertionAdapterOfBookInfo = new EntityInsertionAdapter<BookInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A row that conflicts on a unique constraint is deleted and this one is inserted in its
        // place.
        return "INSERT OR REPLACE INTO `BookInfo` (`record_id`,`Author`,`title`,`publiser`,`resume`,`materials`,`image`,`original_image_url`,`isbn`,`file_format`,`format`,`file_size`,`response_size`,`media_id`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BookInfo entity) {
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
        // getAuthor returns an empty string for null, so this column receives an empty string
        // rather than NULL. The same holds for title, file format and format.
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuthor());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getPublisher() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPublisher());
        }
        if (entity.getResume() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getResume());
        }
        if (entity.getMaterials() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMaterials());
        }
        // Writes getImageName, so an image value containing spaces is stored without them; for
        // example, "a b.png" is stored as "ab.png".
        if (entity.getImageName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getImageName());
        }
        if (entity.getOriginalImageUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOriginalImageUrl());
        }
        if (entity.getIsbn() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getIsbn());
        }
        if (entity.getFileFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileFormat());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFormat());
        }
        // Sizes are bound as longs with no null case, so unset sizes are stored as 0.
        statement.bindLong(12, entity.getFileSize());
        statement.bindLong(13, entity.getResponseSize());
        // getMediaId queries LoanSource through Koin and may fill the entity's mediaId as a side
        // effect of this insert; it yields an empty string when nothing is found.
        if (entity.getMediaId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMediaId());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLanguage());
        }
      }
    };
    // Binds only the record id, which fills the single WHERE placeholder.
    this.__deletionAdapterOfBookInfo = new EntityDeletionOrUpdateAdapter<BookInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `BookInfo` WHERE `record_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BookInfo entity) {
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
      }
    };
    // Binds the same fifteen values as the insertion adapter, then the record id again at index 16
    // for the WHERE clause. Because both take the same value, an update never changes a row's key.
    this.__updateAdapterOfBookInfo = new EntityDeletionOrUpdateAdapter<BookInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A constraint conflict aborts this statement and undoes its changes; when no row has the
        // record id, nothing is updated.
        return "UPDATE OR ABORT `BookInfo` SET `record_id` = ?,`Author` = ?,`title` = ?,`publiser` = ?,`resume` = ?,`materials` = ?,`image` = ?,`original_image_url` = ?,`isbn` = ?,`file_format` = ?,`format` = ?,`file_size` = ?,`response_size` = ?,`media_id` = ?,`language` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BookInfo entity) {
        if (entity.getRecordId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRecordId());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAuthor());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getPublisher() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPublisher());
        }
        if (entity.getResume() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getResume());
        }
        if (entity.getMaterials() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMaterials());
        }
        // As on insert, image is written space-stripped, and the getMediaId call for index 14 may
        // query LoanSource.
        if (entity.getImageName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getImageName());
        }
        if (entity.getOriginalImageUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOriginalImageUrl());
        }
        if (entity.getIsbn() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getIsbn());
        }
        if (entity.getFileFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFileFormat());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFormat());
        }
        statement.bindLong(12, entity.getFileSize());
        statement.bindLong(13, entity.getResponseSize());
        if (entity.getMediaId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMediaId());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLanguage());
        }
        if (entity.getRecordId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getRecordId());
        }
      }
    };
    // Shared statement that removes every BookInfo row; deleteAll uses it.
    this.__clearBookInfoStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String query = "DELETE FROM BookInfo";
        return query;
      }
    };
    // Shared statement for deleteByRecordId, with the id bound at parameter 1.
    this.__deleteBookInfoStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String query = "DELETE FROM BookInfo WHERE record_id = ?";
        return query;
      }
    };
  }

  // Returns an empty list because this DAO declares no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room check that throws if this blocking call runs inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    // Borrowed here and released in finally, so the compiled statement stays reusable even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = this.__clearBookInfoStatement.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the delete back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__clearBookInfoStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final BookInfo bookInfo) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A row conflicting with the inserted one is replaced rather than raising an error.
      this.__insertionAdapterOfBookInfo.insert(bookInfo);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public BookInfo findByRecordId(final String recordid) {
    // The record id is matched exactly; only the first match is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BookInfo WHERE record_id = ? LIMIT 1", 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, which equals nothing, so no row is found and the method returns
    // null.
    if (recordid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordid);
    }
    this.__db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Indexes are resolved before moving to the first row, so a missing column throws even on an
      // empty result.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "Author");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publiser");
      final int _cursorIndexOfResume = CursorUtil.getColumnIndexOrThrow(_cursor, "resume");
      final int _cursorIndexOfMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "materials");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfOriginalImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfResponseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "response_size");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final BookInfo _result;
      if (_cursor.moveToFirst()) {
        // Starts from the no-argument constructor rather than the Record one, so loading runs no
        // cover download, no preload and no LoanedBookDao lookup.
        _result = new BookInfo();
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.setRecordId(_tmpRecordId);
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        _result.setAuthor(_tmpAuthor);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpPublisher;
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _tmpPublisher = null;
        } else {
          _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        _result.setPublisher(_tmpPublisher);
        final String _tmpResume;
        if (_cursor.isNull(_cursorIndexOfResume)) {
          _tmpResume = null;
        } else {
          _tmpResume = _cursor.getString(_cursorIndexOfResume);
        }
        _result.setResume(_tmpResume);
        final String _tmpMaterials;
        if (_cursor.isNull(_cursorIndexOfMaterials)) {
          _tmpMaterials = null;
        } else {
          _tmpMaterials = _cursor.getString(_cursorIndexOfMaterials);
        }
        _result.setMaterials(_tmpMaterials);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        // setImage turns a NULL column into an empty string, while the other string setters keep
        // null as it is.
        _result.setImage(_tmpImage);
        final String _tmpOriginalImageUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalImageUrl)) {
          _tmpOriginalImageUrl = null;
        } else {
          _tmpOriginalImageUrl = _cursor.getString(_cursorIndexOfOriginalImageUrl);
        }
        // Assigned directly because BookInfo has no setter for this field.
        _result.originalImageUrl = _tmpOriginalImageUrl;
        final String _tmpIsbn;
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _tmpIsbn = null;
        } else {
          _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        _result.setIsbn(_tmpIsbn);
        final String _tmpFileFormat;
        if (_cursor.isNull(_cursorIndexOfFileFormat)) {
          _tmpFileFormat = null;
        } else {
          _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
        }
        _result.setFileFormat(_tmpFileFormat);
        final String _tmpFormat;
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _tmpFormat = null;
        } else {
          _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        }
        // On a fresh object the format is empty, so addFormat simply stores the column value
        // ("epub" stays "epub"). A NULL column leaves format null, which getFormat reports as
        // empty.
        _result.addFormat(_tmpFormat);
        final long _tmpFileSize;
        // Numeric columns are read without a null check.
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final long _tmpResponseSize;
        _tmpResponseSize = _cursor.getLong(_cursorIndexOfResponseSize);
        _result.setResponseSize(_tmpResponseSize);
        final String _tmpMediaId;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMediaId = null;
        } else {
          _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        }
        // Sets the stored media id; a later getMediaId call resolves it again from LoanSource only
        // if this is null or empty.
        _result.setMediaId(_tmpMediaId);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _result.setLanguage(_tmpLanguage);
      } else {
        // When no row matches, the result is null, and Book.getBookInfo then falls back to an
        // empty BookInfo.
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
  // id deletes nothing.
  @Override
  public void deleteByRecordId(final String recordid) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__deleteBookInfoStatement.acquire();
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
      this.__deleteBookInfoStatement.release(_stmt);
    }
  }

  @Override
  public void update(final BookInfo bookInfo) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE OR ABORT statement. A BookInfo whose record id
      // has no row is left unsaved, with no error raised.
      this.__updateAdapterOfBookInfo.handle(bookInfo);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}
