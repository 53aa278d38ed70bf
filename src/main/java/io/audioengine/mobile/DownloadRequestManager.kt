/*
 * Coordinates downloads of audio content. Requests arrive on an unbounded channel, and a single
 * coroutine on the IO dispatcher takes them one by one. It routes each request by its action to
 * start, pause, cancel or delete. Active Download objects sit in a list guarded by synchronized
 * blocks. Each Download reports back through downloadStarted, downloadPaused, downloadComplete,
 * downloadCancelled and downloadFailed. Those callbacks update chapter status in the persistence
 * engine, drop finished requests from the list and publish DownloadEvents on the shared bus.
 * Callers follow that bus through events, either unfiltered or filtered by id.
 */
package io.audioengine.mobile

import android.content.Context
import android.util.Log
import io.audioengine.mobile.DatabaseHelper.ChapterBuilder
import io.audioengine.mobile.DownloadRequest.Action
import io.audioengine.mobile.DownloadRequest.Type
import io.audioengine.mobile.DownloadStatus.DOWNLOADING
import io.audioengine.mobile.DownloadStatus.PAUSED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import rx.Observable
import java.io.IOException
import java.util.NoSuchElementException
import org.koin.core.parameter.parametersOf
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own coroutine scope, so the collector launched in init lives under this object's
 * job.
 */
class DownloadRequestManager(
        private val context: Context,
        private val audioEngineConfig: AudioEngineConfig,
        private val persistenceEngine: PersistenceEngine,
        private val storageManager: StorageManager,
        private val downloadEventBus: DownloadEventBus
) : CoroutineScope, AEKoinComponent() {

    companion object {
        private const val TAG = "DownloadRequestManager"

        /**
         * A null id matches every event. Otherwise an event matches when its own id equals the id,
         * or its content's id equals it. For example, with id "a", an event whose id is null and
         * whose content id is "a" matches.
         */
        private fun matchesEvent(id: String?, downloadEvent: DownloadEvent): Boolean {
            val eventId = downloadEvent.id
            val content = downloadEvent.content
            return id?.let { matchId -> (eventId != null && eventId == matchId) || (content?.id != null && content.id == id) }
                    ?: true
        }
    }

    /**
     * Resolved lazily through Koin on first access, with the config passed as the injection
     * parameter.
     */
    private val audioEngineService by inject<AudioEngineService> { parametersOf(audioEngineConfig) }

    /**
     * Read on every access, so reassigning job changes the parent of coroutines launched
     * afterwards.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * As a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope
     * itself.
     */
    var job: Job = SupervisorJob()

    /**
     * Unlimited capacity means senders never suspend waiting for the collector.
     */
    internal val requests: Channel<DownloadRequest> = Channel(Channel.UNLIMITED)
    private val downloads = mutableListOf<Download>()

    init {
        // Starts consuming as soon as the object is constructed, so requests sent right after
        // construction are still handled.
        launch {
            // collectLatest cancels the previous block when a new request arrives. handleRequest
            // has no suspension points, so each request still runs to completion before the next
            // one is handled.
            requests.consumeAsFlow().collectLatest { request ->
                Log.d(TAG, "Received request $request")
                handleRequest(request)
            }
        }
    }


    /**
     * Does not check for duplicates; the download method filters out equal requests with isQueued
     * before calling this.
     */
    private fun addToQueue(request: DownloadRequest, download: Download) {
        synchronized(downloads) {
            Log.d(TAG, "Adding request: $request to queue")
            downloads.add(download)
        }
    }

    /**
     * True when any active download has the same request id, or when any has the same content id.
     * A request for another chapter of content that is already downloading therefore counts as
     * present.
     */
    private fun hasDownloadFor(request: DownloadRequest): Boolean {
        Log.d(TAG, "Checking for download for request id ${request.id} and content id ${request.contentId}...")
        Log.d(TAG, "Current request ids: ${downloads.map { it.request.id }}")
        Log.d(TAG, "Current request content ids: ${downloads.map { it.request.contentId }}")
        synchronized(downloads) {
            return downloads.any { it.request.id == request.id } || downloads.any { it.request.contentId == request.contentId }
        }
    }

    /**
     * With an active download for the same id or content, every matching Download is told to
     * pause. Without one, persisted chapters in the request's range that are DOWNLOADING or QUEUED
     * are marked PAUSED directly.
     */
    private fun pause(request: DownloadRequest) {
        if (hasDownloadFor(request)) {
            Log.d(TAG, "Found download request ${request.id} with action ${request.action} in downloads... Getting and pausing.")
            val downloads = findDownloadsFor(request)
            for (download in downloads) {
                download.pause()
            }
        } else {
            for (chapter in getChaptersForRequest(request)) {
                Log.d(TAG, "${chapter.friendlyName()} is ${chapter.downloadStatus}")
                if (chapter.downloadStatus == DOWNLOADING || chapter.downloadStatus == DownloadStatus.QUEUED) {
                    updateChapterStatus(request.contentId, chapter, PAUSED)
                }
            }
        }
    }

    /**
     * Returns the persistence engine's update result, or -1 when the content id or chapter is
     * null, in which case nothing is written.
     */
    private fun updateChapterStatus(contentId: String?, chapter: Chapter?, status: DownloadStatus) =
            if (contentId != null && chapter != null) {
                persistenceEngine.update(contentId, chapter, ChapterBuilder().downloadStatus(status).build())
            } else -1

    /**
     * Blocks on the first emission of the chapter list. SINGLE yields only the matching chapter.
     * TO_END yields it and every later chapter. TO_END_WRAP yields all chapters, reordered to
     * start at the match. Tracing chapters c1..c4 with a request for c3 under TO_END_WRAP: c1 and
     * c2 give [c1,c2], c3 is inserted at 0 giving [c3,c1,c2], then c4 goes at index 1, giving
     * [c3,c4,c1,c2]. With no match the list is empty, except under TO_END_WRAP.
     */
    private fun getChaptersForRequest(request: DownloadRequest): List<Chapter> {
        var addedOne = false
        val chaptersToPause = mutableListOf<Chapter>()
        var counter = 0
        for (chapter in persistenceEngine.getChapters(request.contentId).toBlocking().first()) {
            if (chapter.part == request.part && chapter.chapter == request.chapter) {
                chaptersToPause.add(0, chapter)
                if (request.type == DownloadRequest.Type.SINGLE) {
                    break
                }
                // Following chapters go right after the requested one, ahead of any wrapped-around ones
                counter = 1
                addedOne = true
            } else if ((request.type == DownloadRequest.Type.TO_END && addedOne) || request.type == DownloadRequest.Type.TO_END_WRAP) {
                chaptersToPause.add(counter, chapter)
                counter ++
            }
        }
        return chaptersToPause
    }

    /**
     * Removes only the first download with the same request id. A missing entry is logged, not
     * thrown, so removing twice is tolerated.
     */
    private fun removeFromQueue(request: DownloadRequest) {
        synchronized(downloads) {
            Log.d(TAG, "Removing request: $request from queue")
            try {
                downloads.remove(downloads.first {
                    it.request.id == request.id
                })
            } catch (e: NoSuchElementException) {
                Log.d(TAG, "Tried to remove non-existing download for request $request")
            }
        }
    }

    /**
     * Uses DownloadRequest equality, not just the id, against a snapshot of the queued requests.
     */
    private fun isQueued(request: DownloadRequest) = downloadRequests().contains(request)

    @JvmName("audioEngineServiceInstance")
    private fun getAudioEngineService(): AudioEngineService {
        return audioEngineService
    }

    /**
     * Matches by request id alone and returns the first hit, or null.
     */
    private fun findDownload(request: DownloadRequest): Download? {
        synchronized(downloads) {
            for (download in downloads)
                if (download.request.id == request.id)
                    return download
            return null
        }
    }

    /**
     * Broader than findDownload: it also matches by content id, so pausing or cancelling one
     * request affects every active download of the same content.
     */
    private fun findDownloadsFor(request: DownloadRequest): List<Download> {
        synchronized(downloads) {
            return downloads.filter {
                it.request.id == request.id || it.request.contentId == request.contentId
            }
        }
    }

    /**
     * Runs on the collector coroutine. Actions not listed here are ignored.
     */
    private fun handleRequest(request: DownloadRequest) {
        Log.d(TAG, "Got ${request.action} request.")
        when (request.action) {
            Action.START -> download(request)
            Action.PAUSE -> pause(request)
            Action.PAUSE_ALL -> {
                // Iterates over a copied list, so callbacks that remove entries from downloads
                // during pausing cannot disturb the loop.
                for (downloadRequest in downloadRequests()) {
                    pause(downloadRequest)
                }
            }
            Action.DELETE -> delete(request)
            Action.CANCEL -> cancel(request)
            Action.CANCEL_ALL -> {
                for (downloadRequest in downloadRequests()) {
                    cancel(downloadRequest)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Active downloads for the same id or content are cancelled. Either way, the content's stored
     * files and persisted record are deleted afterwards.
     */
    private fun cancel(request: DownloadRequest) {
        val content = Content(request.contentId)
        if (hasDownloadFor(request)) {
            val downloads = findDownloadsFor(request)
            for (download in downloads) {
                download.cancel()
            }
        } else {
            persistenceEngine.delete(content)
        }

        storageManager.delete(content)
        persistenceEngine.delete(content)
    }

    /**
     * Only the download with the exact request id is cancelled before deleting. Each branch
     * assigns error, errorCode and message, and exactly one event is sent at the end.
     */
    private fun delete(request: DownloadRequest) {
        var errorCode: Int
        var message: String
        var error: Boolean

        val content = Content(request.contentId)
        val chapter = Chapter(request.contentId, request.part, request.chapter)

        if (hasDownloadFor(request)) {
            val download = findDownload(request)
            download?.cancel()
        }

        when (request.type) {
            // Removes the whole content, both files and record, regardless of the requested
            // chapter.
            DownloadRequest.Type.TO_END_WRAP -> {
                storageManager.delete(content)
                persistenceEngine.delete(content)
                error = false
                errorCode = DownloadEvent.DELETE_COMPLETE
                message = "Delete complete."
            }
            // Once the requested chapter matches, hasFound keeps every following chapter in scope.
            // The first IOException stops the loop and leaves the later chapters untouched.
            Type.TO_END -> {
                // Deletes the requested chapter and every chapter after it
                var hasFound = false
                var hasFailed = false
                val chapters = persistenceEngine.getChapters(request.contentId).toBlocking().first()
                error = false
                errorCode = DownloadEvent.DELETE_COMPLETE
                message = "A download error has occurred"
                for (deleteChapter in chapters) {
                    if (hasFound || (request.part == deleteChapter.part && request.chapter == deleteChapter.chapter)) {
                        try {
                            storageManager.delete(deleteChapter)
                            persistenceEngine.resetDownloadStatus(request.contentId, deleteChapter.part, deleteChapter.chapter)
                            hasFound = true
                        } catch (e: IOException) {
                            val errorMessage = e.message
                            message = errorMessage ?: message
                            error = true
                            hasFailed = true
                            break
                        }
                    }
                }

                if (hasFound) {
                    message = "Delete complete."
                } else if (!hasFailed) {
                    error = true
                    errorCode = AudioEngineEvent.CHAPTER_NOT_FOUND
                    message = "Supplied chapter not found."
                } else {
                    errorCode = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR
                }
            }
            // Deletes one chapter's file and resets its persisted status. A failure is reported
            // with the exception's message or a default text.
            DownloadRequest.Type.SINGLE -> {
                try {
                    storageManager.delete(chapter)
                    persistenceEngine.resetDownloadStatus(request.contentId, request.part, request.chapter)
                    error = false
                    errorCode = DownloadEvent.DELETE_COMPLETE
                    message = "Delete complete."
                } catch (e: IOException) {
                    val errorMessage = e.message
                    error = true
                    errorCode = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR
                    message = errorMessage ?: "A download error has occurred"
                }

            }
            else -> {
                error = false
                errorCode = DownloadEvent.UNKNOWN_DOWNLOAD_ERROR
                message = "A download error has occurred"
            }
        }

        send(DownloadEvent(request.id, error, errorCode, message, content, chapter))
    }

    /**
     * Called by a Download when a chapter starts. The totals travel in the chapterPercentage and
     * contentPercentage slots of the event.
     */
    fun downloadStarted(downloadRequest: DownloadRequest, chapter: Chapter, totalChapters: Int, totalBytes: Int) {
        updateChapterStatus(downloadRequest.contentId, chapter, DownloadStatus.DOWNLOADING)
        persistenceEngine.setCurrentAudioRoot(downloadRequest.contentId, storageManager.getAudioDir(downloadRequest.contentId).absolutePath)
        send(DownloadEvent(downloadRequest.id, code = DownloadEvent.DOWNLOAD_STARTED, message = "Download started.", content = Content(downloadRequest.contentId), chapter = chapter, chapterPercentage = totalChapters, contentPercentage = totalBytes))
    }

    /**
     * Drops the request from the list first. It then marks the given chapter PAUSED and deletes
     * its partial file, and does the same for every chapter in the request's range still
     * DOWNLOADING or QUEUED. IOExceptions are printed and ignored, so the pause event is always
     * sent.
     */
    fun downloadPaused(downloadRequest: DownloadRequest, chapter: Chapter?) {
        removeFromQueue(downloadRequest)

        chapter?.let {
            updateChapterStatus(downloadRequest.contentId, chapter, PAUSED)
            try {
                val deleteChapter = Chapter(contentId = downloadRequest.contentId, part = chapter.part, chapter = chapter.chapter)
                storageManager.delete(deleteChapter)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        for (chapter in getChaptersForRequest(downloadRequest)) {
            if (chapter.downloadStatus == DOWNLOADING || chapter.downloadStatus == DownloadStatus.QUEUED) {
                updateChapterStatus(downloadRequest.contentId, chapter, PAUSED)
                try {
                    val deleteChapter = Chapter(contentId = downloadRequest.contentId, part = chapter.part, chapter = chapter.chapter)
                    storageManager.delete(deleteChapter)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // Uses the chapter parameter, which may be null, not the loop variable.
        send(DownloadEvent(downloadRequest.id, code = DownloadEvent.DOWNLOAD_PAUSED, message = "Download paused.", content = Content(downloadRequest.contentId), chapter = chapter))
    }

    /**
     * The event's chapter is rebuilt from the request's part and chapter, not taken from the
     * Download.
     */
    fun downloadCancelled(downloadRequest: DownloadRequest, content: Content?) {
        removeFromQueue(downloadRequest)
        send(DownloadEvent(downloadRequest.id, code = DownloadEvent.DOWNLOAD_CANCELLED, message = "Download cancelled.", content = content, chapter = Chapter(contentId = downloadRequest.contentId, part = downloadRequest.part, chapter = downloadRequest.chapter)))
    }

    /**
     * The event must carry content, since its id is dereferenced with !!. The request is looked up
     * by the event's id and removed if found. The chapter is reset to NOT_DOWNLOADED and the
     * original event is forwarded unchanged.
     */
    internal fun downloadFailed(downloadEvent: DownloadEvent) {
        val downloadRequest = downloadRequest(downloadEvent.id)
        downloadRequest?.let { removeFromQueue(it) }

        updateChapterStatus(downloadEvent.content!!.id, downloadEvent.chapter, DownloadStatus.NOT_DOWNLOADED)
        send(downloadEvent)
    }

    fun downloadComplete(download: Download, content: Content?, chapter: Chapter, currentChapter: Int, chaptersToSync: Int) {
        Log.d(TAG, "Download complete called for ${download.request}")
        persistenceEngine.setCurrentAudioRoot(download.request.contentId, storageManager.getAudioDir(download.request.contentId).absolutePath)
        // chapterPercentage carries currentChapter and contentPercentage carries chaptersToSync here, not
        // byte counts.
        send(DownloadEvent(download.request.id, code = DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED, message = "Chapter download complete.", content = content, chapter = chapter, chapterPercentage = currentChapter, contentPercentage = chaptersToSync))

        // Blocks on the content's aggregate status. Once every chapter counts as downloaded, a
        // content-level event follows the chapter event and the request leaves the list.
        if (persistenceEngine.status(download.request.contentId).toBlocking().first() == DownloadStatus.DOWNLOADED) {
            send(DownloadEvent(download.request.id, code = DownloadEvent.CONTENT_DOWNLOAD_COMPLETED, message = "Content download complete.", content = content, chapter = chapter, chapterPercentage = currentChapter, contentPercentage = chaptersToSync))
            removeFromQueue(download.request)
        }

        // A multi-chapter request stays queued until the whole content is done. A SINGLE request
        // leaves as soon as its own chapter completes.
        if (download.request.type == Type.SINGLE && download.request.part == chapter.part && download.request.chapter == chapter.chapter) {
            // Only remove the original request for single type requests
            removeFromQueue(download.request)
        }
    }

    /**
     * The returned stream is filtered to events for this request id, or for content whose id
     * equals it.
     */
    internal fun download(downloadRequest: DownloadRequest): Observable<DownloadEvent> {
        val downloadEvent: DownloadEvent?

        if (isQueued(downloadRequest)) {
            downloadEvent = DownloadEvent(downloadRequest.id, isError = true, code = DownloadEvent.CHAPTER_ALREADY_DOWNLOADING, message = "Download request already exists for this content.", content = Content(downloadRequest.contentId), chapter = Chapter(downloadRequest.contentId, downloadRequest.part, downloadRequest.chapter))
            send(downloadEvent)
            return events(downloadRequest.id).startWith(downloadEvent)
        }

        val download = Download(context, getAudioEngineService(), persistenceEngine, this, storageManager, downloadRequest)
        Log.d(TAG, "Adding $downloadRequest to download queue")
        // Registered before start(), so any callback that start() triggers to remove the request
        // finds it in the list.
        addToQueue(downloadRequest, download)
        download.start()

        // Returns the stream filtered to the events of this request.
        return events(downloadRequest.id)
    }

    fun deleteAll() {
        persistenceEngine.clear()
    }

    fun size(contentId: String): Observable<Long> {
        return persistenceEngine.size(contentId)
    }

    /**
     * Applies the status to every chapter of the content and returns the persistence engine's
     * result.
     */
    internal fun updateStatus(content: Content, status: DownloadStatus): Int {
        return persistenceEngine.updateChapters(content, ChapterBuilder().downloadStatus(status).build())
    }

    fun downloaded(contentId: String): Observable<Float> {
        return persistenceEngine.getDownloadedPercentage(contentId)
    }

    @Suppress("unused")
    fun status(contentId: String): Observable<DownloadStatus> {
        return persistenceEngine.status(contentId)
    }

    fun status(contentId: String, chapter: Chapter): Observable<DownloadStatus> {
        return persistenceEngine.status(contentId, chapter)
    }

    internal fun events(): Observable<DownloadEvent> {
        return downloadEventBus.toObserverable()
    }

    /**
     * A null id yields the unfiltered stream, because matchesEvent accepts everything for null.
     */
    internal fun events(id: String?): Observable<DownloadEvent> {
        return downloadEventBus.toObserverable().filter { downloadEvent -> matchesEvent(id, downloadEvent) }
    }

    /**
     * Linear search over a snapshot. Returns null when the id is null, unless some request also
     * has a null id.
     */
    fun downloadRequest(id: String?): DownloadRequest? {
        for (downloadRequest in downloadRequests()) {
            if (downloadRequest.id == id) {
                return downloadRequest
            }
        }
        return null
    }

    /**
     * Copies under the lock, so callers can iterate the result without holding it while downloads
     * change.
     */
    internal fun downloadRequests(): List<DownloadRequest> {
        synchronized(downloads) {
            return downloads.mapTo(mutableListOf(), Download::request)
        }
    }

    /**
     * Same equality check as isQueued.
     */
    fun exists(downloadRequest: DownloadRequest): Boolean {
        return downloadRequests().contains(downloadRequest)
    }

    /**
     * Every event this class produces, including rejections and failures, passes through here onto
     * the shared bus.
     */
    internal fun send(downloadEvent: DownloadEvent) {
        downloadEventBus.send(downloadEvent)
    }
}
