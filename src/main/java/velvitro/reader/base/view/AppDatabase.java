/*
 * Holds the app's single Room database and the SQL that upgrades its schema. getInstance builds
 * the database once on the file "database-reader", registering a chain of Migration objects, and
 * every later call returns that same object. Room's generated subclass implements the abstract DAO
 * getters, so every DAO works on the one shared database. Each Migration moves the schema up one
 * version with raw SQL, and Room runs them step by step from the version stored on the device.
 * clearAllTables empties every listed table and then shrinks the file.
 */
package velvitro.reader.base.view;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.book.BookDao;
import app.book.BookInfoDao;
import app.book.LoanedBookDao;
import app.book.BookStreamDao;
import app.book.LastUsedDao;
import app.book.SearchHistoryDao;
import app.holds2.EventBus;
import app.holds2.HoldDao;
import app.annotation2.RecordDao;
import app.book.LoanSource;
import app.eltaro.EltaRoDao;
import app.holds2.ReminderDao;
import app.lastused.LastUsedRecordDao;
import app.statistics.storage.StatisticsEventDao;
import app.favorites.FavoriteDao;
import app.zalvilor.QuanerelLoanDao;
import app.book.MediaSettingDao;
import app.holds2.NotificationDao;
import app.statistics.EBookStatisticsDao;

/**
 * Abstract because Room supplies the concrete subclass that creates tables and implements the DAO
 * getters; code should obtain it only through getInstance.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Lazily set by the first getInstance call and kept for the life of the process, so every
     * caller shares one connection pool.
     */
    private static AppDatabase instance;

    /**
     * Returns the cached database, building it on first use; the context passed on that first call
     * is the one Room keeps, and later contexts are ignored.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Room chooses migrations by their start and end versions, not their place in this
            // list, so 29_30 being listed before 28_29 does not change the upgrade path. The chain
            // has one step for each version from 1 to 32, so a database at any of those versions
            // can be upgraded. allowMainThreadQueries lets DAO calls run on the UI thread without
            // Room throwing.
            instance =Room.databaseBuilder(context, AppDatabase.class,
                    "database-reader").addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
                    MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9,
                    MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                    MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17,
                    MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21,
                    MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25,
                    MIGRATION_25_26, MIGRATION_26_27, MIGRATION_27_28, MIGRATION_29_30,
                    MIGRATION_28_29, MIGRATION_30_31, MIGRATION_31_32)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
    /**
     * The tables of the schema, in the order AppDatabase_Impl creates them.
     */
    private static final String[] TABLES = {"Loan", "Book", "BookStream", "BookInfo", "LastUsed",
            "Annotation", "Notification", "EltaRo", "StatisticsTotalReader", "StatisticsEventReader",
            "QuanerelLoan", "Holds", "Bookmark", "Favorites", "Reminder", "CyraVelUser", "MediaInfo",
            "EBookStatistics", "MultimediaStatistics", "SearchHistory", "MediaSetting"};

    /**
     * Empties every table in one transaction, then checkpoints and compacts the file, as Room's
     * generated databases do.
     */
    @Override
    public void clearAllTables() {
        // With allowMainThreadQueries set on the builder, Room's check returns early instead of
        // throwing, so this method can also run on the main thread.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failure part way through rolls every table
            // back and no half-cleared state is left.
            beginTransaction();
            for (String table : TABLES) {
                // The table names are backtick-quoted, and each DELETE removes every row while
                // keeping the table and its columns.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            // Ends the transaction whether or not it succeeded; the checkpoint and VACUUM below
            // still run after a rollback.
            endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file so that VACUUM can
            // reclaim the freed pages; the cursor is closed at once because its result is not
            // used.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The return type decides which DAO each getter yields, and Room generates the body; callers
     * must use the return type, not the method name, to know what they get.
     */
    public abstract LastUsedRecordDao getNotificationDao();

    public abstract EventBus getBookStreamDao();

    public abstract BookDao getLoanDao();

    public abstract HoldDao getMediaInfoDao();

    public abstract EBookStatisticsDao getVisualizationDao();

    public abstract StatisticsEventDao getMediaSettingDao();

    public abstract NotificationDao getEltaRoDao();

    public abstract LoanSource getFavoritesDao();

    public abstract LoanedBookDao getReminderDao();

    public abstract BookStreamDao getHoldDao();

    public abstract LastUsedDao getLastUsedDao();

    public abstract RecordDao getAnnotationDao();

    public abstract BookInfoDao getBookInfoDao();

    public abstract MediaSettingDao getHistoryDao();

    public abstract EltaRoDao getSearchHistoryDao();

    public abstract SearchHistoryDao getCyraVelDao();

    public abstract QuanerelLoanDao getStatisticsDao();

    public abstract FavoriteDao getBookmarkDao();

    public abstract ReminderDao getRemindersDao();

    /**
     * Starts the chain: adds a nullable issue_date column, so existing Loan rows read it as null.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN issue_date TEXT");
        }
    };

    /**
     * SQLite allows an added NOT NULL column only when it has a non-null default, so existing
     * Annotation rows receive is_sync 1.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Annotation " + " ADD COLUMN is_sync INTEGER DEFAULT 1 NOT NULL");
        }
    };

    /**
     * The last statement adds id to LastReading; MIGRATION_24_25 later copies that column into
     * LastUsed.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StatisticsEventReader " + " ADD COLUMN chapter TEXT");
            // is_audio and is_video default to 0 for event rows recorded before this version.
            database.execSQL("ALTER TABLE StatisticsEventReader " + " ADD COLUMN is_audio INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StatisticsEventReader " + " ADD COLUMN is_video INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE BookInfo " + " ADD COLUMN media_id TEXT");
            database.execSQL("ALTER TABLE BookInfo " + " ADD COLUMN format TEXT");
            database.execSQL("ALTER TABLE LastReading " + " ADD COLUMN id TEXT");
        }
    };

    /**
     * Creates Holds, Favorites and History, each keyed by a single text id. History is dropped
     * again in MIGRATION_25_26, and later steps add columns to the other two.
     */
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Holds ( 'id' TEXT NOT NULL, 'record_id' TEXT, 'available' INTEGER NOT NULL DEFAULT 0, 'start_time' INTEGER NOT NULL DEFAULT 0, 'notified_time' INTEGER NOT NULL DEFAULT 0, 'available_until_time' INTEGER NOT NULL DEFAULT 0, 'status' TEXT, 'issue_date' TEXT , 'title' TEXT , 'author' TEXT , 'cover_url' TEXT , 'format' TEXT,PRIMARY KEY('id') )");
            database.execSQL("CREATE TABLE Favorites ( 'id' TEXT NOT NULL, 'record_id' TEXT , 'available_for_checkout' INTEGER NOT NULL DEFAULT 0, 'available' INTEGER NOT NULL DEFAULT 0, 'title' TEXT , 'author' TEXT ,  'date' INTEGER NOT NULL DEFAULT 0, 'cover_url' TEXT ,'format' TEXT , PRIMARY KEY('id'))");
            database.execSQL("CREATE TABLE History ( 'checkout_id' TEXT NOT NULL, 'record_id' TEXT , 'title' TEXT , 'author' TEXT , 'cover' TEXT , 'format' TEXT , 'start_time' INTEGER  NOT NULL DEFAULT 0, 'end_time' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('checkout_id')) ");
        }
    };

    /**
     * Existing BookInfo rows get response_size 0.
     */
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE BookInfo " + " ADD COLUMN response_size INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Visualization lives from version 7 to 26: MIGRATION_20_21 adds iconId to it and
     * MIGRATION_25_26 drops it.
     */
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Visualization ( 'visualization_id' TEXT NOT NULL, 'record_id' TEXT , 'title' TEXT , 'author' TEXT , 'cover' TEXT , 'type' TEXT , 'date' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('visualization_id')) ");
        }
    };
    /**
     * Recommended is later extended by MIGRATION_8_9 and dropped by MIGRATION_30_31. Reminder uses
     * an integer key that defaults to 0.
     */
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Recommended ( 'record_id' TEXT NOT NULL, 'author' TEXT , 'title' TEXT , 'resume' TEXT ,  'image' TEXT , year TEXT , 'is_deleted'  INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('record_id')) ");
            database.execSQL("CREATE TABLE Reminder ( 'reminder_id' INTEGER  NOT NULL DEFAULT 0, 'title' TEXT , 'repeat' TEXT , 'is_active' INTEGER  NOT NULL DEFAULT 0, 'time' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('reminder_id')) ");
        }
    };

    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Recommended " + " ADD COLUMN publisher TEXT");

        }
    };
    /**
     * Creates CyraVelUser with an integer primary key and two integer timestamps that default to
     * 0.
     */
    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE CyraVelUser ( 'id' INTEGER  NOT NULL DEFAULT 0, 'title' TEXT , 'author' TEXT , 'status' TEXT, 'nInf' TEXT , 'creationDate' INTEGER  NOT NULL DEFAULT 0, 'modificationDate' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('id')) ");
        }
    };
    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE BookInfo " + " ADD COLUMN language TEXT");
        }
    };

    /**
     * Existing Loan rows get renewed 0.
     */
    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN renewed  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };

    /**
     * MIGRATION_26_27 later adds num_order to this table, and MIGRATION_28_29 then rebuilds it.
     */
    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE MediaInfo ( 'id' INTEGER  NOT NULL DEFAULT 0,'resource_id' TEXT ,'numero_informatico' TEXT ,'titulo' TEXT ,'path' TEXT ,'in_cloud' INTEGER  NOT NULL DEFAULT 0 ,'longitud_segundos_mp3' INTEGER  NOT NULL DEFAULT 0 ,'language' TEXT ,'subtitle' TEXT ,'id_externo' TEXT ,'nubeplayer_id' TEXT ,'ocs_id' TEXT ,'ocs_resource_id' TEXT ,'size' INTEGER  NOT NULL DEFAULT 0 ,'physical' INTEGER  NOT NULL DEFAULT 0 ,'external_type'  TEXT ,'file_format' TEXT ,PRIMARY KEY('id'))");
        }
    };

    /**
     * The three Loan columns are nullable, so rows from before this step read them as null.
     */
    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN title TEXT");
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN author TEXT");
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN cover TEXT");
        }
    };

    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN file_error  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };

    /**
     * Notification rows are keyed by text id, and unread and dateCreated default to 0.
     */
    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Notification ( 'id' TEXT NOT NULL,'subject' TEXT ,'content' TEXT ,'dateCreated' INTEGER  NOT NULL DEFAULT 0 ,'unread' INTEGER  NOT NULL DEFAULT 0 ,PRIMARY KEY('id'))");
        }
    };

    /**
     * Bookmark keeps pendingAdd and pendingDel flags, both defaulting to 0 for new rows.
     */
    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Bookmark ( 'id' TEXT NOT NULL,'title' TEXT ,'mediaId' TEXT ,'userId' TEXT ,'chapter' INTEGER NOT NULL DEFAULT 0 ,'cueTime' INTEGER NOT NULL DEFAULT 0 ,'pendingAdd' INTEGER NOT NULL DEFAULT 0 ,'pendingDel' INTEGER NOT NULL DEFAULT 0 ,'image' TEXT ,PRIMARY KEY('id'))");
        }
    };

    /**
     * EBookStatistics allows one row per user_id. MultimediaStatistics uses the composite key
     * (user_id, type), so one user can have one row per type, for example type 1 and type 2 as two
     * rows.
     */
    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE EBookStatistics ( 'user_id' TEXT NOT NULL,'record_id' TEXT ,'title' TEXT ,'minutes_hour' TEXT ,'first_date' INTEGER NOT NULL DEFAULT 0,'last_date' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0 ,'total_time' INTEGER NOT NULL DEFAULT 0 ,'time_reading' INTEGER NOT NULL DEFAULT 0 ,'pages_read' INTEGER NOT NULL DEFAULT 0 ,'total_pages' INTEGER NOT NULL DEFAULT 0 ,'total_e_books' INTEGER NOT NULL DEFAULT 0 ,PRIMARY KEY('user_id'))");
            database.execSQL("CREATE TABLE MultimediaStatistics ( 'user_id' TEXT NOT NULL,'type' INTEGER NOT NULL,'record_id' TEXT ,'title' TEXT ,'minutes_hour' TEXT ,'first_date' INTEGER NOT NULL DEFAULT 0,'last_date' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0 ,'total_time' INTEGER NOT NULL DEFAULT 0 ,'total_reproduced' INTEGER NOT NULL DEFAULT 0 ,'total_media' INTEGER NOT NULL DEFAULT 0 ,'completed' INTEGER NOT NULL DEFAULT 0 ,PRIMARY KEY('user_id','type'))");
        }
    };

    /**
     * Adds special_format to all four tables that carry a format column at this version, History
     * included, which is dropped later.
     */
    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Favorites " + " ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE Holds " + " ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE History " + " ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN special_format TEXT");
        }
    };

    private static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Holds " + " ADD COLUMN parent_record_id TEXT");
        }
    };
    /**
     * The Visualization statement has no space before ADD; SQL needs none there because the table
     * name ends in a space.
     */
    private static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Favorites " + " ADD COLUMN iconId TEXT");
            database.execSQL("ALTER TABLE Visualization " + "ADD COLUMN iconId TEXT");
        }
    };
    private static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE BookInfo " + "ADD COLUMN original_image_url TEXT");
        }
    };
    /**
     * column_number is nullable, so existing EltaRo rows read null instead of a number.
     */
    private static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE EltaRo " + "ADD COLUMN column_number INTEGER");
        }
    };
    /**
     * Adds rssRhId to Loan, History and Holds. Rows copied from History are not needed later,
     * since History is dropped in MIGRATION_25_26.
     */
    private static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN rssRhId TEXT");
            database.execSQL("ALTER TABLE History " + " ADD COLUMN rssRhId TEXT");
            database.execSQL("ALTER TABLE Holds " + " ADD COLUMN rssRhId TEXT");
        }
    };
    private static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // This assumes a QuanerelLoan table already exists. None of the migrations shown
            // create it.
            database.execSQL("ALTER TABLE QuanerelLoan ADD COLUMN find_away_info TEXT");
            // LastUsed takes over from LastReading, keyed by record_id. The copy maps book_id to
            // record_id, date_last_read to date_last_used, content_cfi to position and hRef to
            // chapter.
            database.execSQL("CREATE TABLE LastUsed (record_id TEXT NOT NULL, id TEXT, date_last_used INTEGER NOT NULL DEFAULT 0, position TEXT, chapter TEXT, progress REAL NOT NULL DEFAULT 0, PRIMARY KEY(record_id))");
            // The copy must run before the drop below. A LastReading row whose book_id is null, or
            // which repeats another row's book_id, breaks the NOT NULL or PRIMARY KEY rule, and
            // that error aborts the whole migration.
            database.execSQL("INSERT INTO LastUsed (record_id, id, date_last_used, position, chapter, progress) SELECT book_id,id, date_last_read, content_cfi, hRef, progress FROM LastReading");
            database.execSQL("DROP TABLE IF EXISTS LastReading");
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN original_image_url TEXT");
            database.execSQL("ALTER TABLE Loan ADD COLUMN not_download INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE EltaRo ADD COLUMN text_align INTEGER");
            database.execSQL("ALTER TABLE Loan " + " ADD COLUMN full_record_id TEXT");
        }
    };
    /**
     * Dropping Visualization and History also discards their rows; IF EXISTS keeps the step from
     * failing when either table is absent.
     */
    private static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS Visualization");
            database.execSQL("DROP TABLE IF EXISTS History");
        }
    };
    /**
     * Existing MediaInfo rows get num_order 0 here; MIGRATION_28_29 then changes the column to
     * nullable.
     */
    private static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE MediaInfo ADD COLUMN num_order INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * Existing BookStream rows get totalPage 0, and existing EltaRo rows get pagination 0.
     */
    private static final Migration MIGRATION_27_28 = new Migration(27, 28) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE BookStream ADD COLUMN totalPage INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE EltaRo ADD COLUMN pagination INTEGER NOT NULL DEFAULT 0");
        }
    };
    /**
     * SQLite's ALTER TABLE cannot change a column's constraints, so MediaInfo is rebuilt: create a
     * copy in which num_order is a plain nullable INTEGER, copy every row, drop the old table,
     * then rename the copy.
     */
    static final Migration MIGRATION_28_29 = new Migration(28, 29) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE MediaInfo_new ( 'id' INTEGER  NOT NULL DEFAULT 0,'resource_id' TEXT ,'numero_informatico' TEXT ,'titulo' TEXT ,'path' TEXT ,'in_cloud' INTEGER  NOT NULL DEFAULT 0 ,'longitud_segundos_mp3' INTEGER  NOT NULL DEFAULT 0 ,'language' TEXT ,'subtitle' TEXT ,'id_externo' TEXT ,'nubeplayer_id' TEXT ,'ocs_id' TEXT ,'ocs_resource_id' TEXT ,'size' INTEGER  NOT NULL DEFAULT 0 ,'physical' INTEGER  NOT NULL DEFAULT 0 ,'external_type'  TEXT ,'file_format' TEXT ,'num_order' INTEGER,PRIMARY KEY('id'))");
            // Both column lists name the same 18 columns in the same order, so each value lands in
            // its own column; values already stored in num_order, 0 by default, are kept.
            database.execSQL("INSERT INTO MediaInfo_new (id,resource_id,numero_informatico,titulo,path,in_cloud,longitud_segundos_mp3,language,subtitle,id_externo,nubeplayer_id,ocs_id,ocs_resource_id,size,physical,external_type,file_format,num_order ) SELECT id,resource_id,numero_informatico,titulo,path,in_cloud,longitud_segundos_mp3,language,subtitle,id_externo,nubeplayer_id,ocs_id,ocs_resource_id,size,physical,external_type,file_format,num_order FROM MediaInfo");
            database.execSQL("DROP TABLE MediaInfo");
            // The rename has to come after the drop, because the name MediaInfo is still taken
            // until then.
            database.execSQL("ALTER TABLE MediaInfo_new RENAME TO MediaInfo");

            // label is the primary key, so the same search text cannot be stored twice.
            database.execSQL("CREATE TABLE SearchHistory ('label' TEXT NOT NULL,PRIMARY KEY('label'))");

            // The NOT NULL with a DEFAULT lets the column be added to a table that already holds
            // rows, which then all get the default.
            database.execSQL("ALTER TABLE Reminder ADD COLUMN eventId TEXT DEFAULT '' NOT NULL ");

            // pendingSync defaults to 0 for existing rows, and mediaId and contextReadingPoint
            // default to null.
            database.execSQL("ALTER TABLE LastUsed ADD COLUMN pendingSync INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE LastUsed ADD COLUMN mediaId TEXT DEFAULT null ");
            database.execSQL("ALTER TABLE LastUsed ADD COLUMN contextReadingPoint TEXT DEFAULT null ");

        }
    };

    /**
     * Runs no SQL: a database at version 29 is only stamped 30, so Room's declared schema for 30
     * must match 29 exactly.
     */
    private static final Migration MIGRATION_29_30 = new Migration(29, 30) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };
    /**
     * Drops Recommended together with its rows, then adds three Loan columns and one Annotation
     * column; existing Loan rows get isLearningExperience 0.
     */
    private static final Migration MIGRATION_30_31 = new Migration(30, 31) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS Recommended");
            database.execSQL("ALTER TABLE Loan ADD COLUMN isLearningExperience INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Loan ADD COLUMN learningExperienceId TEXT");
            database.execSQL("ALTER TABLE Loan ADD COLUMN iconId TEXT");
            database.execSQL("ALTER TABLE Annotation ADD COLUMN contextReadingPoint TEXT");
        }
    };

    /**
     * Each resource_id gets at most one row, and speed defaults to 1.0 when an insert leaves it
     * out.
     */
    private static final Migration MIGRATION_31_32 = new Migration(31, 32) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE MediaSetting ( 'resource_id' TEXT NOT NULL,'speed' REAL NOT NULL DEFAULT 1.0,PRIMARY KEY('resource_id'))");
        }
    };


}
