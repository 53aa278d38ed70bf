/*
 * Runs one DownloadRequest for a content item. start() launches a coroutine on the IO dispatcher
 * that loads the content metadata and the playlist and builds two chapter lists: playlist order
 * for scope checks, and download order for the queue. It marks in-scope chapters QUEUED and then
 * downloads each one with OkHttp into the file that StorageManager names. Progress comes back
 * through update(), which computes chapter and total percentages, sends events and, on completion,
 * stores the path and DOWNLOADED status. pause() and cancel() set flags that the loop reads, and
 * they cancel the live call; failures go through reportFailure, which sends an event and resets
 * stored status.
 */
package io.audioengine.mobile

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.audioengine.mobile.DownloadRequest.Type.SINGLE
import io.audioengine.mobile.DownloadRequest.Type.TO_END
import io.audioengine.mobile.DownloadRequest.Type.TO_END_WRAP
import io.audioengine.mobile.DownloadStatus.QUEUED
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import retrofit2.HttpException
import rx.Observable
import rx.Subscriber
import java.io.File
import java.io.IOException

@SuppressLint("CheckResult")
class Download(
    private val context: Context,
    private val audioEngineService: AudioEngineService,
    private val persistenceEngine: PersistenceEngine,
    private val downloadRequestManager: DownloadRequestManager,
    private val storageManager: StorageManager,
    internal val request: DownloadRequest
) : ProgressListener, CoroutineScope {

    /**
     * Chapter whose transfer was last started; downloadPaused reports it, so after a pause it
     * names the chapter that was interrupted.
     */
    private var currentChapter: Chapter? = null
    /**
     * Call in flight, kept so pause() and cancel() can cancel it; that makes the blocking execute
     * or body copy throw an IOException, which the loop then leaves unreported.
     */
    private var activeCall: Call? = null
    private var response: Response? = null
    private var sink: BufferedSink? = null
    /**
     * Target file of the current chapter; update() dereferences it with !! when done is true, so
     * completion must only be signalled after it is set.
     */
    private var downloadLocation: File? = null
    /**
     * Assigned only in start(), so calling pause() or cancel() before start() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downloadJob: Job
    /**
     * Last chapter and total percentages computed by update(); downloadStarted reuses them, so the
     * next chapter's start event carries the previous values.
     */
    private var chapterPercent = 0
    private var totalPercent = 0
    private var httpClient: OkHttpClient? = null
    /**
     * Starts with only the content id so that failure and cancel events sent before the API call
     * still carry the id; start() replaces it with the fetched content.
     */
    private var content: Content? = Content(id = request.contentId)
    /**
     * Supervisor parent of every coroutine this scope launches; coroutineContext pairs it with
     * Dispatchers.IO.
     */
    var job: Job = SupervisorJob()
    /**
     * One builder shared by every chapter; createProgressClient clears its interceptors before
     * adding a new one.
     */
    private val clientBuilder = OkHttpClient.Builder()


    /**
     * Chapters in playlist order, used by isInRequestScope and matchesRequest; the download order
     * lives in queue.
     */
    private var chapters = ArrayList<Chapter>()
    private var queue = ArrayList<Chapter>()
    var isRunning: Boolean = false
        private set
    var isPaused: Boolean = false
        private set
    var isCancelled: Boolean = false
        private set
    private var failed: Boolean = false
    private val ready: Boolean = false

    // Will check if chapter is fully downloaded.
    // Chapter might be in the queue with status of NOT_DOWNLOADED.
    private fun isDownloaded(chapter: Chapter): Boolean {
        // Blocks the calling thread until the persistence engine emits its first status for the
        // chapter.
        return persistenceEngine
            .status(request.contentId, chapter)
            .toBlocking()
            .first() == DownloadStatus.DOWNLOADED
    }

    private suspend fun contentFromApi(request: DownloadRequest): Content =
        audioEngineService
            .content(request.contentId)!!
            .content

    // Resets chapters still marked DOWNLOADING or QUEUED to NOT_DOWNLOADED.
    private fun resetChapterStatus() {
        // take(1) acts on a single snapshot of the chapter list. If nothing is DOWNLOADING or
        // QUEUED, toList emits an empty list and update is still called with it.
        persistenceEngine
            .getChapters(request.contentId)
            .take(1)
            .flatMap { Observable.from(it) }
            .filter { it.downloadStatus == DownloadStatus.DOWNLOADING || it.downloadStatus == DownloadStatus.QUEUED }
            .toList()
            .subscribe(object : Subscriber<List<Chapter>>() {
                override fun onCompleted() {
                }

                // Errors are swallowed, so a failed reset sends no event.
                override fun onError(e: Throwable) {
                }

                override fun onNext(chapters: List<Chapter>) {
                    val values = ContentValues()
                    values.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)

                    persistenceEngine.update(request.contentId, chapters, values)
                }
            })
    }

    /**
     * Without the wifi restriction this is always true, whatever the network state.
     */
    private fun isWifiAllowed() = if (request.restrictToWifi) isWifiConnected() else true


    /**
     * Sends a failure event with isError true, then rolls back stored status: only the requested
     * part and chapter for SINGLE requests, otherwise the whole content.
     */
    private fun reportFailure(
        errorCode: Int,
        errorMessage: String,
        lastChapter: Chapter?
    ) {
        downloadRequestManager.downloadFailed(
            DownloadEvent(
                request.id,
                true,
                errorCode,
                errorMessage,
                content,
                lastChapter
            )
        )
        if (request.type == SINGLE) {
            persistenceEngine.resetDownloadStatus(
                request.contentId,
                request.part,
                request.chapter
            )
        } else {
            persistenceEngine.resetDownloadStatus(request.contentId)
        }
    }

    private fun createProgressClient(chapter: Chapter): OkHttpClient {
        // Without the clear, every chapter would add another interceptor and bodies would be
        // wrapped once per earlier chapter.
        clientBuilder.interceptors().clear()
        clientBuilder.addInterceptor { chain ->
            val originalResponse = chain.proceed(chain.request())
            // Replaces the body with a ProgressResponseBody that gets this instance twice and the
            // chapter; originalResponse.body!! throws if a response has no body.
            originalResponse.newBuilder()
                .body(
                    ProgressResponseBody(
                        originalResponse.body!!,
                        this,
                        this,
                        chapter
                    )
                )
                .build()
        }
        return clientBuilder.build()
    }

    private fun isInRequestScope(chapter: Chapter): Boolean {
        // A SINGLE request covers only its matching chapter; any other chapter of a SINGLE request
        // falls through the loop and returns false.
        if (request.type == SINGLE && matchesRequest(chapter)) {
            return true
        } else {
            // started turns true at the requested chapter in playlist order. With playlist
            // A,B,C,D, request C and TO_END, checking B gives false and checking D returns true
            // once the loop reaches D.
            var started = false
            chapters.iterator().forEach {
                if (matchesRequest(it)) {
                    started = true
                    if (it == chapter) {
                        return true
                    }
                } else if (request.type == TO_END && started && it == chapter || request.type == TO_END_WRAP) {
                    return true
                }
            }
        }
        return false
    }

    private fun matchesRequest(chapter: Chapter): Boolean {
        // Part -1 with chapter -1 means the first playlist chapter, so chapters must be non-empty
        // here or indexing throws.
        return if (request.part == -1 && request.chapter == -1) {
            chapter == chapters[0]
        } else {
            chapter.part == request.part && chapter.chapter == request.chapter
        }
    }

    /**
     * The PlaylistRequest gets the license id and 20480 (1024 * 20); a null service result throws
     * NullPointerException through !!, which the handler in start() reports as
     * UNKNOWN_DOWNLOAD_ERROR.
     */
    private suspend fun fetchPlaylist(request: DownloadRequest): Playlist = audioEngineService.playlist(
        request.contentId,
        PlaylistRequest(
            request.licenseId,
            1024 * 20
        )
    )!!


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job


    /**
     * Persists QUEUED for one chapter through a ContentValues update keyed by the content id.
     */
    private fun markQueued(chapter: Chapter) {
        val values = ContentValues()
        values.put("downloadStatus", QUEUED.name)
        persistenceEngine.update(request.contentId, chapter, values)

    }

    /**
     * Only chapters that are both in scope and not yet DOWNLOADED are marked, so finished chapters
     * keep their status.
     */
    private fun queueChapters(list: ArrayList<Chapter>) {
        list.iterator().forEach {
            if (isInRequestScope(it) && !isDownloaded(it)) {
                markQueued(it)
            }
        }
    }

    private fun isWifiConnected(): Boolean {
        val connManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mWifi: NetworkInfo? = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // A missing wifi NetworkInfo counts as not connected.
        return mWifi?.isConnected ?: false
    }

    @Throws(IOException::class)
    private fun writeResponseToFile(
        response: Response, file: File
    ) {
        // Stored in the field so the finally block can close it; file.sink() creates or truncates
        // the file before any bytes arrive.
        sink = file.sink().buffer()
        try {
            // A null body or source writes nothing and leaves an empty file.
            response.body?.source()?.let { sink!!.writeAll(it) }
        } catch (e: IOException) {
            throw e
        } finally {
            // The sink and the response are closed on both success and failure, which releases the
            // connection before the next chapter.
            sink!!.close()
            response.close()
        }
    }

    /**
     * Checks the download-order queue, which holds every playlist chapter, not only those in
     * scope.
     */
    fun contains(chapter: Chapter): Boolean = queue.contains(chapter)

    fun contains(contentId: String): Boolean = this.request.contentId == contentId

    /**
     * The flags are set before the call is cancelled, so the IOException this causes in the loop
     * is not reported as a failure.
     */
    fun cancel() {
        this.isCancelled = true
        this.isRunning = false
        downloadRequestManager.downloadCancelled(request, content)
        activeCall?.cancel()
        downloadJob.cancel()
    }

    /**
     * Same sequence as cancel(), but it reports downloadPaused with the current chapter and keeps
     * isCancelled false.
     */
    fun pause() {
        this.isPaused = true
        this.isRunning = false
        downloadRequestManager.downloadPaused(request, currentChapter)
        activeCall?.cancel()
        downloadJob.cancel()
    }

    fun start() {
        isRunning = true

        // Runs on the caller's thread, before the coroutine starts.
        storageManager.verifyDownload(request.contentId)

        // The handler only sees exceptions that escape the coroutine body, such as an
        // HttpException from the content or playlist calls; IOExceptions during a chapter transfer
        // are caught inside the loop.
        this.downloadJob = launch(CoroutineExceptionHandler { _, throwable ->
            val errorCode = when {
                throwable is HttpException -> {
                    when (throwable.code()) {
                        401 -> {
                            AudioEngineEvent.UNAUTHORIZED
                        }
                        403 -> {
                            AudioEngineEvent.FORBIDDEN
                        }
                        404 -> {
                            AudioEngineEvent.AUDIO_NOT_FOUND
                        }
                        else -> {
                            AudioEngineEvent.HTTP_ERROR
                        }
                    }
                }
                // An IOException that escapes, for example from the API calls, maps to IO_ERROR;
                // anything else maps to UNKNOWN_DOWNLOAD_ERROR.
                throwable is IOException -> DownloadEvent.IO_ERROR

                else -> {
                    DownloadEvent.UNKNOWN_DOWNLOAD_ERROR
                }
            }

            failed = true
            // No chapter is passed, because failures that reach the handler are not tied to one
            // chapter.
            reportFailure(errorCode, throwable.message ?: "Exception downloading audio. ", null)
        }) {

            content = contentFromApi(request)
            content?.let {
                persistenceEngine.put(it)
            }
            val playlist: Playlist = fetchPlaylist(request)

            // Every chapter copies the playlist token, which update() later stores with the
            // downloaded file.
            playlist.chapters.forEach {
                chapters.add(
                    Chapter(
                        contentId = request.contentId,
                        part = it.part,
                        chapter = it.chapter,
                        duration = it.duration,
                        downloadStatus = it.downloadStatus,
                        size = it.size,
                        key = it.key,
                        url = it.url,
                        playlistToken = playlist.token
                    )
                )
            }

            // With playlist A,B,C,D and request C, insertion gives [A], then [A,B], then C resets
            // the index to 0 for [C,A,B], then D goes in at 1 for [C,D,A,B].
            if (request.type == TO_END_WRAP) {
                // From the requested chapter on, chapters are inserted at the front in order,
                // so the earlier chapters end up after them.
                var index = 0
                playlist.chapters.forEach {
                    if (it.part == request.part && it.chapter == request.chapter) {
                        index = 0
                    }
                    queue.add(
                        index,
                        Chapter(
                            contentId = request.contentId,
                            part = it.part,
                            chapter = it.chapter,
                            duration = it.duration,
                            downloadStatus = it.downloadStatus,
                            size = it.size,
                            key = it.key,
                            url = it.url,
                            playlistToken = playlist.token
                        )
                    )
                    index++
                }
            } else {

                playlist.chapters.forEach {
                    queue.add(
                        Chapter(
                            contentId = request.contentId,
                            part = it.part,
                            chapter = it.chapter,
                            duration = it.duration,
                            downloadStatus = it.downloadStatus,
                            size = it.size,
                            key = it.key,
                            url = it.url,
                            playlistToken = playlist.token
                        )
                    )
                }
            }

            // Marks pending chapters before any transfer starts, so stored state shows the whole
            // pending set at once.
            queueChapters(queue)
            val iterator = queue.iterator()
            while (true) {
                // pause() and cancel() take effect here only between chapters; the chapter in
                // progress ends through its cancelled call.
                if (isPaused || isCancelled || !iterator.hasNext()) {
                    break
                }
                val it = iterator.next()
                if (isInRequestScope(it)) {
                    // An already-downloaded chapter is reported without network access: its stored
                    // size is passed as both downloaded and total bytes, which gives 100 percent
                    // (or 0 if the size is 0), followed by downloadComplete.
                    if (isDownloaded(it)) {
                        update(
                            download = this@Download,
                            chapter = it,
                            downloadedBytes = persistenceEngine.size(
                                request.contentId,
                                it.part,
                                it.chapter
                            )
                                .toBlocking()
                                .first(),
                            totalBytes = persistenceEngine.size(
                                request.contentId,
                                it.part,
                                it.chapter
                            )
                                .toBlocking()
                                .first(),
                            done = false
                        )
                        downloadRequestManager.downloadComplete(
                            this@Download,
                            content,
                            it,
                            100,
                            persistenceEngine.getDownloadedPercentage(request.contentId)
                                .toBlocking()
                                .first()
                                .toFloat()
                                .toInt()

                        )
                    } else {
                        if (isWifiAllowed()) {

                            currentChapter = it
                            // A chapter with no url is skipped without any event. The local
                            // request shadows the field, which is why the field is reached through
                            // this@Download below.
                            it.url?.let { url ->
                                val request: Request = Request.Builder().url(url).build()
                                httpClient = createProgressClient(it)

                                downloadRequestManager.downloadStarted(
                                    this@Download.request,
                                    it,
                                    chapterPercent,
                                    totalPercent
                                )

                                try {
                                    downloadLocation = storageManager.getAudioFile(this@Download.request.contentId, it)
                                    downloadLocation?.parentFile?.mkdirs()

                                    // If the folder can't be created, the chapter is reported as
                                    // failed and return@let skips only this chapter; the loop
                                    // moves on to the next one.
                                    if (downloadLocation == null ||
                                        downloadLocation?.parentFile == null ||
                                        downloadLocation?.parentFile?.exists() == false
                                    ) {
                                        failed = true
                                        reportFailure(
                                            DownloadEvent.ERROR_DOWNLOADING_FILE,
                                            "Download location does not exist! Check storage and try again.",
                                            it
                                        )
                                        return@let
                                    }
                                    activeCall = httpClient!!.newCall(request)
                                    // Blocking execute wrapped by Firebase Performance so the
                                    // request is traced; this coroutine stays on its IO thread
                                    // until the headers arrive.
                                    response = FirebasePerfOkHttpClient.execute(activeCall as Call)

                                    if ((response as Response).isSuccessful) {
                                        writeResponseToFile(
                                            response as Response, downloadLocation!!
                                        )
                                    } else {
                                        (response as Response).body?.string()
                                        failed = true
                                        reportFailure(
                                            DownloadEvent.ERROR_DOWNLOADING_FILE,
                                            (response as Response).message,
                                            it
                                        )
                                    }
                                } catch (e: IOException) {
                                    // A pause or cancel also surfaces here as an IOException from
                                    // the cancelled call, so failures are reported only when
                                    // neither flag is set.
                                    if (!isPaused && !isCancelled) {
                                        failed = true
                                        var errCode = DownloadEvent.ERROR_DOWNLOADING_FILE
                                        val errMessage = e.message!!
                                        // Error codes are chosen by substring of the message. A
                                        // message containing "Unable to resolve host" becomes
                                        // NETWORK_ERROR; an unmatched message stays
                                        // ERROR_DOWNLOADING_FILE.
                                        when {
                                            errMessage.contains("No space left on device") -> {
                                                errCode =
                                                    DownloadEvent.NOT_ENOUGH_SPACE_ERROR
                                            }
                                            errMessage.contains("Connection timed out") -> {
                                                errCode =
                                                    AudioEngineEvent.NETWORK_ERROR
                                            }
                                            errMessage.contains("Unable to resolve host") -> {
                                                errCode =
                                                    AudioEngineEvent.NETWORK_ERROR
                                            }
                                            errMessage.contains("I/O error during system call, Software caused connection abort") -> {
                                                errCode =
                                                    AudioEngineEvent.NETWORK_ERROR
                                            }
                                        }

                                        reportFailure(
                                            errCode,
                                            e.message!!, it
                                        )

                                    }
                                    // Runs after every IOException, including ones caused by pause
                                    // or cancel, so the interrupted chapter drops back to
                                    // NOT_DOWNLOADED.
                                    resetChapterStatus()
                                }
                            }
                        } else {
                            // A wifi restriction fails only this chapter; the loop continues and
                            // tries the rest.
                            failed = true
                            reportFailure(
                                AudioEngineEvent.RESTRICTED_TO_WIFI,
                                "Wifi downloads only. Check wifi connection.",
                                it
                            )
                            resetChapterStatus()
                        }
                    }
                }
            }
            // After the loop ends, whether finished, paused or cancelled, chapters still left
            // QUEUED or DOWNLOADING go back to NOT_DOWNLOADED.
            resetChapterStatus()
        }
    }

    override fun update(
        download: Download,
        chapter: Chapter,
        downloadedBytes: Long,
        totalBytes: Long,
        done: Boolean
    ) {
        // Integer division, so 2,500,000 of 10,000,000 bytes gives 25; a total of 0 gives 0
        // instead of dividing by zero.
        chapterPercent =
            if (totalBytes == 0L) {
                0
            } else ((100 * downloadedBytes) / (totalBytes)).toInt()
        val percentDownloaded = persistenceEngine
            .getDownloadedPercentage(request.contentId)
            .toBlocking()
            .first()
            .toFloat()
            .toInt()

        val chapterPercentageOfTotal = persistenceEngine
            .getPercentageOfTotalSize(request.contentId, chapter.part, chapter.chapter)
            .toBlocking()
            .first()

        // The chapter's share is scaled by its percent and truncated. With 40 already downloaded,
        // a share of 0.1 and 25 percent, the result is 40 + (2.5).toInt() = 42.
        totalPercent = percentDownloaded + (chapterPercent*chapterPercentageOfTotal).toInt()

        downloadRequestManager.send(
            DownloadEvent(
                request.id,
                false,
                DownloadEvent.DOWNLOAD_PROGRESS_UPDATE,
                null,
                content,
                chapter,
                chapterPercent,
                totalPercent
            )
        )

        // Only a finished transfer stores the file path, key, playlist token and DOWNLOADED
        // status. The already-downloaded path in start() passes false and so skips this block.
        if (done) {
            val values = ContentValues()
            values.put("path", downloadLocation!!.toURI().toString())
            values.put("key", chapter.key)
            values.put("playlistToken", chapter.playlistToken)
            values.put("downloadStatus", DownloadStatus.DOWNLOADED.toString())
            persistenceEngine.update(
                request.contentId,
                chapter,
                values
            )
            downloadRequestManager.downloadComplete(
                download,
                content,
                chapter.toBuilder()
                    .downloadStatus(DownloadStatus.DOWNLOADED)
                    .url(downloadLocation!!.toURI().toString().replace("file:/", "file:///"))
                    .build(),
                chapterPercent,
                totalPercent
            )
        }
    }
}
