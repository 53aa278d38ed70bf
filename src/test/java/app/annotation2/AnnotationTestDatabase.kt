/*
 * Builds an in-memory Room database for DAO tests. Room.inMemoryDatabaseBuilder creates the
 * subclass, whose open helper creates both tables by hand in onCreate and whose invalidation
 * tracker watches those same two tables. Tests pass the built database to the DAO implementations
 * they exercise.
 */
package app.annotation2

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * An in-memory database holding the reader's Annotation and LastUsed tables, with the columns
 * AppDatabase_Impl creates, for their DAOs to run against (Room finds the _Impl class by name).
 */
abstract class AnnotationTestDatabase : RoomDatabase()

class AnnotationTestDatabase_Impl : AnnotationTestDatabase() {

    /**
     * Uses the helper factory and name the builder configured, so an in-memory builder gives an
     * unnamed database on schema version 1.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        // annotationId is the primary key, so one annotation is one row. Boolean
                        // flags such as is_bookmark, deleted and is_sync are stored as INTEGER
                        // columns.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `Annotation` (`annotationId` TEXT NOT NULL, `id` INTEGER NOT NULL, `idRef` TEXT, `book_id` TEXT, `is_bookmark` INTEGER NOT NULL, `notes` TEXT, `selected_text` TEXT, `content_cfi` TEXT, `color` TEXT, `deleted` INTEGER NOT NULL, `date` INTEGER NOT NULL, `progress` REAL NOT NULL, `is_sync` INTEGER NOT NULL, `contextReadingPoint` TEXT, PRIMARY KEY(`annotationId`))")
                        // record_id is the primary key, so the table holds at most one row per
                        // book. LastUsedDaoImplTest relies on this when it inserts the same book
                        // twice.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `LastUsed` (`record_id` TEXT NOT NULL, `id` TEXT, `date_last_used` INTEGER NOT NULL, `position` TEXT, `chapter` TEXT, `progress` REAL NOT NULL, `pendingSync` INTEGER NOT NULL, `mediaId` TEXT, `contextReadingPoint` TEXT, PRIMARY KEY(`record_id`))")
                    }

                    // The version stays at 1, so there is nothing to migrate.
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                })
                .build()
        )

    /**
     * Names both tables so that queries observing them are invalidated on writes.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "Annotation", "LastUsed")

    /**
     * Left empty because each test builds a fresh in-memory database and closes it afterwards.
     */
    override fun clearAllTables() {}
}
