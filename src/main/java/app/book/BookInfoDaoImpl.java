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
 * Maps BookInfo objects to the `BookInfo` table; each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookInfoDaoImpl implements BookInfoDao {
  private final r_2 __db;

  private final g_2<BookInfo> __insertionAdapterOfBookInfo;

  private final f_2<BookInfo> __deletionAdapterOfBookInfo;

  private final f_2<BookInfo> __updateAdapterOfBookInfo;

  private final m_2 __clearBookInfoStatement;

  private final m_2 __deleteBookInfoStatement;

  public BookInfoDaoImpl(final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookInfo = new g_2<BookInfo>(__db) {
      @Override
      @NonNull
      public String d() {
        // The column names `Author` and `publiser` are written as they appear in the table;
        // renaming them here breaks the mapping.
        return "INSERT OR REPLACE INTO `BookInfo` (`record_id`,`Author`,`title`,`publiser`,`resume`,`materials`,`image`,`original_image_url`,`isbn`,`file_format`,`format`,`file_size`,`response_size`,`media_id`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(@NonNull final k_2 statement, @NonNull final BookInfo entity) {
        if (entity.getRecordId() == null) {
          statement.W0(1);
        } else {
          statement.x0(1, entity.getRecordId());
        }
        // Author, title, file format, format and media id getters never return null, so those
        // slots are never bound as NULL.
        if (entity.getAuthor() == null) {
          statement.W0(2);
        } else {
          statement.x0(2, entity.getAuthor());
        }
        if (entity.getTitle() == null) {
          statement.W0(3);
        } else {
          statement.x0(3, entity.getTitle());
        }
        if (entity.getPublisher() == null) {
          statement.W0(4);
        } else {
          statement.x0(4, entity.getPublisher());
        }
        if (entity.getResume() == null) {
          statement.W0(5);
        } else {
          statement.x0(5, entity.getResume());
        }
        if (entity.getMaterials() == null) {
          statement.W0(6);
        } else {
          statement.x0(6, entity.getMaterials());
        }
        // The stored image value is the name with spaces removed, not the raw image field.
        if (entity.getImageName() == null) {
          statement.W0(7);
        } else {
          statement.x0(7, entity.getImageName());
        }
        if (entity.getOriginalImageUrl() == null) {
          statement.W0(8);
        } else {
          statement.x0(8, entity.getOriginalImageUrl());
        }
        if (entity.getIsbn() == null) {
          statement.W0(9);
        } else {
          statement.x0(9, entity.getIsbn());
        }
        if (entity.getFileFormat() == null) {
          statement.W0(10);
        } else {
          statement.x0(10, entity.getFileFormat());
        }
        if (entity.getFormat() == null) {
          statement.W0(11);
        } else {
          statement.x0(11, entity.getFormat());
        }
        statement.K0(12, entity.getFileSize());
        statement.K0(13, entity.getResponseSize());
        // getMediaId may query LoanSource and fill mediaId as a side effect while binding.
        if (entity.getMediaId() == null) {
          statement.W0(14);
        } else {
          statement.x0(14, entity.getMediaId());
        }
        if (entity.getLanguage() == null) {
          statement.W0(15);
        } else {
          statement.x0(15, entity.getLanguage());
        }
      }
    };
    this.__deletionAdapterOfBookInfo = new f_2<BookInfo>(__db) {
      @Override
      @NonNull
      public String d() {
        return "DELETE FROM `BookInfo` WHERE `record_id` = ?";
      }

      @Override
      public void g(@NonNull final k_2 statement, @NonNull final BookInfo entity) {
        if (entity.getRecordId() == null) {
          statement.W0(1);
        } else {
          statement.x0(1, entity.getRecordId());
        }
      }
    };
    this.__updateAdapterOfBookInfo = new f_2<BookInfo>(__db) {
      @Override
      @NonNull
      public String d() {
        // The record id is bound twice, so the WHERE clause uses the entity's current id; a row
        // that was stored under another id is not updated.
        return "UPDATE OR ABORT `BookInfo` SET `record_id` = ?,`Author` = ?,`title` = ?,`publiser` = ?,`resume` = ?,`materials` = ?,`image` = ?,`original_image_url` = ?,`isbn` = ?,`file_format` = ?,`format` = ?,`file_size` = ?,`response_size` = ?,`media_id` = ?,`language` = ? WHERE `record_id` = ?";
      }

      @Override
      public void g(@NonNull final k_2 statement, @NonNull final BookInfo entity) {
        if (entity.getRecordId() == null) {
          statement.W0(1);
        } else {
          statement.x0(1, entity.getRecordId());
        }
        if (entity.getAuthor() == null) {
          statement.W0(2);
        } else {
          statement.x0(2, entity.getAuthor());
        }
        if (entity.getTitle() == null) {
          statement.W0(3);
        } else {
          statement.x0(3, entity.getTitle());
        }
        if (entity.getPublisher() == null) {
          statement.W0(4);
        } else {
          statement.x0(4, entity.getPublisher());
        }
        if (entity.getResume() == null) {
          statement.W0(5);
        } else {
          statement.x0(5, entity.getResume());
        }
        if (entity.getMaterials() == null) {
          statement.W0(6);
        } else {
          statement.x0(6, entity.getMaterials());
        }
        if (entity.getImageName() == null) {
          statement.W0(7);
        } else {
          statement.x0(7, entity.getImageName());
        }
        if (entity.getOriginalImageUrl() == null) {
          statement.W0(8);
        } else {
          statement.x0(8, entity.getOriginalImageUrl());
        }
        if (entity.getIsbn() == null) {
          statement.W0(9);
        } else {
          statement.x0(9, entity.getIsbn());
        }
        if (entity.getFileFormat() == null) {
          statement.W0(10);
        } else {
          statement.x0(10, entity.getFileFormat());
        }
        if (entity.getFormat() == null) {
          statement.W0(11);
        } else {
          statement.x0(11, entity.getFormat());
        }
        statement.K0(12, entity.getFileSize());
        statement.K0(13, entity.getResponseSize());
        if (entity.getMediaId() == null) {
          statement.W0(14);
        } else {
          statement.x0(14, entity.getMediaId());
        }
        if (entity.getLanguage() == null) {
          statement.W0(15);
        } else {
          statement.x0(15, entity.getLanguage());
        }
        if (entity.getRecordId() == null) {
          statement.W0(16);
        } else {
          statement.x0(16, entity.getRecordId());
        }
      }
    };
    this.__clearBookInfoStatement = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String query = "DELETE FROM BookInfo";
        return query;
      }
    };
    this.__deleteBookInfoStatement = new m_2(__db) {
      @Override
      @NonNull
      public String d() {
        final String query = "DELETE FROM BookInfo WHERE record_id = ?";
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
    final k_2 _stmt = this.__clearBookInfoStatement.a();
    this.__db.e();
    try {
      _stmt.x();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__clearBookInfoStatement.f(_stmt);
    }
  }

  @Override
  public void insert(final BookInfo bookInfo) {
    this.__db.d();
    this.__db.e();
    try {
      this.__insertionAdapterOfBookInfo.i(bookInfo);
      this.__db.A();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public BookInfo findByRecordId(final String recordid) {
    // LIKE rather than = lets '%' and '_' in the id act as wildcards; only the first match is
    // returned.
    final l_2 _statement = l_2.d("SELECT * FROM BookInfo WHERE record_id LIKE ? LIMIT 1", 1);
    int _argIndex = 1;
    if (recordid == null) {
      _statement.W0(_argIndex);
    } else {
      _statement.x0(_argIndex, recordid);
    }
    this.__db.d();
    final Cursor _cursor = c_2.b(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = b_2.e(_cursor, "record_id");
      final int _cursorIndexOfAuthor = b_2.e(_cursor, "Author");
      final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
      final int _cursorIndexOfPublisher = b_2.e(_cursor, "publiser");
      final int _cursorIndexOfResume = b_2.e(_cursor, "resume");
      final int _cursorIndexOfMaterials = b_2.e(_cursor, "materials");
      final int _cursorIndexOfImage = b_2.e(_cursor, "image");
      final int _cursorIndexOfOriginalImageUrl = b_2.e(_cursor, "original_image_url");
      final int _cursorIndexOfIsbn = b_2.e(_cursor, "isbn");
      final int _cursorIndexOfFileFormat = b_2.e(_cursor, "file_format");
      final int _cursorIndexOfFormat = b_2.e(_cursor, "format");
      final int _cursorIndexOfFileSize = b_2.e(_cursor, "file_size");
      final int _cursorIndexOfResponseSize = b_2.e(_cursor, "response_size");
      final int _cursorIndexOfMediaId = b_2.e(_cursor, "media_id");
      final int _cursorIndexOfLanguage = b_2.e(_cursor, "language");
      final BookInfo _result;
      if (_cursor.moveToFirst()) {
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
        // setImage turns a NULL column into "", so the image field never reads back as null.
        _result.setImage(_tmpImage);
        final String _tmpOriginalImageUrl;
        if (_cursor.isNull(_cursorIndexOfOriginalImageUrl)) {
          _tmpOriginalImageUrl = null;
        } else {
          _tmpOriginalImageUrl = _cursor.getString(_cursorIndexOfOriginalImageUrl);
        }
        // Assigned directly, so a NULL column leaves originalImageUrl null.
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
        // addFormat is applied to a fresh object whose format is "", so the stored value is taken
        // as is. A NULL column sets format to null, which getFormat reports as "".
        _result.addFormat(_tmpFormat);
        final long _tmpFileSize;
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
        _result.setMediaId(_tmpMediaId);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _result.setLanguage(_tmpLanguage);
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
    final k_2 _stmt = this.__deleteBookInfoStatement.a();
    int _argIndex = 1;
    if (recordid == null) {
      _stmt.W0(_argIndex);
    } else {
      _stmt.x0(_argIndex, recordid);
    }
    this.__db.e();
    try {
      _stmt.x();
      this.__db.A();
    } finally {
      this.__db.i();
      this.__deleteBookInfoStatement.f(_stmt);
    }
  }

  @Override
  public void update(final BookInfo bookInfo) {
    this.__db.d();
    this.__db.e();
    try {
      // UPDATE OR ABORT changes only an existing row whose record id matches; if none exists,
      // nothing is inserted.
      this.__updateAdapterOfBookInfo.h(bookInfo);
      this.__db.A();
    } finally {
      this.__db.i();
    }
  }
}
