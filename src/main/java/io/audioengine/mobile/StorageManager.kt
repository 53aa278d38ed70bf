/*
 * Works out where each content's chapter audio files live on disk, and deletes, moves, relocates
 * and checks those files against the records kept by PersistenceEngine. A content's root comes
 * first from the root stored in persistence, then from the AUDIO_ROOT_DIR preference, then from an
 * "audio" folder under mounted external app storage or internal storage. Every chapter path is
 * that root plus chapterFileName. moveContent records the new root, copies each chapter on the IO
 * dispatcher, reports progress through DownloadEventBus, and marks the new root current only after
 * all chapters have been tried. The movingContentIds list is shared state: moveContent fills it,
 * its callbacks empty it, and the delete methods check it in between. Several reads block on the
 * first emission of a persistence observable.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import androidx.preference.PreferenceManager
import java.io.File
import java.io.IOException
import java.net.URI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink
import okio.source
import rx.Observable
import rx.Observer
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * Implements CoroutineScope so that moveContent can launch its copy work on a scope this class
 * owns.
 */
class StorageManager(private val context: Context,
                              private val downloadEventBus: DownloadEventBus,
                              private val persistenceEngine: PersistenceEngine) : CoroutineScope {

    companion object {
        val AUDIO_ROOT_DIR = "root-dir"
        val DB_DIR = "db"
        val THUMBS_DIR = "thumbnails"
        val AUDIO_DIR = "audio"

        /**
         * Equals 10 * 1024 * 1024 = 10,485,760 bytes.
         */
        val LOW_STORAGE_THRESHOLD = 10 * 1024 * 1024L
    }

    /**
     * Holds the AUDIO_ROOT_DIR override: setAudioDir writes it and getAudioDir reads it.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A list of audiobook IDs that we're moving (for example, from internal storage to external).
     */
    private val movingContentIds = ArrayList<String>()

    /**
     * With a SupervisorJob, a failed child coroutine does not cancel the other coroutines launched
     * on this scope.
     */
    val job = SupervisorJob()

    /**
     * Launches start on Main, and moveContent switches to Dispatchers.IO straight away for its
     * file work.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private fun observableOf(list: List<Chapter>): Observable<Chapter> {
        return Observable.from(list)
    }

    /**
     * Deletes children before their directory, because File.delete does nothing to a non-empty
     * directory. A path that does not exist is ignored.
     */
    private fun deleteRecursively(f: File) {
        if (f.exists()) {
            if (f.isDirectory) {
                for (child in f.listFiles()) {
                    child?.let { deleteRecursively(it) }
                }
                f.delete()
            }
            if (f.isFile) f.delete()
        }
    }

    /**
     * For content "abc", part 2 and chapter 5 this gives "abc-2-5.mp3". getPath and moveContent
     * build paths with the same pattern.
     */
    internal fun chapterFileName(contentId: String, chapter: Chapter): String {
        return "$contentId-${chapter.part}-${chapter.chapter}.mp3"
    }

    private fun getStorageRoot(): String {
        // Uses the app-specific external directory only while its storage state is MEDIA_MOUNTED,
        // and otherwise uses internal filesDir.
        return if (sdCardMounted(context.getExternalFilesDir(null))) {
            context.getExternalFilesDir(null).toString()
        } else {
            context.filesDir.absolutePath
        }
    }

    private fun isCurrentRoot(contentId: String, destination: String): Boolean {
        // Compares the strings exactly, so a trailing separator counts. moveContent's newRootPath
        // and the fallback in getCurrentRootPath both end with one.
        return getCurrentRootPath(contentId) == destination
    }

    /**
     * Moves files back from destDir into sourceDir. Each file in destDir is matched to a chapter
     * whose stored location ends with its absolute path (leading "%" wildcard). The file is copied
     * into sourceDir under the same name, the chapter URL is rewritten, and sourceDir becomes the
     * current root. Used to roll back a failed move and by syncAudioLocations.
     */
    internal fun relocateChapterFiles(sourceDir: File, destDir: File) {
        if (destDir.exists() && destDir.listFiles() != null && destDir.listFiles().isNotEmpty()) {
            destDir.listFiles().forEach { rogueFile ->
                val zombie = persistenceEngine.chapterByLocation("%" + rogueFile.absolutePath).toBlocking().first()
                zombie?.let {
                    val contentId = it.contentId
                    if (contentId != null) {
                        val file = File("${sourceDir.absolutePath}${File.separator}${rogueFile.name}")
                        // file.sink() creates or truncates the target before the existence check
                        // below.
                        val bufferedSink = file.sink().buffer()
                        if (file.exists()) {
                            bufferedSink.writeAll(rogueFile.source())
                        }
                        bufferedSink.close()
                        rogueFile.source().close()

                        persistenceEngine.update(contentId, it.toBuilder().url(file.toURI().toString()).build())

                        // Writes the root only when it differs from the one already stored.
                        if (persistenceEngine.getAudioRoot(contentId).toBlocking().first() != sourceDir.absolutePath) {
                            persistenceEngine.setCurrentAudioRoot(contentId, sourceDir.absolutePath)
                        }
                    }
                }
                // Deleted whether or not a chapter matched, so files with no record are dropped.
                rogueFile.delete()
            }
            // Removes destDir itself with Kotlin's recursive delete once it has been emptied.
            destDir.deleteRecursively()
        }
    }

    fun getAudioDir(contentId: String): File {
        return File(getCurrentRootPath(contentId))
    }

    /**
     * Delete the audio file for this [Chapter] of the given content, unless that content is being moved.
     */
    @Throws(IOException::class)
    fun delete(contentId: String, chapter: Chapter) {
        // While the content is moving, nothing is deleted and a CONTENT_MOVE_ERROR event is sent
        // instead of throwing.
        if (!isMoving(contentId)) {
            deleteRecursively(getAudioFile(contentId, chapter))
        } else {
            downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR,
                    message = "Cannot delete while move is in progress.", content = Content(contentId)))
        }
    }

    /**
     * Delete the audio file for this [Chapter].
     */
    @Throws(IOException::class)
    fun delete(chapter: Chapter) {
        // A chapter with no contentId is ignored.
        chapter.contentId?.let {
            val file = getAudioFile(it, chapter)
            val parentDir = file.parentFile
            if (file.exists()) {
                Timber.d("Deleting chapter file ${file.absolutePath}...")
                // The parent is removed only when this delete succeeded and left it empty, so
                // deleting the last chapter also clears the content folder.
                if (file.delete() && parentDir.isDirectory && parentDir.list().isEmpty()) {
                    parentDir.delete()
                }
            }
        }
    }

    /**
     * Delete the audio content for this [Content].
     */
    fun delete(content: Content) {
        if (!isMoving(content.id)) {
            // Removes the whole per-content folder, as resolved from the stored or fallback root.
            deleteRecursively(getAudioDir(content.id))
        } else {
            downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR,
                    message = "Cannot delete while move is in progress.", content = content))
        }
    }

    /**
     * Delete everything under the root audio directory.
     */
    fun deleteAllContent() {
        // Uses the global audio directory, so content whose stored root points elsewhere is
        // untouched, and isMoving is not checked.
        deleteRecursively(File(getAudioDir()))
    }

    fun deleteCurrentRoot(contentId: String) {
        // Clearing the stored root makes getCurrentRootPath fall back to the default per-content
        // path.
        persistenceEngine.deleteAudioRoot(contentId)
    }

    /**
     * Returns the content directory (SD card or internal) to use as root audio content storage.
     */
    fun getAudioDir(): String {
        // The default is, for example, "<storage root>/audio". The elvis repeats it because
        // getString is typed as nullable.
        return preferences.getString(AUDIO_ROOT_DIR, "${getStorageRoot()}${File.separator}$AUDIO_DIR") ?: "${getStorageRoot()}${File.separator}$AUDIO_DIR"
    }

    @Throws(IOException::class)
    fun getAudioFile(contentId: String, chapter: Chapter): File {
        // Makes sure the parent directory exists. Any failure, including mkdirs, is rethrown as an
        // IOException that names only the chapter.
        try {
            val audioFile = File(getCurrentRootPath(contentId) + File.separator + chapterFileName(contentId, chapter))
            val parent = audioFile.parentFile
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw IOException("Unable to create directory: ${audioFile.absolutePath}")
            }

            Timber.tag("SDCARD").d("Returning $audioFile")

            return audioFile
        } catch (e: Exception) {
            throw IOException("Unable to create audio file for ${chapter.friendlyName()}")
        }
    }

    fun getCurrentRootPath(contentId: String): String {
        // The stored root wins. Otherwise, with audio dir "/x/audio" and content "abc", the result
        // is "/x/audio/abc/", with a trailing separator.
        return persistenceEngine.getAudioRoot(contentId).toBlocking().first() ?:
        "${getAudioDir()}${File.separator}$contentId${File.separator}"
    }

    /**
     * Returns the directory to use as root database storage.
     */
    fun getDbDir(): String {
        return "${getStorageRoot()}${File.separator}$DB_DIR"
    }

    /**
     * Returns the full path of this chapter.
     */
    fun getPath(contentId: String, part: Int, chapter: Int): String {
        // Uses the same name format as chapterFileName and inserts a separator after the root.
        return "${getCurrentRootPath(contentId)}${File.separator}$contentId-$part-$chapter.mp3"
    }

    /**
     * Synchronized on this instance, as moveContent is.
     */
    @Synchronized
    fun isMoving(contentId: String): Boolean {
        return movingContentIds.contains(contentId)
    }

    @Synchronized
    fun moveContent(contentId: String, directory: String): Observable<DownloadEvent> {
        Timber.d("Moving $contentId to $directory!")

        val currentRootPath = getCurrentRootPath(contentId)
        val root = File(currentRootPath)
        val newRootPath = "${directory}${File.separator}$contentId${File.separator}"
        val newRoot = File(newRootPath)
        if (!isMoving(contentId) && !isCurrentRoot(contentId, newRootPath)) {
            persistenceEngine.setNewAudioRoot(contentId, newRootPath)
            val content = Content(contentId)

            movingContentIds.add(contentId)
            launch {
                withContext(Dispatchers.IO) {
                    // take(1) processes only the first chapter list, and the stream then
                    // completes. That completion runs the onCompleted callback, which clears the
                    // moving flag.
                    persistenceEngine.getChapters(contentId)
                            .take(1)
                            .subscribe({
                                Timber.d("Got ${it.size} chapters to move. Sending MOVE_STARTED event.")
                                downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CONTENT_MOVE_STARTED,
                                        message = "Content move started.", content = content))

                                it.forEach { chapter ->
                                    Timber.d("Moving ${chapter.friendlyName()}")
                                    // Concatenates without a separator, so this depends on the
                                    // root path ending in one.
                                    val source = File(currentRootPath + chapterFileName(contentId, chapter))
                                    if (source.exists()) {
                                        val destinationFile = File(newRootPath + chapterFileName(contentId, chapter))

                                        if (destinationFile.parentFile.exists() || destinationFile.parentFile.mkdirs()) {
                                            try {
                                                val bufferedSink = destinationFile.sink().buffer()
                                                // Wraps the source so that each read reports
                                                // progress. Content percentage is bytes in the new
                                                // root over the bytes in both roots. For example, 30
                                                // MB copied with 70 MB left gives ceil(30 / 100 *
                                                // 100) = 30. Chapter percentage is bytesRead /
                                                // totalBytes * 100.
                                                val progressSource = MoveProgressSource(content, chapter, source, object: MoveProgressListener {
                                                    override fun update(updatedContent: Content, updatedChapter: Chapter, bytesRead: Long, totalBytes: Long, done: Boolean) {
                                                        val currentSize = folderSize(newRoot)
                                                        val maxSize = folderSize(root)
                                                        val totalSize = maxSize + currentSize.toFloat()
                                                        val totalPercent = Math.ceil((currentSize.toFloat() / totalSize * 100.0f).toDouble()).toInt()
                                                        downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CONTENT_MOVE_PROGRESS,
                                                                content = updatedContent, chapter = updatedChapter, chapterPercentage = (bytesRead.toFloat() / totalBytes * 100.0f).toInt(), contentPercentage = totalPercent))
                                                    }
                                                }, source.source()).also { bufferedSink.writeAll(it) }
                                                bufferedSink.close()
                                                source.source().close()
                                                // The source is deleted only after the full copy and
                                                // close, so a failed copy keeps the original.
                                                source.delete()
                                            } catch (e: Exception) {
                                                Timber.e(e.message)
                                                downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR,
                                                        message = e.message, content = content, chapter = chapter))
                                                // On a copy failure the content stops moving, files
                                                // already copied are moved back to the old root, and
                                                // return@subscribe ends this batch. The new root is
                                                // then never marked current.
                                                movingContentIds.remove(contentId)
                                                relocateChapterFiles(root, newRoot)
                                                return@subscribe
                                            }

                                            // The chapter URL switches to the new file only after
                                            // its copy succeeded.
                                            persistenceEngine.update(contentId, chapter.toBuilder().url(destinationFile.toURI().toString()).build())
                                            downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CHAPTER_MOVE_COMPLETE,
                                                    message = "Chapter move complete.", content = content, chapter = chapter))
                                        } else {
                                            downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR,
                                                    message = "Cannot create destination file.", content = content, chapter = chapter))
                                            movingContentIds.remove(contentId)
                                            relocateChapterFiles(root, newRoot)
                                            return@subscribe
                                        }
                                    } else {
                                        // A missing source file is logged and skipped, and the
                                        // move goes on.
                                        Timber.d("Source file ${source.absolutePath} does not exist for ${chapter.friendlyName()}!")
                                    }
                                }
                                // Reached after every chapter has been tried; when a destination
                                // directory could not be created that branch returns, so the
                                // batch ends before this point.
                                persistenceEngine.setCurrentAudioRoot(contentId, newRootPath)
                                // The old root is removed only after every chapter has been tried.
                                root.deleteRecursively()
                                downloadEventBus.send(DownloadEvent(isError = false, code = DownloadEvent.CONTENT_MOVE_COMPLETE,
                                        message = "Content move complete.", content = content))
                            }, {
                                // A failure of the chapter stream itself also clears the moving
                                // flag and moves copied files back.
                                it.printStackTrace()
                                Timber.e(it.message)
                                downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR,
                                        message = it.message, content = content))
                                movingContentIds.remove(contentId)
                                relocateChapterFiles(root, newRoot)
                            }, {
                                movingContentIds.remove(contentId)
                            })
                }
            }
        } else {
            downloadEventBus.send(DownloadEvent(isError = true, code = DownloadEvent.CONTENT_MOVE_ERROR,
                    message = "Already moved or in progress of moving.", content = Content(contentId)))
        }

        // Returned even when the move was refused, by which point the refusal has already been
        // sent to the bus.
        return downloadEventBus.toObserverable()
    }

    /**
     * Sums file lengths recursively. A directory that is missing or empty adds 0.
     */
    fun folderSize(directory: File): Long {
        var length: Long = 0
        if (directory.exists() && directory.listFiles() != null && directory.listFiles().isNotEmpty()) {
            for (file in directory.listFiles()) {
                length += if (file.isFile)
                    file.length()
                else
                    folderSize(file)
            }
        }
        return length
    }

    /**
     * Checks if the SD card at the specified root is in fact mounted.
     *
     * @param sdCard The directory to test.
     * @return True if mounted, false otherwise.
     */
    fun sdCardMounted(sdCard: File?): Boolean {
        // With a directory, checks that path's storage state; with null, checks primary external
        // storage.
        return if (sdCard != null) Environment.getExternalStorageState(sdCard) == Environment.MEDIA_MOUNTED else Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Sets the root directory to use for storage.
     *
     * @param value The new root directory.
     */
    fun setAudioDir(value: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(AUDIO_ROOT_DIR, value).apply()
    }

    fun syncAudioLocations() {
        // Takes the first emission on the IO scheduler and moves files for it back to its current
        // location. Errors are only logged at debug level.
        persistenceEngine.getCorruptAudio()
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe({
                    moveAudioRoot(it)
                }, {
                    ignoreError(it)
                }, {
                    noOp()
                })
    }

    private fun moveAudioRoot(audioRoot: AudioRoot) {
        if (!isMoving(audioRoot.contentId)) {
            // The direction is from newLocation back into currentLocation. A content that is being
            // moved is skipped.
            relocateChapterFiles(File(audioRoot.currentLocation), File(audioRoot.newLocation))
        }
    }

    private fun ignoreError(throwable: Throwable) {
        throwable.message?.let { Timber.d(it) }
    }

    private fun noOp() {
        // do nothing
    }

    fun convertOldChapterUrls() {
        // Flattens the first chapter list into single chapters and rewrites each URL as the file
        // URI of its current path.
        persistenceEngine.v3Chapters()
                .take(1)
                .flatMap(this::observableOf)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Chapter> {
                    override fun onNext(chapter: Chapter) {
                        chapter.contentId?.let {
                            val updateChapter = chapter.toBuilder().url(getAudioFile(it, chapter).toURI().toString()).build()
                            persistenceEngine.update(it, updateChapter)
                        }
                    }

                    override fun onCompleted() {
                        // do nothing
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let { Timber.d(it) }
                    }

                })
    }

    fun verifyDownload(contentId: String) {
        // Blocks for the first chapter list. Each DOWNLOADED chapter whose file is missing is
        // reset to NOT_DOWNLOADED with an empty path, and its stored root is cleared.
        val chapters = persistenceEngine.getChapters(contentId).toBlocking().first()
        val candidates = chapters.filter {
            it.downloadStatus == DownloadStatus.DOWNLOADED
        }

        // One ContentValues instance is reused for every reset.
        val values = ContentValues()
        values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.toString())
        values.put("path", "")

        candidates.forEach {
            // new File(URI) accepts only an absolute file: URI, which is the form the update calls
            // in this class write.
            if (it.url != null && !File(URI(it.url)).exists()) {
                Timber.d("Downloaded file ${it.url} doesn't exist! Would reset download status here!!")
                it.contentId?.let { contentId ->
                    persistenceEngine.update(contentId, it, values)
                    deleteCurrentRoot(contentId)
                }
            }
        }
    }

    fun verifyDownloads() {
        Timber.tag("SDCARD").d("Verifying downloads....")
        // Does the same check as verifyDownload, but for every downloaded chapter, without
        // blocking, on the IO scheduler and only for the first list. Chapters with a null URL are
        // skipped.
        persistenceEngine.getChapters(DownloadStatus.DOWNLOADED)
                .subscribeOn(Schedulers.io())
                .take(1)
                .subscribe {
                    Timber.tag("SDCARD").d("Got ${it.size} downloaded chapters.")
                    val values = ContentValues()
                    values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.toString())
                    values.put("path", "")

                    it.forEach { chapter ->
                        chapter.url?.let { url ->
                            Timber.tag("SDCARD").d("Checking $url")
                            if (!File(URI(url)).exists()) {
                                Timber.tag("SDCARD").d("Downloaded file ${url} doesn't exist! Would reset download status here!!")
                                chapter.contentId?.let { contentId ->
                                    persistenceEngine.update(contentId, chapter, values)
                                    deleteCurrentRoot(contentId)
                                }
                            }
                        }
                    }
                }
    }

    fun chapterExists(content: Content, chapter: Chapter): Boolean {
        return try {
            // getAudioFile may create the parent directory as a side effect. Its IOException is
            // reported as false.
            getAudioFile(content.id, chapter).exists()
        } catch (ioe: IOException) {
            false
        }
    }
}
