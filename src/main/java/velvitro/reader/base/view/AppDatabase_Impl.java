/*
 * Implements the app's Room database. It lazily creates and caches one data-access object per
 * interface, names the 21 tables whose writes the invalidation tracker watches, and supplies the
 * open helper that creates, drops, checks and opens the SQLite file. createOpenHelper wraps an
 * anonymous delegate that the open helper calls back into. The delegate builds tables on a fresh
 * file, drops them on a destructive migration, and validates each table against a hard-coded
 * layout. On open it wires the tracker before running user callbacks. Every DAO getter locks on
 * this same object and hands the new DAO the database itself.
 */
package velvitro.reader.base.view;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.annotation2.AnnotationDaoImpl;
import app.annotation2.RecordDao;
import app.book.BookDao;
import app.book.BookDaoImpl;
import app.book.BookInfoDao;
import app.book.LoanedBookDao;
import app.book.BookInfoDaoImpl;
import app.book.BookStreamDao;
import app.book.BookStreamDaoImpl;
import app.book.LastUsedDao;
import app.book.LastUsedDaoImpl;
import app.book.LoanDao;
import app.book.LoanSource;
import app.book.MediaInfoDaoImpl;
import app.book.MediaSettingDao;
import app.book.MediaSettingDaoImpl;
import app.book.SearchHistoryDao;
import app.book.SearchHistoryDaoImpl;
import app.favorites.FavoriteDao;
import app.favorites.FavoriteDaoImpl;
import app.zalvilor.QuanerelLoanDao;
import app.zalvilor.QuanerelLoanDaoImpl;
import app.holds2.EventBus;
import app.holds2.HoldDao;
import app.holds2.HoldDaoImpl;
import app.holds2.NotificationDao;
import app.holds2.NotificationDaoImpl;
import app.holds2.ReminderDao;
import app.holds2.ReminderDaoImpl;
import app.holds2.CyraVelDaoImpl;
import app.lastused.LastUsedRecordDao;
import app.lastused.LastUsedRecordDaoImpl;
import app.eltaro.EltaRoDao;
import app.eltaro.EltaRoDao_Impl;
import app.statistics.EBookStatisticsDao;
import app.statistics.StatisticsRoomDao;
import app.statistics.storage.RoomStatisticsEventDao;
import app.statistics.storage.StatisticsEventDao;

/**
 * Extends AppDatabase with the storage wiring: nineteen cached DAO slots, the table list for
 * change tracking, the schema with its checks, and the converter lists each DAO needs.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Filled by getLoanDao with a BookDaoImpl. It is volatile so that a thread taking the getter's
   * unlocked path sees a fully constructed object once the reference is non-null.
   */
  private volatile BookDao _bookDao;

  /**
   * Filled by getBookInfoDao with a BookInfoDaoImpl; it stays null until that getter's first call.
   */
  private volatile BookInfoDao _bookInfoDao;

  /**
   * Filled by getHoldDao with a BookStreamDaoImpl.
   */
  private volatile BookStreamDao _bookStreamDao;

  /**
   * Filled by getReminderDao with a LoanDao instance; its converter list is registered under
   * LoanedBookDao further down.
   */
  private volatile LoanedBookDao _loanDao;

  /**
   * Filled by getLastUsedDao with a LastUsedDaoImpl.
   */
  private volatile LastUsedDao _lastUsedDao;

  /**
   * Filled by getAnnotationDao with an AnnotationDaoImpl, held through the RecordDao type.
   */
  private volatile RecordDao _annotationDao;

  /**
   * Filled by getSearchHistoryDao with an EltaRoDao_Impl.
   */
  private volatile EltaRoDao _eltaRoDao;

  /**
   * Filled by getVisualizationDao with a StatisticsRoomDao, whose converter entry comes from
   * emptyClassList rather than getRequiredConverters.
   */
  private volatile EBookStatisticsDao _statisticsRoomDao;

  /**
   * Filled by getStatisticsDao with a QuanerelLoanDaoImpl.
   */
  private volatile QuanerelLoanDao _quanerelLoanDao;

  /**
   * Filled by getMediaInfoDao with a HoldDaoImpl.
   */
  private volatile HoldDao _holdDao;

  /**
   * Filled by getBookmarkDao with a FavoriteDaoImpl.
   */
  private volatile FavoriteDao _bookmarkDao;

  /**
   * Filled by getRemindersDao with a ReminderDaoImpl.
   */
  private volatile ReminderDao _reminderDao;

  /**
   * Filled by getBookStreamDao with a CyraVelDaoImpl, held through the EventBus type.
   */
  private volatile EventBus _eventBus;

  /**
   * Filled by getFavoritesDao with a MediaInfoDaoImpl, held through the LoanSource type.
   */
  private volatile LoanSource _loanSource;

  /**
   * Filled by getEltaRoDao with a NotificationDaoImpl.
   */
  private volatile NotificationDao _notificationDao;

  /**
   * Filled by getNotificationDao with a LastUsedRecordDaoImpl.
   */
  private volatile LastUsedRecordDao _lastUsedRecordDao;

  /**
   * Filled by getMediaSettingDao with a RoomStatisticsEventDao.
   */
  private volatile StatisticsEventDao _roomStatisticsEventDao;

  /**
   * Filled by getCyraVelDao with a SearchHistoryDaoImpl.
   */
  private volatile SearchHistoryDao _searchHistoryDao;

  /**
   * Filled by getHistoryDao with a MediaSettingDaoImpl. Like every slot here, once set it is never
   * cleared or replaced by this class.
   */
  private volatile MediaSettingDao _mediaSettingDao;

  /**
   * Returns the single AnnotationDaoImpl for this database using double-checked locking. A
   * lock-free read serves every call after the first, and only calls that find the slot empty pay
   * for synchronization. If two threads arrive together, both see null and one enters the block
   * and builds the DAO. The other waits, re-reads the field, finds it set and returns the same
   * object.
   */
  @Override
  public RecordDao getAnnotationDao() {
    // Fast path: this read of the volatile field needs no lock, and a non-null value is already
    // fully built.
    if (_annotationDao != null) {
      return _annotationDao;
    } else {
      // Locks on the database object itself. Every other getter here uses the same monitor, so
      // first-time creation of different DAOs also runs one at a time.
      synchronized(this) {
        // Second check inside the lock. Without it, a thread that lost the race would build and
        // publish a second instance, and callers could end up holding different DAOs.
        if(_annotationDao == null) {
          // The field is assigned only after the constructor returns. Because the write is
          // volatile, readers on the fast path never see a half-built DAO.
          _annotationDao = new AnnotationDaoImpl(this);
        }
        // Returned from inside the lock, so the value handed back is the one this thread just
        // checked or created.
        return _annotationDao;
      }
    }
  }

  /**
   * Builds a BookDaoImpl on the first call and caches it in _bookDao; later calls return that
   * object without locking. The converter map registers it under BookDao, this method's return
   * type.
   */
  @Override
  public BookDao getLoanDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDaoImpl(this);
        }
        return _bookDao;
      }
    }
  }

  /**
   * Same two-check pattern for _bookInfoDao. Once the BookInfoDaoImpl exists, the unlocked read at
   * the top serves every call, and the locked re-check ensures only one is ever built.
   */
  @Override
  public BookInfoDao getBookInfoDao() {
    if (_bookInfoDao != null) {
      return _bookInfoDao;
    } else {
      synchronized(this) {
        if(_bookInfoDao == null) {
          _bookInfoDao = new BookInfoDaoImpl(this);
        }
        return _bookInfoDao;
      }
    }
  }

  /**
   * Returns the BookStreamDaoImpl held in _bookStreamDao; the BookStreamDao converter entry below
   * matches this implementation.
   */
  @Override
  public BookStreamDao getHoldDao() {
    if (_bookStreamDao != null) {
      return _bookStreamDao;
    } else {
      synchronized(this) {
        if(_bookStreamDao == null) {
          _bookStreamDao = new BookStreamDaoImpl(this);
        }
        return _bookStreamDao;
      }
    }
  }

  /**
   * Returns a LastUsedRecordDaoImpl from _lastUsedRecordDao. It is a separate object from the
   * LastUsedDaoImpl that getLastUsedDao returns, and this class shares no state between the two.
   */
  @Override
  public LastUsedRecordDao getNotificationDao() {
    if (_lastUsedRecordDao != null) {
      return _lastUsedRecordDao;
    } else {
      synchronized(this) {
        if(_lastUsedRecordDao == null) {
          _lastUsedRecordDao = new LastUsedRecordDaoImpl(this);
        }
        return _lastUsedRecordDao;
      }
    }
  }

  /**
   * Creates the FavoriteDaoImpl once, under the database lock, and returns it from _bookmarkDao
   * after that.
   */
  @Override
  public FavoriteDao getBookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new FavoriteDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  /**
   * Returns the QuanerelLoanDaoImpl cached in _quanerelLoanDao. The first caller pays for the
   * lock; every later caller takes the unlocked branch.
   */
  @Override
  public QuanerelLoanDao getStatisticsDao() {
    if (_quanerelLoanDao != null) {
      return _quanerelLoanDao;
    } else {
      synchronized(this) {
        if(_quanerelLoanDao == null) {
          _quanerelLoanDao = new QuanerelLoanDaoImpl(this);
        }
        return _quanerelLoanDao;
      }
    }
  }

  /**
   * Returns the HoldDaoImpl cached in _holdDao, created on demand, so no HoldDaoImpl exists until
   * some caller asks for it.
   */
  @Override
  public HoldDao getMediaInfoDao() {
    if (_holdDao != null) {
      return _holdDao;
    } else {
      synchronized(this) {
        if(_holdDao == null) {
          _holdDao = new HoldDaoImpl(this);
        }
        return _holdDao;
      }
    }
  }

  /**
   * Builds the LastUsedDaoImpl into _lastUsedDao on the first call. If construction throws, the
   * field stays null and the next call tries again, because the assignment only happens after the
   * constructor returns.
   */
  @Override
  public LastUsedDao getLastUsedDao() {
    if (_lastUsedDao != null) {
      return _lastUsedDao;
    } else {
      synchronized(this) {
        if(_lastUsedDao == null) {
          _lastUsedDao = new LastUsedDaoImpl(this);
        }
        return _lastUsedDao;
      }
    }
  }

  /**
   * Returns a LoanedBookDao built as LoanDao. The converter map lists it under LoanedBookDao so
   * that the key matches this return type.
   */
  @Override
  public LoanedBookDao getReminderDao() {
    if (_loanDao != null) {
      return _loanDao;
    } else {
      synchronized(this) {
        if(_loanDao == null) {
          _loanDao = new LoanDao(this);
        }
        return _loanDao;
      }
    }
  }

  /**
   * Returns a LoanSource built as MediaInfoDaoImpl and kept in _loanSource; later calls hand back
   * that same object.
   */
  @Override
  public LoanSource getFavoritesDao() {
    if (_loanSource != null) {
      return _loanSource;
    } else {
      synchronized(this) {
        if(_loanSource == null) {
          _loanSource = new MediaInfoDaoImpl(this);
        }
        return _loanSource;
      }
    }
  }

  /**
   * Returns the MediaSettingDaoImpl from _mediaSettingDao, building it under the lock if no caller
   * has done so yet.
   */
  @Override
  public MediaSettingDao getHistoryDao() {
    if (_mediaSettingDao != null) {
      return _mediaSettingDao;
    } else {
      synchronized(this) {
        if(_mediaSettingDao == null) {
          _mediaSettingDao = new MediaSettingDaoImpl(this);
        }
        return _mediaSettingDao;
      }
    }
  }

  /**
   * Returns the NotificationDaoImpl from _notificationDao. Concurrent first calls still end with
   * one instance, because the null check is repeated under the lock.
   */
  @Override
  public NotificationDao getEltaRoDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDaoImpl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Returns the EltaRoDao_Impl from _eltaRoDao, created lazily with the same double-checked
   * pattern.
   */
  @Override
  public EltaRoDao getSearchHistoryDao() {
    if (_eltaRoDao != null) {
      return _eltaRoDao;
    } else {
      synchronized(this) {
        if(_eltaRoDao == null) {
          _eltaRoDao = new EltaRoDao_Impl(this);
        }
        return _eltaRoDao;
      }
    }
  }

  /**
   * Returns the ReminderDaoImpl kept in _reminderDao; getReminderDao, by contrast, fills _loanDao
   * with a LoanDao.
   */
  @Override
  public ReminderDao getRemindersDao() {
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new ReminderDaoImpl(this);
        }
        return _reminderDao;
      }
    }
  }

  /**
   * Returns the SearchHistoryDaoImpl kept in _searchHistoryDao, building it on first use.
   */
  @Override
  public SearchHistoryDao getCyraVelDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  /**
   * Returns the RoomStatisticsEventDao kept in _roomStatisticsEventDao, built with this database
   * on first use.
   */
  @Override
  public StatisticsEventDao getMediaSettingDao() {
    if (_roomStatisticsEventDao != null) {
      return _roomStatisticsEventDao;
    } else {
      synchronized(this) {
        if(_roomStatisticsEventDao == null) {
          _roomStatisticsEventDao = new RoomStatisticsEventDao(this);
        }
        return _roomStatisticsEventDao;
      }
    }
  }

  /**
   * Returns the StatisticsRoomDao kept in _statisticsRoomDao, typed as an EBookStatisticsDao.
   */
  @Override
  public EBookStatisticsDao getVisualizationDao() {
    if (_statisticsRoomDao != null) {
      return _statisticsRoomDao;
    } else {
      synchronized(this) {
        if(_statisticsRoomDao == null) {
          _statisticsRoomDao = new StatisticsRoomDao(this);
        }
        return _statisticsRoomDao;
      }
    }
  }

  /**
   * Returns the CyraVelDaoImpl kept in _eventBus, typed as an EventBus. It is created only here,
   * so every caller shares one instance.
   */
  @Override
  public EventBus getBookStreamDao() {
    if (_eventBus != null) {
      return _eventBus;
    } else {
      synchronized(this) {
        if(_eventBus == null) {
          _eventBus = new CyraVelDaoImpl(this);
        }
        return _eventBus;
      }
    }
  }

  /**
   * Builds the tracker that tells registered observers which tables changed. It watches only the
   * table names passed here.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because none of the tables here has a shadow table to map back to another name.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views; a view would need its name mapped to the tables
    // it reads.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same 21 names that createAllTables creates. Queries on a table left out of this
    // list would still run, but writes to it would not reach observers registered with the
    // tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Loan","Book","BookStream","BookInfo","LastUsed","Annotation","Notification","EltaRo","StatisticsTotalReader","StatisticsEventReader","QuanerelLoan","Holds","Bookmark","Favorites","Reminder","CyraVelUser","MediaInfo","EBookStatistics","MultimediaStatistics","SearchHistory","MediaSetting");
  }

  /**
   * Returns the SQLite helper for this database. The create, upgrade, validation and open work is
   * done by the RoomOpenHelper callback built here.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration configuration) {
    // 32 is the schema version handed to SQLite. For a file stored at a lower version,
    // RoomOpenHelper runs the configured migrations. If none lead to 32 and destructive fallback
    // is allowed, it calls dropAllTables and then createAllTables. The two strings after the
    // delegate are the identity hash compared with room_master_table on open, and an older-format
    // hash that is also accepted.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(32) {
      // Runs on a file with no tables yet, and after dropAllTables during a destructive migration.
      // IF NOT EXISTS keeps a statement from failing when its table is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Loan keys rows by the text id. Its 22 columns, with their types and NOT NULL flags, must
        // agree exactly with the 22 entries of the Loan block in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Loan` (`id` TEXT NOT NULL, `record_id` TEXT, `full_record_id` TEXT, `start_date` INTEGER NOT NULL, `end_date` INTEGER NOT NULL, `format` TEXT, `downloadUrl` TEXT, `renewable` INTEGER NOT NULL, `renewed` INTEGER NOT NULL, `returnable` INTEGER NOT NULL, `issue_date` TEXT, `title` TEXT, `author` TEXT, `cover` TEXT, `file_error` INTEGER NOT NULL, `special_format` TEXT, `original_image_url` TEXT, `not_download` INTEGER NOT NULL, `rssRhId` TEXT, `isLearningExperience` INTEGER NOT NULL, `learningExperienceId` TEXT, `iconId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`record_id` TEXT NOT NULL, `loan_id` TEXT, `download_progress` INTEGER NOT NULL, `page_number` REAL NOT NULL, `total_page` INTEGER NOT NULL, `is_audio_book` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
        // The AUTOINCREMENT key is declared NOT NULL here, which is why the BookStream check
        // expects id with notNull true and key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookStream` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_id` TEXT, `stream_id` TEXT, `href` TEXT, `pctOverTotal` REAL, `streamSize` INTEGER NOT NULL, `totalPage` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookInfo` (`record_id` TEXT NOT NULL, `Author` TEXT, `title` TEXT, `publiser` TEXT, `resume` TEXT, `materials` TEXT, `image` TEXT, `original_image_url` TEXT, `isbn` TEXT, `file_format` TEXT, `format` TEXT, `file_size` INTEGER NOT NULL, `response_size` INTEGER NOT NULL, `media_id` TEXT, `language` TEXT, PRIMARY KEY(`record_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LastUsed` (`record_id` TEXT NOT NULL, `id` TEXT, `date_last_used` INTEGER NOT NULL, `position` TEXT, `chapter` TEXT, `progress` REAL NOT NULL, `pendingSync` INTEGER NOT NULL, `mediaId` TEXT, `contextReadingPoint` TEXT, PRIMARY KEY(`record_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Annotation` (`annotationId` TEXT NOT NULL, `id` INTEGER NOT NULL, `idRef` TEXT, `book_id` TEXT, `is_bookmark` INTEGER NOT NULL, `notes` TEXT, `selected_text` TEXT, `content_cfi` TEXT, `color` TEXT, `deleted` INTEGER NOT NULL, `date` INTEGER NOT NULL, `progress` REAL NOT NULL, `is_sync` INTEGER NOT NULL, `contextReadingPoint` TEXT, PRIMARY KEY(`annotationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` TEXT NOT NULL, `subject` TEXT, `content` TEXT, `dateCreated` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EltaRo` (`record_id` TEXT NOT NULL, `font_family` INTEGER, `interline_size` INTEGER, `margin_size` INTEGER, `text_size` INTEGER, `themes` INTEGER, `column_number` INTEGER, `text_align` INTEGER, `pagination` INTEGER NOT NULL, `brightness` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsTotalReader` (`userId` TEXT NOT NULL, `ebookFirstDate` INTEGER NOT NULL, `ebookLastDate` INTEGER NOT NULL, `ebookTimeReading` INTEGER NOT NULL, `ebookPagesRead` INTEGER NOT NULL, `ebookReadingPercentage` INTEGER NOT NULL, `totalEbooks` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `ebookTitle` TEXT, `minutesReadByHourInLast30days` TEXT, PRIMARY KEY(`userId`))");
        // This AUTOINCREMENT key _id lacks NOT NULL, so the matching check expects notNull false
        // for _id. Adding NOT NULL in only one of the two places would make validation fail on
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsEventReader` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `st_id` TEXT, `date_open` INTEGER NOT NULL, `date_close` INTEGER NOT NULL, `checkoutid` TEXT, `recordId` TEXT, `pages` REAL NOT NULL, `reading_percentage` REAL NOT NULL, `is_closed` INTEGER NOT NULL, `chapter` TEXT, `is_audio` INTEGER NOT NULL, `is_video` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuanerelLoan` (`loan_id` TEXT NOT NULL, `findawaResources` TEXT, `contentId` TEXT, `find_away_info` TEXT, PRIMARY KEY(`loan_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Holds` (`id` TEXT NOT NULL, `record_id` TEXT, `available` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `notified_time` INTEGER NOT NULL, `available_until_time` INTEGER NOT NULL, `status` TEXT, `issue_date` TEXT, `title` TEXT, `author` TEXT, `cover_url` TEXT, `format` TEXT, `special_format` TEXT, `parent_record_id` TEXT, `rssRhId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` TEXT NOT NULL, `mediaId` TEXT, `userId` TEXT, `title` TEXT, `chapter` INTEGER NOT NULL, `cueTime` INTEGER NOT NULL, `image` TEXT, `pendingAdd` INTEGER NOT NULL, `pendingDel` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`id` TEXT NOT NULL, `record_id` TEXT, `available_for_checkout` INTEGER NOT NULL, `available` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` INTEGER NOT NULL, `cover_url` TEXT, `format` TEXT, `special_format` TEXT, `iconId` TEXT, PRIMARY KEY(`id`))");
        // eventId is one of the few TEXT columns declared NOT NULL, so every insert must supply
        // it; its validation entry sets notNull true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Reminder` (`reminder_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `is_active` INTEGER NOT NULL, `time` INTEGER NOT NULL, `repeat` TEXT, `eventId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CyraVelUser` (`id` INTEGER NOT NULL, `nInf` TEXT, `title` TEXT, `author` TEXT, `creationDate` INTEGER NOT NULL, `modificationDate` INTEGER NOT NULL, `status` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_id` TEXT, `numero_informatico` TEXT, `titulo` TEXT, `path` TEXT, `in_cloud` INTEGER NOT NULL, `longitud_segundos_mp3` INTEGER NOT NULL, `language` TEXT, `subtitle` TEXT, `id_externo` TEXT, `nubeplayer_id` TEXT, `ocs_id` TEXT, `ocs_resource_id` TEXT, `size` INTEGER NOT NULL, `external_type` TEXT, `physical` INTEGER NOT NULL, `file_format` TEXT, `num_order` INTEGER)");
        // The DEFAULT 0 clauses are part of the expected layout. The validation entries for these
        // columns carry the default text "0", and a table built without the clauses would not
        // match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EBookStatistics` (`user_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `first_date` INTEGER NOT NULL DEFAULT 0, `last_date` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `total_time` INTEGER NOT NULL DEFAULT 0, `minutes_hour` TEXT, `time_reading` INTEGER NOT NULL DEFAULT 0, `pages_read` INTEGER NOT NULL DEFAULT 0, `total_pages` INTEGER NOT NULL DEFAULT 0, `total_e_books` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`user_id`))");
        // The composite key makes user_id key position 1 and type position 2, so each row is one
        // user-and-type pair. For example, inserting (u, 1) twice conflicts, while (u, 1) and (u,
        // 2) can coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MultimediaStatistics` (`user_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `record_id` TEXT, `title` TEXT, `first_date` INTEGER NOT NULL DEFAULT 0, `last_date` INTEGER NOT NULL DEFAULT 0, `progress` INTEGER NOT NULL DEFAULT 0, `total_time` INTEGER NOT NULL DEFAULT 0, `minutes_hour` TEXT, `total_reproduced` INTEGER NOT NULL DEFAULT 0, `total_media` INTEGER NOT NULL DEFAULT 0, `completed` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`user_id`, `type`))");
        // A single-column table whose primary key is the label itself, so the same label cannot be
        // stored twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`label` TEXT NOT NULL, PRIMARY KEY(`label`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaSetting` (`resource_id` TEXT NOT NULL, `speed` REAL NOT NULL, PRIMARY KEY(`resource_id`))");
        // Bookkeeping table for the identity hash. It is absent from the tracker list and from
        // dropAllTables, so a destructive rebuild leaves it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper compares on later opens. INSERT OR REPLACE
        // on a fixed key keeps exactly one row, so re-running this after a rebuild overwrites the
        // row rather than adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1bd2ed8ecb0d28c618f8df50a4e59f61')");
      }

      // Used for a destructive migration. All 21 entity tables are dropped, then each registered
      // callback is told about it before the tables are rebuilt.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets each drop succeed on a file that lacks some of these tables.
        _db.execSQL("DROP TABLE IF EXISTS `Loan`");
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `BookStream`");
        _db.execSQL("DROP TABLE IF EXISTS `BookInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `LastUsed`");
        _db.execSQL("DROP TABLE IF EXISTS `Annotation`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `EltaRo`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsTotalReader`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsEventReader`");
        _db.execSQL("DROP TABLE IF EXISTS `QuanerelLoan`");
        _db.execSQL("DROP TABLE IF EXISTS `Holds`");
        _db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `Reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `CyraVelUser`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `EBookStatistics`");
        _db.execSQL("DROP TABLE IF EXISTS `MultimediaStatistics`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaSetting`");
        // mCallbacks can be null when no callbacks were added, hence the guard; onCreate and
        // onOpen use the same guard.
        if (mCallbacks != null) {
          // The size is read once and the list walked by index, so each callback present at this
          // moment is called exactly once, in list order.
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Callbacks learn that all local data in these tables was discarded and can react
            // before createAllTables runs.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, so callbacks see the tables already in
      // place but empty.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on each open, after creation or migration and after the schema check has passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Publishes the open connection to the base class first, so DAO calls made from the
        // callbacks below have a database to use.
        mDatabase = _db;
        // The tracker is set up before user callbacks run, so writes those callbacks make are
        // already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Left empty: no step runs after migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs before any migration step touches the tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search content-sync triggers before migrations alter tables. No
        // table created in this schema is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares every expected table layout with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Each block follows the same pattern: expected columns keyed by name, each Column giving
        // SQL type, notNull, primary-key position (0 when outside the key) and default text. The
        // map capacity equals the column count, 22 here.
        final HashMap<String, TableInfo.Column> _columnsLoan = new HashMap<String, TableInfo.Column>(22);
        // id is the only key column of Loan, so its position is 1; every other Loan column has
        // position 0.
        _columnsLoan.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLoan.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, 1));
        _columnsLoan.put("full_record_id", new TableInfo.Column("full_record_id", "TEXT", false, 0, null, 1));
        _columnsLoan.put("start_date", new TableInfo.Column("start_date", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        _columnsLoan.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, 1));
        _columnsLoan.put("renewable", new TableInfo.Column("renewable", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("renewed", new TableInfo.Column("renewed", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("returnable", new TableInfo.Column("returnable", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("issue_date", new TableInfo.Column("issue_date", "TEXT", false, 0, null, 1));
        _columnsLoan.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsLoan.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsLoan.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
        _columnsLoan.put("file_error", new TableInfo.Column("file_error", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("special_format", new TableInfo.Column("special_format", "TEXT", false, 0, null, 1));
        _columnsLoan.put("original_image_url", new TableInfo.Column("original_image_url", "TEXT", false, 0, null, 1));
        _columnsLoan.put("not_download", new TableInfo.Column("not_download", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("rssRhId", new TableInfo.Column("rssRhId", "TEXT", false, 0, null, 1));
        _columnsLoan.put("isLearningExperience", new TableInfo.Column("isLearningExperience", "INTEGER", true, 0, null, 1));
        _columnsLoan.put("learningExperienceId", new TableInfo.Column("learningExperienceId", "TEXT", false, 0, null, 1));
        _columnsLoan.put("iconId", new TableInfo.Column("iconId", "TEXT", false, 0, null, 1));
        // Loan declares no foreign keys, so an existing table with one would no longer equal this
        // expected layout.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoan = new HashSet<TableInfo.Index>(0);
        // Column order does not matter: TableInfo compares columns by name, so the order of the
        // puts and the order in the CREATE statement are independent.
        final TableInfo _infoLoan = new TableInfo("Loan", _columnsLoan, _foreignKeysLoan, _indicesLoan);
        final TableInfo _existingLoan = TableInfo.read(_db, "Loan");
        // Stops at the first table that differs; tables after it are not checked in this call.
        if (! _infoLoan.equals(_existingLoan)) {
          // The message names the table and entity class and prints both layouts. RoomOpenHelper
          // turns a false result into an exception, so a mismatch stops the database from opening.
          return new RoomOpenHelper.ValidationResult(false, "Loan(velvitro.reader.library.model.dao.Loan).\n"
                  + " Expected:\n" + _infoLoan + "\n"
                  + " Found:\n" + _existingLoan);
        }
        // Book has six columns. page_number is REAL NOT NULL, so a fractional page value is kept
        // as-is and never null.
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(6);
        _columnsBook.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, 1));
        _columnsBook.put("loan_id", new TableInfo.Column("loan_id", "TEXT", false, 0, null, 1));
        _columnsBook.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", true, 0, null, 1));
        _columnsBook.put("page_number", new TableInfo.Column("page_number", "REAL", true, 0, null, 1));
        _columnsBook.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 0, null, 1));
        _columnsBook.put("is_audio_book", new TableInfo.Column("is_audio_book", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        if (! _infoBook.equals(_existingBook)) {
          return new RoomOpenHelper.ValidationResult(false, "Book(velvitro.reader.library.model.dao.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        final HashMap<String, TableInfo.Column> _columnsBookStream = new HashMap<String, TableInfo.Column>(7);
        _columnsBookStream.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBookStream.put("resource_id", new TableInfo.Column("resource_id", "TEXT", false, 0, null, 1));
        _columnsBookStream.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0, null, 1));
        _columnsBookStream.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, 1));
        _columnsBookStream.put("pctOverTotal", new TableInfo.Column("pctOverTotal", "REAL", false, 0, null, 1));
        _columnsBookStream.put("streamSize", new TableInfo.Column("streamSize", "INTEGER", true, 0, null, 1));
        _columnsBookStream.put("totalPage", new TableInfo.Column("totalPage", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookStream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookStream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookStream = new TableInfo("BookStream", _columnsBookStream, _foreignKeysBookStream, _indicesBookStream);
        final TableInfo _existingBookStream = TableInfo.read(_db, "BookStream");
        if (! _infoBookStream.equals(_existingBookStream)) {
          return new RoomOpenHelper.ValidationResult(false, "BookStream(velvitro.reader.library.model.dao.BookStream).\n"
                  + " Expected:\n" + _infoBookStream + "\n"
                  + " Found:\n" + _existingBookStream);
        }
        final HashMap<String, TableInfo.Column> _columnsBookInfo = new HashMap<String, TableInfo.Column>(15);
        _columnsBookInfo.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, 1));
        // The column is spelled Author with a capital A, exactly as in the CREATE statement; the
        // map key and the SQL must use the same spelling.
        _columnsBookInfo.put("Author", new TableInfo.Column("Author", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("publiser", new TableInfo.Column("publiser", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("resume", new TableInfo.Column("resume", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("materials", new TableInfo.Column("materials", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("original_image_url", new TableInfo.Column("original_image_url", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("file_format", new TableInfo.Column("file_format", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsBookInfo.put("response_size", new TableInfo.Column("response_size", "INTEGER", true, 0, null, 1));
        _columnsBookInfo.put("media_id", new TableInfo.Column("media_id", "TEXT", false, 0, null, 1));
        _columnsBookInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookInfo = new TableInfo("BookInfo", _columnsBookInfo, _foreignKeysBookInfo, _indicesBookInfo);
        final TableInfo _existingBookInfo = TableInfo.read(_db, "BookInfo");
        if (! _infoBookInfo.equals(_existingBookInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BookInfo(velvitro.reader.library.model.dao.BookInfo).\n"
                  + " Expected:\n" + _infoBookInfo + "\n"
                  + " Found:\n" + _existingBookInfo);
        }
        // LastUsed is keyed by record_id, so each record keeps a single entry; id is a nullable
        // TEXT column outside the key.
        final HashMap<String, TableInfo.Column> _columnsLastUsed = new HashMap<String, TableInfo.Column>(9);
        _columnsLastUsed.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, 1));
        _columnsLastUsed.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsLastUsed.put("date_last_used", new TableInfo.Column("date_last_used", "INTEGER", true, 0, null, 1));
        _columnsLastUsed.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, 1));
        _columnsLastUsed.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, 1));
        _columnsLastUsed.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
        _columnsLastUsed.put("pendingSync", new TableInfo.Column("pendingSync", "INTEGER", true, 0, null, 1));
        _columnsLastUsed.put("mediaId", new TableInfo.Column("mediaId", "TEXT", false, 0, null, 1));
        _columnsLastUsed.put("contextReadingPoint", new TableInfo.Column("contextReadingPoint", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastUsed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastUsed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastUsed = new TableInfo("LastUsed", _columnsLastUsed, _foreignKeysLastUsed, _indicesLastUsed);
        final TableInfo _existingLastUsed = TableInfo.read(_db, "LastUsed");
        if (! _infoLastUsed.equals(_existingLastUsed)) {
          return new RoomOpenHelper.ValidationResult(false, "LastUsed(velvitro.reader.library.model.dao.LastUsed).\n"
                  + " Expected:\n" + _infoLastUsed + "\n"
                  + " Found:\n" + _existingLastUsed);
        }
        final HashMap<String, TableInfo.Column> _columnsAnnotation = new HashMap<String, TableInfo.Column>(14);
        _columnsAnnotation.put("annotationId", new TableInfo.Column("annotationId", "TEXT", true, 1, null, 1));
        // id is a NOT NULL INTEGER outside the key; annotationId alone is the key, so the schema
        // allows duplicate id values.
        _columnsAnnotation.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("idRef", new TableInfo.Column("idRef", "TEXT", false, 0, null, 1));
        _columnsAnnotation.put("book_id", new TableInfo.Column("book_id", "TEXT", false, 0, null, 1));
        _columnsAnnotation.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsAnnotation.put("selected_text", new TableInfo.Column("selected_text", "TEXT", false, 0, null, 1));
        _columnsAnnotation.put("content_cfi", new TableInfo.Column("content_cfi", "TEXT", false, 0, null, 1));
        _columnsAnnotation.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        _columnsAnnotation.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
        _columnsAnnotation.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, 1));
        _columnsAnnotation.put("contextReadingPoint", new TableInfo.Column("contextReadingPoint", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnnotation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnnotation = new TableInfo("Annotation", _columnsAnnotation, _foreignKeysAnnotation, _indicesAnnotation);
        final TableInfo _existingAnnotation = TableInfo.read(_db, "Annotation");
        if (! _infoAnnotation.equals(_existingAnnotation)) {
          return new RoomOpenHelper.ValidationResult(false, "Annotation(velvitro.reader.reader.annotations.model.dao.Annotation).\n"
                  + " Expected:\n" + _infoAnnotation + "\n"
                  + " Found:\n" + _existingAnnotation);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(5);
        _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsNotification.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
        _columnsNotification.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsNotification.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
        _columnsNotification.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(velvitro.reader_kotlin.data.database.model.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsEltaRo = new HashMap<String, TableInfo.Column>(10);
        _columnsEltaRo.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, 1));
        // EltaRo's nullable INTEGER columns are expected with notNull false, while pagination and
        // brightness below must be NOT NULL.
        _columnsEltaRo.put("font_family", new TableInfo.Column("font_family", "INTEGER", false, 0, null, 1));
        _columnsEltaRo.put("interline_size", new TableInfo.Column("interline_size", "INTEGER", false, 0, null, 1));
        _columnsEltaRo.put("margin_size", new TableInfo.Column("margin_size", "INTEGER", false, 0, null, 1));
        _columnsEltaRo.put("text_size", new TableInfo.Column("text_size", "INTEGER", false, 0, null, 1));
        _columnsEltaRo.put("themes", new TableInfo.Column("themes", "INTEGER", false, 0, null, 1));
        _columnsEltaRo.put("column_number", new TableInfo.Column("column_number", "INTEGER", false, 0, null, 1));
        _columnsEltaRo.put("text_align", new TableInfo.Column("text_align", "INTEGER", false, 0, null, 1));
        _columnsEltaRo.put("pagination", new TableInfo.Column("pagination", "INTEGER", true, 0, null, 1));
        _columnsEltaRo.put("brightness", new TableInfo.Column("brightness", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEltaRo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEltaRo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEltaRo = new TableInfo("EltaRo", _columnsEltaRo, _foreignKeysEltaRo, _indicesEltaRo);
        final TableInfo _existingEltaRo = TableInfo.read(_db, "EltaRo");
        if (! _infoEltaRo.equals(_existingEltaRo)) {
          return new RoomOpenHelper.ValidationResult(false, "EltaRo(velvitro.reader.reader.navigationBar.model.dao.EltaRo).\n"
                  + " Expected:\n" + _infoEltaRo + "\n"
                  + " Found:\n" + _existingEltaRo);
        }
        final HashMap<String, TableInfo.Column> _columnsStatisticsTotalReader = new HashMap<String, TableInfo.Column>(11);
        _columnsStatisticsTotalReader.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsStatisticsTotalReader.put("ebookFirstDate", new TableInfo.Column("ebookFirstDate", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("ebookLastDate", new TableInfo.Column("ebookLastDate", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("ebookTimeReading", new TableInfo.Column("ebookTimeReading", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("ebookPagesRead", new TableInfo.Column("ebookPagesRead", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("ebookReadingPercentage", new TableInfo.Column("ebookReadingPercentage", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("totalEbooks", new TableInfo.Column("totalEbooks", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0, null, 1));
        _columnsStatisticsTotalReader.put("ebookTitle", new TableInfo.Column("ebookTitle", "TEXT", false, 0, null, 1));
        _columnsStatisticsTotalReader.put("minutesReadByHourInLast30days", new TableInfo.Column("minutesReadByHourInLast30days", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsTotalReader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsTotalReader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsTotalReader = new TableInfo("StatisticsTotalReader", _columnsStatisticsTotalReader, _foreignKeysStatisticsTotalReader, _indicesStatisticsTotalReader);
        final TableInfo _existingStatisticsTotalReader = TableInfo.read(_db, "StatisticsTotalReader");
        if (! _infoStatisticsTotalReader.equals(_existingStatisticsTotalReader)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsTotalReader(velvitro.reader.statistics.model.dao.StatisticsTotalReader).\n"
                  + " Expected:\n" + _infoStatisticsTotalReader + "\n"
                  + " Found:\n" + _existingStatisticsTotalReader);
        }
        final HashMap<String, TableInfo.Column> _columnsStatisticsEventReader = new HashMap<String, TableInfo.Column>(12);
        // _id is expected with notNull false and key position 1, matching the CREATE statement
        // that omits NOT NULL on this AUTOINCREMENT key.
        _columnsStatisticsEventReader.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsStatisticsEventReader.put("st_id", new TableInfo.Column("st_id", "TEXT", false, 0, null, 1));
        _columnsStatisticsEventReader.put("date_open", new TableInfo.Column("date_open", "INTEGER", true, 0, null, 1));
        _columnsStatisticsEventReader.put("date_close", new TableInfo.Column("date_close", "INTEGER", true, 0, null, 1));
        _columnsStatisticsEventReader.put("checkoutid", new TableInfo.Column("checkoutid", "TEXT", false, 0, null, 1));
        _columnsStatisticsEventReader.put("recordId", new TableInfo.Column("recordId", "TEXT", false, 0, null, 1));
        _columnsStatisticsEventReader.put("pages", new TableInfo.Column("pages", "REAL", true, 0, null, 1));
        _columnsStatisticsEventReader.put("reading_percentage", new TableInfo.Column("reading_percentage", "REAL", true, 0, null, 1));
        _columnsStatisticsEventReader.put("is_closed", new TableInfo.Column("is_closed", "INTEGER", true, 0, null, 1));
        _columnsStatisticsEventReader.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, 1));
        _columnsStatisticsEventReader.put("is_audio", new TableInfo.Column("is_audio", "INTEGER", true, 0, null, 1));
        _columnsStatisticsEventReader.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsEventReader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsEventReader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsEventReader = new TableInfo("StatisticsEventReader", _columnsStatisticsEventReader, _foreignKeysStatisticsEventReader, _indicesStatisticsEventReader);
        final TableInfo _existingStatisticsEventReader = TableInfo.read(_db, "StatisticsEventReader");
        if (! _infoStatisticsEventReader.equals(_existingStatisticsEventReader)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsEventReader(velvitro.reader.statistics.model.dao.StatisticsEventReader).\n"
                  + " Expected:\n" + _infoStatisticsEventReader + "\n"
                  + " Found:\n" + _existingStatisticsEventReader);
        }
        // Four columns, all TEXT, keyed by loan_id.
        final HashMap<String, TableInfo.Column> _columnsQuanerelLoan = new HashMap<String, TableInfo.Column>(4);
        _columnsQuanerelLoan.put("loan_id", new TableInfo.Column("loan_id", "TEXT", true, 1, null, 1));
        _columnsQuanerelLoan.put("findawaResources", new TableInfo.Column("findawaResources", "TEXT", false, 0, null, 1));
        _columnsQuanerelLoan.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, 1));
        _columnsQuanerelLoan.put("find_away_info", new TableInfo.Column("find_away_info", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuanerelLoan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuanerelLoan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuanerelLoan = new TableInfo("QuanerelLoan", _columnsQuanerelLoan, _foreignKeysQuanerelLoan, _indicesQuanerelLoan);
        final TableInfo _existingQuanerelLoan = TableInfo.read(_db, "QuanerelLoan");
        if (! _infoQuanerelLoan.equals(_existingQuanerelLoan)) {
          return new RoomOpenHelper.ValidationResult(false, "QuanerelLoan(velvitro.reader.quanerel.model.dao.QuanerelLoan).\n"
                  + " Expected:\n" + _infoQuanerelLoan + "\n"
                  + " Found:\n" + _existingQuanerelLoan);
        }
        final HashMap<String, TableInfo.Column> _columnsHolds = new HashMap<String, TableInfo.Column>(15);
        _columnsHolds.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHolds.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, 1));
        _columnsHolds.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
        _columnsHolds.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        _columnsHolds.put("notified_time", new TableInfo.Column("notified_time", "INTEGER", true, 0, null, 1));
        _columnsHolds.put("available_until_time", new TableInfo.Column("available_until_time", "INTEGER", true, 0, null, 1));
        _columnsHolds.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsHolds.put("issue_date", new TableInfo.Column("issue_date", "TEXT", false, 0, null, 1));
        _columnsHolds.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsHolds.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsHolds.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
        _columnsHolds.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        _columnsHolds.put("special_format", new TableInfo.Column("special_format", "TEXT", false, 0, null, 1));
        _columnsHolds.put("parent_record_id", new TableInfo.Column("parent_record_id", "TEXT", false, 0, null, 1));
        _columnsHolds.put("rssRhId", new TableInfo.Column("rssRhId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHolds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHolds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHolds = new TableInfo("Holds", _columnsHolds, _foreignKeysHolds, _indicesHolds);
        final TableInfo _existingHolds = TableInfo.read(_db, "Holds");
        if (! _infoHolds.equals(_existingHolds)) {
          return new RoomOpenHelper.ValidationResult(false, "Holds(velvitro.reader_kotlin.data.database.model.Holds).\n"
                  + " Expected:\n" + _infoHolds + "\n"
                  + " Found:\n" + _existingHolds);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(9);
        _columnsBookmark.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsBookmark.put("mediaId", new TableInfo.Column("mediaId", "TEXT", false, 0, null, 1));
        _columnsBookmark.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsBookmark.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsBookmark.put("chapter", new TableInfo.Column("chapter", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("cueTime", new TableInfo.Column("cueTime", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsBookmark.put("pendingAdd", new TableInfo.Column("pendingAdd", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("pendingDel", new TableInfo.Column("pendingDel", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "Bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "Bookmark(velvitro.reader.nubePlayer.model.dao.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(11);
        _columnsFavorites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFavorites.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("available_for_checkout", new TableInfo.Column("available_for_checkout", "INTEGER", true, 0, null, 1));
        _columnsFavorites.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, 1));
        _columnsFavorites.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsFavorites.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("special_format", new TableInfo.Column("special_format", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("iconId", new TableInfo.Column("iconId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "Favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "Favorites(velvitro.reader.favorites.model.dao.Favorites).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(6);
        // reminder_id carries notNull true and position 1, matching its INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL declaration.
        _columnsReminder.put("reminder_id", new TableInfo.Column("reminder_id", "INTEGER", true, 1, null, 1));
        _columnsReminder.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsReminder.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("repeat", new TableInfo.Column("repeat", "TEXT", false, 0, null, 1));
        // eventId is checked as NOT NULL TEXT. Dropping that constraint in the SQL without
        // changing this entry would fail validation.
        _columnsReminder.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminder = new TableInfo("Reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        final TableInfo _existingReminder = TableInfo.read(_db, "Reminder");
        if (! _infoReminder.equals(_existingReminder)) {
          return new RoomOpenHelper.ValidationResult(false, "Reminder(velvitro.reader_kotlin.data.database.model.Reminder).\n"
                  + " Expected:\n" + _infoReminder + "\n"
                  + " Found:\n" + _existingReminder);
        }
        final HashMap<String, TableInfo.Column> _columnsCyraVelUser = new HashMap<String, TableInfo.Column>(7);
        _columnsCyraVelUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCyraVelUser.put("nInf", new TableInfo.Column("nInf", "TEXT", false, 0, null, 1));
        _columnsCyraVelUser.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsCyraVelUser.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsCyraVelUser.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
        _columnsCyraVelUser.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, 1));
        _columnsCyraVelUser.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCyraVelUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCyraVelUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCyraVelUser = new TableInfo("CyraVelUser", _columnsCyraVelUser, _foreignKeysCyraVelUser, _indicesCyraVelUser);
        final TableInfo _existingCyraVelUser = TableInfo.read(_db, "CyraVelUser");
        if (! _infoCyraVelUser.equals(_existingCyraVelUser)) {
          return new RoomOpenHelper.ValidationResult(false, "CyraVelUser(velvitro.reader_kotlin.data.database.model.CyraVelUser).\n"
                  + " Expected:\n" + _infoCyraVelUser + "\n"
                  + " Found:\n" + _existingCyraVelUser);
        }
        // MediaInfo has 18 columns, and num_order is the only INTEGER column here that may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsMediaInfo = new HashMap<String, TableInfo.Column>(18);
        _columnsMediaInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMediaInfo.put("resource_id", new TableInfo.Column("resource_id", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("numero_informatico", new TableInfo.Column("numero_informatico", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("titulo", new TableInfo.Column("titulo", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("in_cloud", new TableInfo.Column("in_cloud", "INTEGER", true, 0, null, 1));
        _columnsMediaInfo.put("longitud_segundos_mp3", new TableInfo.Column("longitud_segundos_mp3", "INTEGER", true, 0, null, 1));
        _columnsMediaInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("id_externo", new TableInfo.Column("id_externo", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("nubeplayer_id", new TableInfo.Column("nubeplayer_id", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("ocs_id", new TableInfo.Column("ocs_id", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("ocs_resource_id", new TableInfo.Column("ocs_resource_id", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsMediaInfo.put("external_type", new TableInfo.Column("external_type", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("physical", new TableInfo.Column("physical", "INTEGER", true, 0, null, 1));
        _columnsMediaInfo.put("file_format", new TableInfo.Column("file_format", "TEXT", false, 0, null, 1));
        _columnsMediaInfo.put("num_order", new TableInfo.Column("num_order", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaInfo = new TableInfo("MediaInfo", _columnsMediaInfo, _foreignKeysMediaInfo, _indicesMediaInfo);
        final TableInfo _existingMediaInfo = TableInfo.read(_db, "MediaInfo");
        if (! _infoMediaInfo.equals(_existingMediaInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaInfo(velvitro.reader.data.respository.models.player.MediaInfoEntity).\n"
                  + " Expected:\n" + _infoMediaInfo + "\n"
                  + " Found:\n" + _existingMediaInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsEBookStatistics = new HashMap<String, TableInfo.Column>(12);
        _columnsEBookStatistics.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsEBookStatistics.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, 1));
        _columnsEBookStatistics.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        // The fifth argument "0" is the expected default text and must match the DEFAULT 0 clause;
        // a table with the same columns but no default compares unequal.
        _columnsEBookStatistics.put("first_date", new TableInfo.Column("first_date", "INTEGER", true, 0, "0", 1));
        _columnsEBookStatistics.put("last_date", new TableInfo.Column("last_date", "INTEGER", true, 0, "0", 1));
        _columnsEBookStatistics.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, "0", 1));
        _columnsEBookStatistics.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0, "0", 1));
        _columnsEBookStatistics.put("minutes_hour", new TableInfo.Column("minutes_hour", "TEXT", false, 0, null, 1));
        _columnsEBookStatistics.put("time_reading", new TableInfo.Column("time_reading", "INTEGER", true, 0, "0", 1));
        _columnsEBookStatistics.put("pages_read", new TableInfo.Column("pages_read", "INTEGER", true, 0, "0", 1));
        _columnsEBookStatistics.put("total_pages", new TableInfo.Column("total_pages", "INTEGER", true, 0, "0", 1));
        _columnsEBookStatistics.put("total_e_books", new TableInfo.Column("total_e_books", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEBookStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEBookStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEBookStatistics = new TableInfo("EBookStatistics", _columnsEBookStatistics, _foreignKeysEBookStatistics, _indicesEBookStatistics);
        final TableInfo _existingEBookStatistics = TableInfo.read(_db, "EBookStatistics");
        if (! _infoEBookStatistics.equals(_existingEBookStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "EBookStatistics(velvitro.reader.statistics_new.framework.data.database.entity.EBookStatistics).\n"
                  + " Expected:\n" + _infoEBookStatistics + "\n"
                  + " Found:\n" + _existingEBookStatistics);
        }
        final HashMap<String, TableInfo.Column> _columnsMultimediaStatistics = new HashMap<String, TableInfo.Column>(12);
        _columnsMultimediaStatistics.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        // type is key position 2, after user_id at 1, mirroring PRIMARY KEY(`user_id`, `type`).
        _columnsMultimediaStatistics.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, 1));
        _columnsMultimediaStatistics.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, 1));
        _columnsMultimediaStatistics.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMultimediaStatistics.put("first_date", new TableInfo.Column("first_date", "INTEGER", true, 0, "0", 1));
        _columnsMultimediaStatistics.put("last_date", new TableInfo.Column("last_date", "INTEGER", true, 0, "0", 1));
        _columnsMultimediaStatistics.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, "0", 1));
        _columnsMultimediaStatistics.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0, "0", 1));
        _columnsMultimediaStatistics.put("minutes_hour", new TableInfo.Column("minutes_hour", "TEXT", false, 0, null, 1));
        _columnsMultimediaStatistics.put("total_reproduced", new TableInfo.Column("total_reproduced", "INTEGER", true, 0, "0", 1));
        _columnsMultimediaStatistics.put("total_media", new TableInfo.Column("total_media", "INTEGER", true, 0, "0", 1));
        _columnsMultimediaStatistics.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultimediaStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMultimediaStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMultimediaStatistics = new TableInfo("MultimediaStatistics", _columnsMultimediaStatistics, _foreignKeysMultimediaStatistics, _indicesMultimediaStatistics);
        final TableInfo _existingMultimediaStatistics = TableInfo.read(_db, "MultimediaStatistics");
        if (! _infoMultimediaStatistics.equals(_existingMultimediaStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "MultimediaStatistics(velvitro.reader.statistics_new.framework.data.database.entity.MultimediaStatistics).\n"
                  + " Expected:\n" + _infoMultimediaStatistics + "\n"
                  + " Found:\n" + _existingMultimediaStatistics);
        }
        // Capacity 1, because label is both the only column and the whole key.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(1);
        _columnsSearchHistory.put("label", new TableInfo.Column("label", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchHistory(velvitro.reader.data.respository.models.search.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaSetting = new HashMap<String, TableInfo.Column>(2);
        _columnsMediaSetting.put("resource_id", new TableInfo.Column("resource_id", "TEXT", true, 1, null, 1));
        // speed is REAL NOT NULL, so every MediaSetting row must store a numeric value for its
        // resource_id.
        _columnsMediaSetting.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaSetting = new TableInfo("MediaSetting", _columnsMediaSetting, _foreignKeysMediaSetting, _indicesMediaSetting);
        final TableInfo _existingMediaSetting = TableInfo.read(_db, "MediaSetting");
        if (! _infoMediaSetting.equals(_existingMediaSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaSetting(velvitro.reader.data.respository.models.player.MediaSettingEntity).\n"
                  + " Expected:\n" + _infoMediaSetting + "\n"
                  + " Found:\n" + _existingMediaSetting);
        }
        // Reached only when all 21 tables matched; a true result lets the open continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1bd2ed8ecb0d28c618f8df50a4e59f61", "b3c5ae5b078d53c3fd79b3178d8518d5");
    // Builds the configuration for the underlying helper from the Room configuration's context and
    // file name. RoomOpenHelper is set as its callback, so the delegate's methods run on create,
    // upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration creates the actual helper, so this class does not
    // choose the SQLite backend itself.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No auto-migrations are declared and the spec map argument is ignored. Upgrades to version 32
   * therefore depend on migrations supplied in the configuration, or on destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Empty set, because without auto-migrations there are no specs that must be provided.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  /**
   * Tells Room which type converter classes each DAO implementation needs, keyed by the DAO type
   * the getters return, so that missing converters can be reported.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry for each DAO type returned by a getter, 19 in all. Each key is the getter's
    // declared return type, not the implementation class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // LoanedBookDao maps to LoanDao's converter list, matching the implementation created in
    // getReminderDao.
    _typeConvertersMap.put(LoanedBookDao.class, LoanDao.getRequiredConverters());
    // BookDao is the type returned by getLoanDao, backed by BookDaoImpl.
    _typeConvertersMap.put(BookDao.class, BookDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookStreamDao.class, BookStreamDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookInfoDao.class, BookInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LastUsedDao.class, LastUsedDaoImpl.getRequiredConverters());
    // RecordDao pairs with AnnotationDaoImpl, the class built in getAnnotationDao.
    _typeConvertersMap.put(RecordDao.class, AnnotationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EltaRoDao.class, EltaRoDao_Impl.getRequiredConverters());
    // The list for EBookStatisticsDao comes from StatisticsRoomDao.emptyClassList rather than a
    // getRequiredConverters call.
    _typeConvertersMap.put(EBookStatisticsDao.class, StatisticsRoomDao.emptyClassList());
    _typeConvertersMap.put(QuanerelLoanDao.class, QuanerelLoanDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HoldDao.class, HoldDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReminderDao.class, ReminderDaoImpl.getRequiredConverters());
    // EventBus is keyed to CyraVelDaoImpl, the instance getBookStreamDao builds.
    _typeConvertersMap.put(EventBus.class, CyraVelDaoImpl.getRequiredConverters());
    // LoanSource is keyed to MediaInfoDaoImpl, which getFavoritesDao builds.
    _typeConvertersMap.put(LoanSource.class, MediaInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LastUsedRecordDao.class, LastUsedRecordDaoImpl.getRequiredConverters());
    // StatisticsEventDao is keyed to RoomStatisticsEventDao, which getMediaSettingDao builds.
    _typeConvertersMap.put(StatisticsEventDao.class, RoomStatisticsEventDao.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MediaSettingDao.class, MediaSettingDaoImpl.getRequiredConverters());
    // A new map is built and returned on each call; nothing in this class caches it.
    return _typeConvertersMap;
  }
}
