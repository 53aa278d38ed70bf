/*
 * Holds the audio engine's SQLite schema and converts between its rows and the engine's models.
 * Writes are built as ContentValues by ChapterBuilder and ContentBuilder, whose keys are the
 * column names; reads come back through the Func1 mappers, which turn the cursor's current row
 * into a Chapter, Content, AudioRoot or String. getInstance lazily creates the one helper that all
 * of its callers share. Builders and mappers must agree on encodings: series joined by SEPARATOR,
 * dates as epoch milliseconds, download status by enum name.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import rx.functions.Func1
import java.util.Date

/**
 * The audio engine's own database: the content table (book metadata), the chapters table (one row
 * per part and chapter, with its path, key and download status) and the audio table (where each
 * content's files are stored). PersistenceEngine queries it through SqlBrite.
 */
class DatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Runs only when the database file is first created; the three tables are tied together by the
     * contentId text alone, with no foreign keys.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // contentId is unique, so a book has one metadata row; size, commonCore and chapterized
        // default to 0 when a write leaves them out.
        db.execSQL(
            "CREATE TABLE content (_id INTEGER PRIMARY KEY AUTOINCREMENT, contentId TEXT NOT NULL UNIQUE, " +
                "title TEXT, subTitle TEXT, description TEXT, coverUrl TEXT, abridgement TEXT, publisher TEXT, " +
                "language TEXT, size INTEGER DEFAULT 0, runtime TEXT, copyright TEXT, commonCore INTEGER DEFAULT 0, " +
                "chapterized INTEGER DEFAULT 0, gradeLevel TEXT, sampleUrl TEXT, series TEXT, aquisitionStatus TEXT, " +
                "streetDate INTEGER, timesBestSellerDate INTEGER, metadataSignature TEXT)"
        )
        // The unique (contentId, partNumber, chapterNumber) triple allows one row per chapter of
        // each part; downloadStatus starts as NOT_DOWNLOADED.
        db.execSQL(
            "CREATE TABLE chapters (_id INTEGER PRIMARY KEY AUTOINCREMENT, contentId TEXT NOT NULL, " +
                "partNumber INTEGER NOT NULL, chapterNumber INTEGER NOT NULL, path TEXT, duration INTEGER DEFAULT 0, " +
                "size INTEGER DEFAULT 0, key TEXT, playlistToken TEXT, downloadStatus TEXT DEFAULT 'NOT_DOWNLOADED', " +
                "UNIQUE (contentId, partNumber, chapterNumber))"
        )
        // One storage row per content; AUDIO_ROOT_MAPPER turns a NULL downloadRoot into an empty
        // string.
        db.execSQL(
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, contentId TEXT NOT NULL UNIQUE, " +
                "downloadRoot TEXT, newDownloadRoot TEXT)"
        )
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves the tables of an existing database as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Each setter writes one column and returns the builder; build hands back the same
     * ContentValues, so calls made after build still change it.
     */
    class ChapterBuilder {
        private val values = ContentValues()

        fun contentId(contentId: String) = apply { values.put("contentId", contentId) }
        fun partNumber(part: Int) = apply { values.put("partNumber", part) }
        fun chapterNumber(chapter: Int) = apply { values.put("chapterNumber", chapter) }
        fun url(url: String) = apply { values.put("path", url) }
        fun duration(duration: Long) = apply { values.put("duration", duration) }
        fun size(size: Long) = apply { values.put("size", size) }
        fun key(key: String) = apply { values.put("key", key) }
        fun playlistToken(playlistToken: String) = apply { values.put("playlistToken", playlistToken) }
        /**
         * Stored by enum name and read back with DownloadStatus.valueOf, so renaming a constant
         * makes rows holding the old name fail to map.
         */
        fun downloadStatus(status: DownloadStatus) = apply { values.put("downloadStatus", status.name) }

        fun build() = values
    }

    /**
     * A column never set is left out of the ContentValues, so an insert gives it the schema
     * default, while a nullable setter given null writes NULL.
     */
    class ContentBuilder {
        private val values = ContentValues()

        fun contentId(contentId: String) = apply { values.put("contentId", contentId) }
        fun title(title: String?) = apply { values.put("title", title) }
        fun subTitle(subTitle: String?) = apply { values.put("subTitle", subTitle) }
        fun description(description: String?) = apply { values.put("description", description) }
        fun coverUrl(coverUrl: String?) = apply { values.put("coverUrl", coverUrl) }
        fun abridgement(abridgement: String?) = apply { values.put("abridgement", abridgement) }
        fun publisher(publisher: String?) = apply { values.put("publisher", publisher) }
        fun language(language: String?) = apply { values.put("language", language) }
        fun size(size: Long) = apply { values.put("size", size) }
        fun runtime(runtime: String?) = apply { values.put("runtime", runtime) }
        fun copyright(copyright: String?) = apply { values.put("copyright", copyright) }
        fun commonCore(commonCore: Boolean) = apply { values.put("commonCore", if (commonCore) Db.BOOLEAN_TRUE else Db.BOOLEAN_FALSE) }
        fun chapterized(chapterized: Boolean) = apply { values.put("chapterized", if (chapterized) Db.BOOLEAN_TRUE else Db.BOOLEAN_FALSE) }
        fun gradeLevel(gradeLevel: String?) = apply { values.put("gradeLevel", gradeLevel) }
        fun sampleUrl(sampleUrl: String?) = apply { values.put("sampleUrl", sampleUrl) }
        /**
         * Joined with SEPARATOR: ["A", "B"] is stored as "A|B", and an empty list as an empty
         * string, which CONTENT_MAPPER reads back as an empty list.
         */
        fun series(series: List<String>) = apply { values.put("series", series.joinToString(SEPARATOR)) }
        fun aquisitionStatus(status: String?) = apply { values.put("aquisitionStatus", status) }
        /**
         * Stored as epoch milliseconds; a null date becomes NULL, which getNullableDate turns back
         * into null.
         */
        fun streetDate(date: Date?) = apply { values.put("streetDate", date?.time) }
        fun timesBestSellerDate(date: Date?) = apply { values.put("timesBestSellerDate", date?.time) }
        fun metadataSignature(signature: String?) = apply { values.put("metadataSignature", signature) }

        fun build() = values
    }

    companion object {
        private const val DATABASE_NAME = "audioengine.db"
        private const val DATABASE_VERSION = 1
        private const val SEPARATOR = "|"

        /**
         * Volatile, so a thread that skips the lock in getInstance still sees a fully built
         * helper.
         */
        @Volatile
        private var instance: DatabaseHelper? = null

        @JvmStatic
        fun getInstance(context: Context): DatabaseHelper =
            instance ?: synchronized(this) {
                // Checked again under the lock so two first callers can't build two helpers;
                // keeping the application context means the singleton holds no activity.
                instance ?: DatabaseHelper(context.applicationContext).also { instance = it }
            }

        /**
         * The isNull check matters because getLong on a NULL column can give 0, which would become
         * a Date at epoch zero; getColumnIndexOrThrow fails when the query didn't select the
         * column.
         */
        private fun getNullableDate(cursor: Cursor, column: String): Date? {
            val index = cursor.getColumnIndexOrThrow(column)
            return if (cursor.isNull(index)) null else Date(cursor.getLong(index))
        }

        /**
         * Maps the row the cursor is on into a Chapter; a NULL downloadStatus falls back to
         * NOT_DOWNLOADED.
         */
        @JvmField
        val CHAPTER_MAPPER = Func1<Cursor, Chapter> { cursor ->
            Chapter.Builder()
                .contentId(Db.getString(cursor, "contentId"))
                .part(Db.getInt(cursor, "partNumber"))
                .chapter(Db.getInt(cursor, "chapterNumber"))
                .url(Db.getString(cursor, "path"))
                .duration(Db.getLong(cursor, "duration"))
                .size(Db.getLong(cursor, "size"))
                .key(Db.getString(cursor, "key"))
                .playlistToken(Db.getString(cursor, "playlistToken"))
                .downloadStatus(DownloadStatus.valueOf(Db.getString(cursor, "downloadStatus") ?: DownloadStatus.NOT_DOWNLOADED.name))
                .build()
        }

        /**
         * contentId is NOT NULL in the schema, so the !! holds for rows that select it; split on a
         * String delimiter is literal, so "A|B" gives ["A", "B"] and NULL or "" give an empty
         * list.
         */
        @JvmField
        val CONTENT_MAPPER = Func1<Cursor, Content> { cursor ->
            Content(
                id = Db.getString(cursor, "contentId")!!,
                title = Db.getString(cursor, "title"),
                subTitle = Db.getString(cursor, "subTitle"),
                description = Db.getString(cursor, "description"),
                abridgement = Db.getString(cursor, "abridgement"),
                publisher = Db.getString(cursor, "publisher"),
                size = Db.getLong(cursor, "size"),
                coverUrl = Db.getString(cursor, "coverUrl"),
                sampleUrl = Db.getString(cursor, "sampleUrl"),
                runtime = Db.getString(cursor, "runtime"),
                copyright = Db.getString(cursor, "copyright"),
                series = Db.getString(cursor, "series")?.takeIf { it.isNotEmpty() }?.split(SEPARATOR) ?: emptyList(),
                gradeLevel = Db.getString(cursor, "gradeLevel"),
                streetDate = getNullableDate(cursor, "streetDate"),
                language = Db.getString(cursor, "language"),
                timesBestsellerDate = getNullableDate(cursor, "timesBestSellerDate"),
                commonCore = Db.getBoolean(cursor, "commonCore"),
                chapterized = Db.getBoolean(cursor, "chapterized"),
                titleAcquisitionStatus = Db.getString(cursor, "aquisitionStatus"),
                metadataSig = Db.getString(cursor, "metadataSignature")
            )
        }

        /**
         * A NULL downloadRoot becomes an empty string, while newDownloadRoot keeps its null.
         */
        @JvmField
        val AUDIO_ROOT_MAPPER = Func1<Cursor, AudioRoot> { cursor ->
            AudioRoot(
                Db.getString(cursor, "contentId")!!,
                Db.getString(cursor, "downloadRoot") ?: "",
                Db.getString(cursor, "newDownloadRoot")
            )
        }

        /**
         * Reads column 0 of the current row, whatever its name, so the query must select the
         * wanted value first.
         */
        @JvmField
        val STRING_MAPPER = Func1<Cursor, String> { cursor -> cursor.getString(0) }

        /**
         * Reads the same column 0 as STRING_MAPPER, under another name.
         */
        @JvmField
        val FIRST_COLUMN_MAPPER = Func1<Cursor, String> { cursor -> cursor.getString(0) }
    }
}
