/*
 * Stores audiobook content, its chapters and per-content download folders in three SQLite tables
 * through a lazily injected BriteDatabase. Writes go straight to the tables, and reads come back
 * as Rx Observables that re-emit whenever the queried table changes. Chapter rows are keyed by
 * contentId, partNumber and chapterNumber, and most per-chapter methods filter on that triple.
 * Writing a Content also writes its chapters, inserting each one and falling back to an update
 * when a matching row already exists. Progress, size and status values are derived from chapter
 * durations, sizes and download statuses.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import com.squareup.sqlbrite.BriteDatabase
import org.koin.core.component.inject
import rx.Observable
import java.io.File

class PersistenceEngine: AEKoinComponent() {
    /**
     * The database is resolved on first access, and every method reads it through database.value.
     */
    private val database: Lazy<BriteDatabase> = inject()

    init {
        // disable logging of SQL statements
        database.value.setLoggingEnabled(false)
    }

    /**
     * A zero duration or size, or a null or empty url, key or token, is left out so an update
     * keeps the stored value; for example, a chapter with duration 0 leaves the saved duration
     * untouched. downloadStatus is never set here, so updates keep the stored status.
     */
    fun buildUpdate(contentId: String?, chapter: Chapter): ContentValues = DatabaseHelper.ChapterBuilder().apply {
        if(contentId != null) contentId(contentId)
        partNumber(chapter.part)
        chapterNumber(chapter.chapter)
        if (chapter.url != null && chapter.url.isNotEmpty()) {
            url(chapter.url)
        }
        if (chapter.duration != 0L) {
            duration(chapter.duration)
        }
        if (chapter.size != 0L) {
            size(chapter.size)
        }
        if (chapter.key != null && chapter.key.isNotEmpty()) {
            key(chapter.key)
        }
        if (chapter.playlistToken != null && chapter.playlistToken.isNotEmpty()) {
            playlistToken(chapter.playlistToken)
        }
    }.build()

    fun buildUpdate(content: Content): ContentValues = DatabaseHelper.ContentBuilder()
            .contentId(content.id)
            .title(content.title)
            .subTitle(content.subTitle)
            .description(content.description)
            .coverUrl(content.coverUrl)
            .abridgement(content.abridgement)
            .publisher(content.publisher)
            .language(content.language)
            .size(content.size)
            .runtime(content.runtime)
            .copyright(content.copyright)
            .commonCore(content.commonCore)
            .chapterized(content.chapterized)
            .gradeLevel(content.gradeLevel)
            .sampleUrl(content.sampleUrl)
            .series(content.series)
            .aquisitionStatus(content.titleAcquisitionStatus)
            .streetDate(content.streetDate)
            .timesBestSellerDate(content.timesBestsellerDate)
            .metadataSignature(content.metadataSig)
            .build()

    /**
     * Unlike buildUpdate, duration, size and downloadStatus are always written, even when zero;
     * only null strings and a null contentId are skipped.
     */
    fun buildInsert(contentId: String?, chapter: Chapter): ContentValues = DatabaseHelper.ChapterBuilder().apply {
        if(contentId != null) contentId(contentId)
        partNumber(chapter.part)
        chapterNumber(chapter.chapter)
        if(chapter.url != null) url(chapter.url)
        duration(chapter.duration)
        size(chapter.size)
        if(chapter.key != null) key(chapter.key)
        if(chapter.playlistToken != null) playlistToken(chapter.playlistToken)
        downloadStatus(chapter.downloadStatus)
    }.build()

    /**
     * A null part or chapter throws a NullPointerException from the !! before any query runs;
     * emits null when no row matches.
     */
    fun getChapter(contentId: String, part: Int?, chapter: Int?) =
            database.value
                    .createQuery("chapters", "SELECT * FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?", contentId, part!!.toString(), chapter!!.toString())
                    .mapToOneOrDefault(DatabaseHelper.CHAPTER_MAPPER, null)

    /**
     * The location is passed as the LIKE pattern as is, with no added wildcards, so it only
     * matches more than one path if it contains % or _ itself.
     */
    fun chapterByLocation(location: String) =
            database.value
                    .createQuery("chapters", "SELECT * FROM chapters WHERE path LIKE ?", location)
                    .mapToOneOrDefault(DatabaseHelper.CHAPTER_MAPPER, null)

    fun getContent(contentId: String) =
            database.value
                    .createQuery("content", "SELECT * FROM content WHERE contentId = ?", contentId)
                    .mapToOneOrDefault(DatabaseHelper.CONTENT_MAPPER, null)

    fun getChapters(contentId: String) =
            database.value
                    .createQuery("chapters", "SELECT * FROM chapters WHERE contentId = ? ORDER BY partNumber ASC, chapterNumber ASC", contentId)
                    .mapToList(DatabaseHelper.CHAPTER_MAPPER)

    fun getChapters(status: DownloadStatus) =
            database.value
                    .createQuery("chapters", "SELECT * FROM chapters WHERE downloadStatus = ?", status.toString())
                    .mapToList(DatabaseHelper.CHAPTER_MAPPER)

    /**
     * Returns the row id, or -1 on failure; chapters are written only after the content row
     * succeeds, so a failed insert leaves them unwritten.
     */
    fun put(content: Content): Long {
        val result = database.value.insert("content", buildUpdate(content), SQLiteDatabase.CONFLICT_REPLACE)
        if (result != -1L && content.chapters.isNotEmpty()) {
            put(content.id, content.chapters)
        }
        return result
    }

    @Throws(SQLiteConstraintException::class)
    fun put(contentId: String, chapters: List<Chapter>) {
        // All chapters share one transaction: markSuccessful is reached only if every put
        // succeeds, and end() in finally rolls the whole batch back when any put throws.
        val transaction = database.value.newTransaction()
        try {
            chapters.forEach {
                put(contentId, it)
            }
            transaction.markSuccessful()
        } finally {
            transaction.end()
        }
    }

    /**
     * CONFLICT_IGNORE returns -1 when a row with the same key already exists; the row is then
     * updated through buildUpdate, which leaves the stored downloadStatus in place.
     */
    @Throws(SQLiteConstraintException::class)
    fun put(contentId: String, chapter: Chapter) = database.value.insert("chapters", buildInsert(contentId, chapter), SQLiteDatabase.CONFLICT_IGNORE).also { result ->
        if (result == -1L) {
            update(contentId, chapter)
        }
    }

    /**
     * With no content row the default Content(contentId) is mapped instead of emitting null.
     */
    fun size(contentId: String): Observable<Long> =
            database.value
                    .createQuery("content", "SELECT * FROM content WHERE contentId = ?", contentId)
                    .mapToOneOrDefault(DatabaseHelper.CONTENT_MAPPER, Content(contentId))
                    .map {
                        when {
                            // Integer division counts only whole chunks, so size = 3 * CHUNK_SIZE
                            // + 5 becomes size + 48, and a size below one chunk gets nothing
                            // added.
                            it.size > 0 -> // adds 16 bytes for every full 20 KiB
                                it.size + (it.size / EncryptionConfig.CHUNK_SIZE) * 16
                            else -> 0
                        }
                    }

    /**
     * LongCountMapper turns the selected durations into one value; with no matching rows the
     * result is 0.
     */
    fun duration(contentId: String): Observable<Long> = database.value.createQuery(
            "chapters",
            "SELECT duration FROM chapters WHERE contentId = ?",
            contentId
    ).mapToOneOrDefault(LongCountMapper(), 0L)

    /**
     * A null part or chapter becomes the string "null", which matches no row, so the result falls
     * back to 0.
     */
    fun duration(contentId: String, part: Int?, chapter: Int?): Observable<Long> = database.value.createQuery(
            "chapters",
            "SELECT duration FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
            contentId,
            part.toString(),
            chapter.toString()
    ).mapToOneOrDefault(LongCountMapper(), 0L)

    /**
     * Pairs each total with each chapter duration and returns a fraction, not a percent: 300 of
     * 1200 gives 0.25.
     */
    fun getPercentageOfTotalSize(contentId: String, part: Int?, chapter: Int?) = duration(contentId).zipWith(duration(contentId, part, chapter)) { totalDuration, chapterDuration ->
        chapterDuration / totalDuration.toFloat()
    }

    /**
     * Gives a percent from 0 to 100: 600 downloaded of 1200 total gives 50; a total of 0 gives 0
     * instead of dividing.
     */
    fun getDownloadedPercentage(contentId: String) = downloadedDuration(contentId).zipWith(duration(contentId)) { downloadedDuration, totalSize ->
        when(totalSize) {
            0L -> 0f
            else -> downloadedDuration / totalSize.toFloat() * 100
        }
    }

    fun downloadedDuration(contentId: String): Observable<Long> = database.value.createQuery(
            "chapters",
            "SELECT duration FROM chapters WHERE contentId = ? AND downloadStatus = ?",
            contentId,
            DownloadStatus.DOWNLOADED.toString()
    ).mapToOneOrDefault(LongCountMapper(), 0L)

    fun size(contentId: String, part: Int?, chapter: Int?): Observable<Long> = database.value.createQuery(
            "chapters",
            "SELECT size FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
            contentId,
            part!!.toString(),
            chapter!!.toString()
    ).mapToOneOrDefault(LongCountMapper(), 0L)

    /**
     * ContentDownloadStatusMapper combines the distinct chapter statuses into one; content with no
     * chapters reports NOT_DOWNLOADED.
     */
    fun status(contentId: String): Observable<DownloadStatus> = database.value.createQuery(
            "chapters",
            "SELECT DISTINCT downloadStatus FROM chapters WHERE contentId = ?",
            contentId
    ).mapToOneOrDefault(ContentDownloadStatusMapper(), DownloadStatus.NOT_DOWNLOADED)

    fun status(contentId: String, chapter: Chapter): Observable<DownloadStatus> = database.value.createQuery(
            "chapters",
            "SELECT downloadStatus FROM chapters WHERE contentId = ? AND partNumber = ? AND chapterNumber = ?",
            contentId,
            chapter.part.toString(),
            chapter.chapter.toString()
    ).mapToOneOrDefault(ChapterDownloadStatusMapper(), DownloadStatus.NOT_DOWNLOADED)

    /**
     * Passes the sparse values from buildUpdate, so empty or zero fields in the chapter don't
     * overwrite stored data.
     */
    fun update(contentId: String, chapter: Chapter) {
        update(contentId, chapter, buildUpdate(contentId, chapter))
    }

    fun update(contentId: String, chapter: Chapter, values: ContentValues) : Int = database.value.update(
            "chapters",
            values,
            "contentId = ? AND partNumber = ? AND chapterNumber = ?",
            contentId,
            chapter.part.toString(),
            chapter.chapter.toString()
    )

    /**
     * use{} ends the transaction when the block exits, and only a block that reaches
     * markSuccessful commits its updates.
     */
    fun update(contentId: String, chapters: List<Chapter>, values: ContentValues) {
        database.value.newTransaction().use {
            chapters.forEach {
                database.value.update(
                        "chapters",
                        values,
                        "contentId = ? AND partNumber = ? AND chapterNumber = ?",
                        contentId,
                        it.part.toString(),
                        it.chapter.toString()
                )
            }
            it.markSuccessful()
        }
    }

    /**
     * A null where clause applies the values to every chapter row.
     */
    fun updateAllChapters(values: ContentValues) {
        database.value.update(
                "chapters",
                values,
                null)
    }

    /**
     * CONFLICT_FAIL is the conflict algorithm for this update; the result is the number of rows
     * changed for the content.
     */
    fun updateChapters(content: Content, values: ContentValues) : Int = database.value.update(
                    "chapters",
                    values,
                    SQLiteDatabase.CONFLICT_FAIL,
                    "contentId = ?",
                    content.id
    )

    fun delete(contentId: String, part: Int, chapter:Int) = database.value.delete("chapters", "contentId = ? AND partNumber = ? AND chapterNumber = ?", contentId, part.toString(), chapter.toString())

    /**
     * The audio root row is removed first, then chapters, then content, without a transaction; the
     * returned count is the number of content rows deleted.
     */
    fun delete(content: Content) = deleteAudioRoot(content.id).let {
        database.value.delete("chapters", "contentId = ?", content.id)
        database.value.delete("content", "contentId = ?", content.id)
    }

    fun clear() {
        // "_id NOT NULL" matches every row that has an _id, clearing chapters before content.
        database.value.delete("chapters", "_id NOT NULL")
        database.value.delete("content", "_id NOT NULL")
    }

    /**
     * Chapters already marked DOWNLOADED keep their status; every other chapter of the content
     * goes back to NOT_DOWNLOADED.
     */
    fun resetDownloadStatus(contentId: String) {
        database.value.update("chapters",
                ContentValues().apply {
                    put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
                },
                "contentId = ? AND downloadStatus != ?",
                contentId,
                DownloadStatus.DOWNLOADED.name
        )
    }

    fun resetDownloadStatus(contentId: String, part: Int, chapter: Int) {
        database.value.update("chapters",
                ContentValues().apply {
                    put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
                },
                "contentId = ? AND partNumber = ? AND chapterNumber = ?",
                contentId,
                part.toString(),
                chapter.toString()
        )
    }

    /**
     * Same rule as the per-content reset, applied to every chapter in the table.
     */
    fun resetAllDownloadStatus() {
        database.value.update(
                "chapters",
                ContentValues().apply{
                    put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
                },
                "downloadStatus != ?",
                DownloadStatus.DOWNLOADED.name
        )
    }

    /**
     * Re-runs on each change to the chapters table and emits the content ids whose combined status
     * equals the given one.
     */
    fun getContent(downloadStatus: DownloadStatus): Observable<List<String>> =
            database.value.createQuery(
                "chapters",
                "SELECT contentId FROM chapters GROUP BY contentId"
            ).mapToList(DatabaseHelper.FIRST_COLUMN_MAPPER)
                    .flatMap { contentIds ->
                        val tmpIds = mutableListOf<String>()
                        contentIds.forEach {
                            // Blocks on each id's first status result, so the check runs one query
                            // per content id inside the flatMap.
                            if(status(it).toBlocking().first() == downloadStatus) tmpIds.add(it)
                        }
                        Observable.just(tmpIds)
                    }

    /**
     * take(1) makes this a single snapshot of the audio table rather than a live query; the list
     * is flattened and only rows with a newLocation pass.
     */
    fun getCorruptAudio(): Observable<AudioRoot> =
            database.value.createQuery("audio", "SELECT * FROM audio")
                    .mapToList(DatabaseHelper.AUDIO_ROOT_MAPPER)
                    .take(1)
                    .flatMapIterable { list ->
                        list.size
                        list
                    }
                    .filter { it.newLocation != null }

    fun setCurrentAudioRoot(contentId: String, root: String) {
        // Normalizes the root to end with the separator, so "/data/books" is stored as
        // "/data/books/".
        val downloadRoot = if(!root.endsWith(File.separator)) root + File.separator else root

        val values = ContentValues().apply {
            put("contentId", contentId)
            put("downloadRoot", downloadRoot)
        }
        // CONFLICT_REPLACE overwrites a conflicting audio row instead of failing.
        database.value.insert("audio", values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun setNewAudioRoot(contentId: String, root: String) {
        // blocks until the current root has been read
        getAudioRoot(contentId).toBlocking().first()

        // The new root gets the same trailing-separator normalization as the current one.
        val downloadRoot = if(!root.endsWith(File.separator)) root + File.separator else root

        val values = ContentValues().apply {
            put("newDownloadRoot", downloadRoot)
        }
        // Only an existing audio row for the content is changed; with no row nothing is written.
        database.value.update("audio", values, "contentId = ?", contentId)
    }

    /**
     * Emits null when the content has no audio row.
     */
    fun getAudioRoot(contentId: String): Observable<String> = database.value.createQuery("audio", "SELECT downloadRoot FROM audio WHERE contentId = ?", contentId).mapToOneOrDefault(DatabaseHelper.STRING_MAPPER, null)

    /**
     * Blocks until the query's first result and is true only when an audio row exists for the
     * content; no row gives false.
     */
    fun hasAudioRoot(contentId: String): Boolean = database.value.createQuery("audio", "SELECT 1 FROM audio WHERE contentId = ? LIMIT 1", contentId).mapToOneOrDefault(DatabaseHelper.FIRST_COLUMN_MAPPER, null).first().toBlocking().first()?.let { it == "1" }?: false

    fun deleteAudioRoot(contentId: String) {
        database.value.delete("audio", "contentId = ?", contentId)
    }

    /**
     * Selects chapters marked DOWNLOADED whose stored path begins with http.
     */
    fun v3Chapters(): Observable<List<Chapter>> = database.value.createQuery(
            "chapters",
            "SELECT * FROM chapters WHERE downloadStatus = 'DOWNLOADED' AND path LIKE 'http%'"
    ).mapToList(DatabaseHelper.CHAPTER_MAPPER)
}
