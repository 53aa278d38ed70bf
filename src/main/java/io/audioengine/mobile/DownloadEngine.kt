package io.audioengine.mobile

import android.content.Context
import android.os.Environment
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import rx.Observable
import java.io.File
import java.util.UUID

/** The DownloadEngine controls all download actions for your application. */
class DownloadEngine(private val audioEngineConfig: AudioEngineConfig) : AEKoinComponent() {
    private val context by inject<Context>()
    private val persistenceEngine by inject<PersistenceEngine>()
    private val downloadRequestManager by inject<DownloadRequestManager> { parametersOf(audioEngineConfig) }
    private val storageManager by inject<StorageManager>()

    internal fun resetAllDownloadStatus() {
        persistenceEngine.resetAllDownloadStatus()
    }

    /**
     * Set the root directory where the content should be saved.
     *
     * @param root the directory's pathname
     */
    fun setDownloadRoot(root: String) {
        storageManager.setAudioDir(root)
    }

    /** Get the root directory */
    val downloadRoot: String
        get() = storageManager.getAudioDir()

    /**
     * Gets the current download status of the content.
     *
     * @param contentId the ID of the content
     * @return a [DownloadStatus] object
     */
    fun getStatus(contentId: String): Observable<DownloadStatus> {
        return downloadRequestManager.status(contentId)
    }

    /**
     * Gets the current download status of the chapter.
     *
     * @param contentId the ID of the content
     * @param part the part number of the chapter download
     * @param chapter the chapter number of the download
     * @return a [DownloadStatus] object
     */
    fun getStatus(contentId: String, part: Int, chapter: Int): Observable<DownloadStatus> {
        return downloadRequestManager.status(contentId, Chapter(part = part, chapter = chapter))
    }

    /**
     * Returns a zero-indexed progress of the download for the content.
     *
     * @param contentId the ID of the content
     * @return progress of the content download
     */
    fun getProgress(contentId: String): Observable<Int> {
        // The stored downloaded fraction is truncated to an int and only its first value is used,
        // then live progress events follow, so subscribers see a value at once.
        return downloadRequestManager
            .downloaded(contentId)
            .map(::floatToPercent)
            .take(1)
            .concatWith(
                downloadRequestManager
                    .events(contentId)
                    .filter(::isProgressUpdate)
                    .map(::contentPercentageOf)
            )
    }

    /**
     * Returns a zero-indexed progress of the download for the chapter.
     *
     * @param contentId the ID of the content
     * @param part the part number of the chapter download
     * @param chapter the chapter number of the download
     * @return progress of the chapter download
     */
    fun getProgress(contentId: String, part: Int, chapter: Int): Observable<Int> {
        // Only progress updates whose content ID, part and chapter all match pass; events without
        // content, code or chapter are dropped.
        return downloadRequestManager.events(contentId)
            .filter { isChapterProgressEvent(contentId, part, chapter, it) }
            .map(::chapterPercentageOf)
    }

    /**
     * Downloads the part and chapter specified in the DownloadRequest.
     *
     * @param request information about what to download
     * @return an [Observable] of [DownloadEvent] objects
     */
    fun download(request: DownloadRequest): Observable<DownloadEvent> {
        // While content is being moved no request is queued; the caller instead gets its event
        // stream with one error event for this request emitted first.
        return if (storageManager.isMoving(request.contentId)) {
            events(request.contentId).startWith(
                DownloadEvent(
                    id = request.id,
                    isError = true,
                    code = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR,
                    message = "Cannot download while move is in progress",
                    content = Content(id = request.contentId),
                    chapter = Chapter(request.contentId, request.part, request.chapter)
                )
            )
        } else {
            // The action is forced to START here, so a request built with another action still
            // starts a download; submit keeps the caller's action.
            request.action = DownloadRequest.Action.START
            downloadRequestManager.requests.trySend(request)
            events(request.contentId)
        }
    }

    /**
     * Submits the specified chapter within the content for download.
     *
     * @param request the download request
     * @return an [Observable] of [DownloadEvent] objects
     */
    fun submit(request: DownloadRequest): Observable<DownloadEvent> {
        // Same move guard as download, but the request's own action is sent unchanged, which lets
        // pauseAll and cancelAll pass PAUSE_ALL and CANCEL_ALL through this path.
        return if (storageManager.isMoving(request.contentId)) {
            events(request.contentId).startWith(
                DownloadEvent(
                    id = request.id,
                    isError = true,
                    code = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR,
                    message = "Cannot download while move is in progress",
                    content = Content(id = request.contentId),
                    chapter = Chapter(
                        request.contentId,
                        request.part,
                        request.chapter
                    )
                )
            )
        } else {
            downloadRequestManager.requests.trySend(request)
            events(request.contentId)
        }
    }

    /**
     * Pause the download of a content or chapter.
     *
     * @param request information about what to pause
     */
    fun pause(request: DownloadRequest) {
        request.action = DownloadRequest.Action.PAUSE
        downloadRequestManager.requests.trySend(request)
    }

    /** Pause all downloads */
    fun pauseAll() {
        // The two empty strings are placeholders; PAUSE_ALL applies to every download, not to one
        // content or chapter.
        val downloadRequest = DownloadRequest(
            "", "", DownloadRequest.Action.PAUSE_ALL
        )
        submit(downloadRequest)
    }

    /**
     * Delete a downloaded chapter.
     *
     * @param request information about what to delete
     */
    fun delete(request: DownloadRequest) {
        request.action = DownloadRequest.Action.DELETE
        downloadRequestManager.requests.trySend(request)
    }

    /** Delete all downloaded content */
    fun deleteAll() {
        // Downloads are cancelled before any files are removed, so no transfer keeps writing into
        // content that is being deleted.
        cancelAll()
        // Stored playback errors refer to deleted content, so they are cleared together with it.
        context.getSharedPreferences("PLAYBACK_ERRORS", Context.MODE_PRIVATE).edit().clear().apply()
        downloadRequestManager.deleteAll()
        storageManager.deleteAllContent()
        // The completion event is sent only after both the request records and the files on
        // storage are removed.
        downloadRequestManager.send(
            DownloadEvent(
                id = UUID.randomUUID().toString(),
                code = DownloadEvent.DELETE_ALL_CONTENT_COMPLETE
            )
        )
    }

    /**
     * Cancel a download in progress.
     *
     * @param request information about what to cancel
     */
    fun cancel(request: DownloadRequest) {
        request.action = DownloadRequest.Action.CANCEL
        downloadRequestManager.requests.trySend(request)
    }

    /** Cancel all downloads in progress. */
    fun cancelAll() {
        submit(DownloadRequest("", "", DownloadRequest.Action.CANCEL_ALL))
    }

    fun verifyDownloads() {
        storageManager.verifyDownloads()
    }

    fun getDownloadRoot(contentId: String): String = storageManager.getCurrentRootPath(contentId)

    fun downloadRequest(downloadId: String): DownloadRequest? = downloadRequestManager.downloadRequest(downloadId)

    fun exists(downloadRequest: DownloadRequest): Boolean = downloadRequestManager.exists(downloadRequest)

    fun downloadRequests(): List<DownloadRequest> = downloadRequestManager.downloadRequests()

    fun events(id: String): Observable<DownloadEvent> = downloadRequestManager.events(id)

    fun allEvents(): Observable<DownloadEvent> = downloadRequestManager.events()

    fun get(status: DownloadStatus): Observable<List<String>> = persistenceEngine.getContent(status)

    fun getChapters(id: String): Observable<List<Chapter>> = persistenceEngine.getChapters(id)

    fun move(contentId: String, directory: String) {
        // The current status is read once, blocking until the first status arrives; content still
        // downloading is left where it is and nothing is reported to the caller.
        if (getStatus(contentId).toBlocking().first() != DownloadStatus.DOWNLOADING) {
            storageManager.moveContent(contentId, directory)
        }
    }

    /**
     * Moves downloaded content from the legacy audio directory into the current download root.
     * @return a boolean indicating success or failure of the file rename
     */
    fun migrateExternalStorage(): Boolean {
        val packageName = context.packageName
        // The old location is the app's folder under external storage when the music directory is
        // on a mounted card, otherwise the audio folder in internal files.
        val oldAudioDir = if (storageManager.sdCardMounted(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC))) {
            File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android" + File.separator + "data" + File.separator + packageName + File.separator + "files" + File.separator + "audio")
        } else {
            File(context.filesDir.absolutePath + "/audio")
        }
        val newAudioDir = File(storageManager.getAudioDir())
        // list() returns null when the old folder is missing or unreadable; that case counts as
        // success with nothing moved.
        val files = oldAudioDir.list()
        if (files != null) for (c in files) {
            // Entries are renamed one by one and the loop stops at the first failure, so earlier
            // entries stay moved; renameTo cannot move across file systems.
            if (!File(oldAudioDir, c).renameTo(File(newAudioDir, c))) {
                return false
            }
        }
        return true
    }

    private fun contentPercentageOf(event: DownloadEvent): Int = event.contentPercentage

    private fun chapterPercentageOf(event: DownloadEvent): Int = event.chapterPercentage

    private fun floatToPercent(event: Float) = event.toInt()

    private fun isProgressUpdate(event: DownloadEvent) =
            event.code == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE

    private fun isChapterProgressEvent(contentId: String, part: Int, chapter: Int, event: DownloadEvent): Boolean {
        val eventCode = event.code
        // Each nullable field is unwrapped in turn, and the comparison with true turns any missing
        // field into false.
        return event.content?.let { eventContent ->
            eventCode?.let { code ->
                eventContent.id == contentId &&
                        code == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE &&
                        event.chapter?.let { eventChapter ->
                            eventChapter.part == part && eventChapter.chapter == chapter
                        } == true
            }
        } == true
    }
}
