/*
 * Runs HTTP downloads of record files one at a time from a queue, runs one-off blocking downloads,
 * and drives audio engine downloads, publishing each state change on a shared flow. A queued
 * download goes from download to drainQueue to processRecord, which enqueues a ranged Retrofit
 * call. DownloadCallback then checks the status and the free storage and streams the body on its
 * own thread through downloadStream. finishRecord frees the slot and drains the next record. Audio
 * engine downloads skip the queue: an rx subscription feeds DownloadEventHandler, which maps event
 * codes to states and outcomes, using cancelledMap and the last state to recognise a requested
 * cancel.
 */
package velvitro.reader_kotlin.download

import app.quanerel.DownloadOutcome
import app.quanerel.RecordOutcome
import util.AppUtils
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadEvent
import io.audioengine.mobile.DownloadRequest
import kotlin.jvm.internal.Ref
import app.network3.ApiUrls
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import velvitro.reader_kotlin.service.DownloadService
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class DownloadRecordService(
    private val localFileDataSource: LocalFileDataSource,
    private val localDataSource: LocalDataSource,
) : KoinComponent {

    private val apiUrls: ApiUrls by inject()
    /**
     * Runs the loan updates of markPdf and markReady; the SupervisorJob keeps one failed update
     * from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** A download waiting in the queue or running: where it goes and who hears about it. */
    private class DownloadRecord(
        val id: String,
        val url: String,
        val file: File,
        val offset: Long,
        val minSize: Long,
        val contentId: String,
        val checkoutId: Int,
        val listener: (DownloadOutcome) -> Unit,
    )

    /**
     * replay = 1 gives a new collector the latest state; the extra buffer lets tryEmit succeed
     * without suspending while up to 64 states wait for slow collectors.
     */
    private val states = MutableSharedFlow<DownloadState>(replay = 1, extraBufferCapacity = 64)
    /**
     * Last state per record id, read by isCancelling; Idle carries no id and is never stored here.
     */
    private val lastStates = ConcurrentHashMap<String, DownloadState>()
    private val downloadQueue = ConcurrentLinkedQueue<DownloadRecord>()
    /**
     * Set to drainQueue on the first download call and passed on as queueDone, so each finished
     * HTTP download starts the next queued one.
     */
    private var queueListener: (() -> Unit)? = null
    /**
     * Running records by id; downloadStream compares entries by identity to see whether a cancel
     * already finished its record.
     */
    private val records = ConcurrentHashMap<String, DownloadRecord>()
    /**
     * finishRecord counts a record as done only when it removes an entry here.
     */
    private val calls = ConcurrentHashMap<String, Call<ResponseBody>>()
    /**
     * URL to record id; download ignores a URL that is already queued or running until the entry
     * is removed.
     */
    private val urlMap = ConcurrentHashMap<String, String>()
    /**
     * Bytes stored per record, seeded by processRecord with the resume point and raised by
     * downloadStream after each buffer.
     */
    private val sizeMap = ConcurrentHashMap<String, Long>()
    /**
     * Last audio engine percentage reported per record; handleEvent reports only values above it.
     */
    private val downloadProgress = ConcurrentHashMap<String, Int>()
    /**
     * Holds an entry while a cancel requested by moveFile is outstanding; isInProgress reads it.
     */
    private val cancelledMap = ConcurrentHashMap<String, DownloadOutcome>()
    /**
     * Raised in processRecord and lowered in finishRecord; download drains the queue itself only
     * when it is zero.
     */
    @Volatile
    private var activeCount = 0

    fun observeDownloadStates(): Flow<DownloadState> = states

    /**
     * True from processRecord until finishRecord, and while downloadFile runs; records still
     * waiting in the queue are not counted.
     */
    fun isDownloading(fullRecordId: String): Boolean = records.containsKey(fullRecordId)

    /**
     * Queues the download of [url] into [file], resuming from [offset]; downloads run one after
     * another, each reporting to [callback].
     */
    fun download(fullRecordId: String, url: String, file: File, connections: Int, offset: Long, minSize: Long, nameCollision: Boolean, callback: (DownloadOutcome) -> Unit) {
        // A URL already queued or running is dropped without calling callback.
        if (urlMap.containsKey(url)) return
        urlMap[url] = fullRecordId
        // Queued records carry checkoutId 0 and use the record id as contentId.
        downloadQueue.add(DownloadRecord(fullRecordId, url, file, offset, minSize, fullRecordId, 0, callback))
        updateState(DownloadState.Loading(fullRecordId))
        if (queueListener == null) queueListener = { drainQueue() }
        // While a download runs, this record waits until finishRecord invokes queueListener;
        // otherwise the head of the queue starts at once.
        if (activeCount == 0) drainQueue()
    }

    /** Cancels every running and queued download. */
    fun stopAll() {
        // Clearing the queue first keeps the drainQueue calls made by finishRecord below from
        // starting a waiting record.
        downloadQueue.clear()
        // Cancelled calls reach onFailure with isCanceled set, so they report no failure of their
        // own.
        calls.values.forEach { it.cancel() }
        // Each running record goes Cancelled and is finished; its listener is not told.
        records.keys.forEach { updateState(DownloadState.Cancelled(it)); finishRecord(it, null, queueListener) }
        records.clear()
        urlMap.clear()
    }

    // ── Calls of the storage side (DownloadFileManager) ──────────────────────

    private val quaneRelSubscriptions = ConcurrentHashMap<String, rx.Subscription>()

    /**
     * Downloads [url] into [file] on the calling thread, replacing its content: Saved once the
     * whole body is written, Failed when the server refuses or the transfer breaks. While it runs
     * the record counts as downloading under [fullRecordId].
     */
    fun downloadFile(fullRecordId: String, url: String, file: File): DownloadOutcome {
        // The no-op listener entry makes isDownloading true for the duration; no calls entry is
        // made, so the queue count is untouched.
        records[fullRecordId] = DownloadRecord(fullRecordId, url, file, 0L, 0L, fullRecordId, 0) {}
        updateState(DownloadState.Loading(fullRecordId))
        return try {
            // resolve("/") keeps only the scheme, host and port as the service base; the full URL
            // is passed to download.
            val service = apiUrls.serviceFor(url.toHttpUrl().resolve("/").toString(), DownloadService::class.java)
            // execute blocks the calling thread; the range always starts at byte 0, so a partial
            // file is never resumed here.
            val response = service.download("bytes=0-", "", url).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                val message = "${response.code()} ${response.message()}"
                updateState(DownloadState.Error(fullRecordId, DownloadError.ServerError, message))
                DownloadOutcome.Failed(RecordOutcome.RecordOutcomeThird, message)
            } else {
                file.parentFile?.mkdirs()
                // append false truncates older content; the use blocks close both streams even
                // when copying throws.
                body.byteStream().use { input ->
                    FileOutputStream(file, false).use { output -> input.copyTo(output) }
                }
                updateState(DownloadState.Done(fullRecordId, 0, file.length()))
                DownloadOutcome.Saved
            }
        } catch (e: IOException) {
            // Only IOException is caught and becomes NoConnection; other exceptions, such as a
            // malformed URL in toHttpUrl, reach the caller after finally.
            updateState(DownloadState.Error(fullRecordId, DownloadError.NoConnection, e.localizedMessage.orEmpty()))
            DownloadOutcome.Failed(RecordOutcome.RecordOutcomeThird, e.localizedMessage.orEmpty())
        } finally {
            // Runs on every exit, so the record stops counting as downloading even when an
            // exception escapes.
            records.remove(fullRecordId)
        }
    }

    /**
     * Cancels the download of [url] kept for [fullRecordId]: a queued one leaves the queue, a
     * running one has its call cancelled and its listener hears Cancelled (the loan drops what was
     * stored so far); either way the record ends Cancelled.
     */
    fun copyFile(fullRecordId: String, url: String) {
        // Only queued entries matching both the id and the URL are removed.
        downloadQueue.removeAll { it.id == fullRecordId && it.url == url }
        urlMap.remove(url)
        val running = records[fullRecordId]
        // A running record under another URL is left alone; with no running record, the cancel and
        // the finish touch nothing.
        if (running == null || running.url == url) {
            // The cancelled call's onFailure skips reporting, and downloadStream's catch finds the
            // record gone, so only the listener call below reports the cancel.
            calls[fullRecordId]?.cancel()
            // Finishing frees the slot and starts the next queued record before the listener runs.
            finishRecord(fullRecordId, url, queueListener)
            running?.listener?.invoke(DownloadOutcome.Cancelled)
        }
        // Cancelled is emitted even when nothing matched.
        updateState(DownloadState.Cancelled(fullRecordId))
    }

    /**
     * Starts the audio engine download of [contentId] from [part] / [chapter] under [licenseId];
     * its events reach [callback] through DownloadEventHandler, and the state flow under
     * [fullRecordId]. Nothing starts while the audio engine is not initialised.
     */
    fun downloadWithCallback(fullRecordId: String, checkoutId: Int, contentId: String, part: Int, chapter: Int, licenseId: String, callback: (DownloadOutcome) -> Unit) {
        // callback hears Failed synchronously and no state is emitted.
        if (!AudioEngine.initialized()) {
            callback(DownloadOutcome.Failed(RecordOutcome.RecordOutcomeThird, "Audio Engine has not been initialized."))
            return
        }
        // A null instance or engine returns without calling callback or changing state.
        val downloadEngine = AudioEngine.getInstance()?.downloadEngine ?: return
        // Clears an earlier cancel request, so progress of this new download is reported and
        // Cancelled events are not forwarded.
        cancelledMap.remove(fullRecordId)
        updateState(DownloadState.Loading(fullRecordId))
        val handler = DownloadEventHandler(fullRecordId, contentId, callback, contentId, checkoutId)
        // Any earlier subscription for the record is dropped first, so a record never has two
        // event streams.
        quaneRelSubscriptions.remove(fullRecordId)?.unsubscribe()
        quaneRelSubscriptions[fullRecordId] = downloadEngine
            .download(DownloadRequest(contentId = contentId, part = part, chapter = chapter, licenseId = licenseId))
            .subscribe({ event -> handler.handleEvent(event) }, { error ->
                updateState(DownloadState.Error(fullRecordId, DownloadError.DownloadFailed, error.localizedMessage.orEmpty()))
                // The error ends the subscription; its entry stays until writeFile or the next
                // download replaces it.
                callback(DownloadOutcome.Failed(RecordOutcome.RecordOutcomeThird, error.localizedMessage.orEmpty()))
            })
    }

    /**
     * Asks the audio engine to cancel the download of [contentId]; the record goes Cancelling
     * and its handler reports Cancelled when the engine confirms.
     */
    fun moveFile(fullRecordId: String, contentId: String, licenseId: String) {
        // Without an initialised engine nothing changes: no Cancelling state and no cancel request
        // recorded.
        if (!AudioEngine.initialized()) return
        // Recorded before the engine is asked, so cancel events that arrive afterwards reach the
        // listener.
        cancelledMap[fullRecordId] = DownloadOutcome.Cancelled
        updateState(DownloadState.Cancelling(fullRecordId))
        AudioEngine.getInstance()?.downloadEngine?.cancel(DownloadRequest(contentId = contentId, licenseId = licenseId))
    }

    /**
     * Deletes what the audio engine downloaded of [contentId] and stops listening to its events.
     */
    fun writeFile(fullRecordId: String, contentId: String, licenseId: String) {
        // Unsubscribing and clearing progress happen even without an initialised engine; events
        // caused by the deletion are then not handled.
        quaneRelSubscriptions.remove(fullRecordId)?.unsubscribe()
        downloadProgress.remove(fullRecordId)
        if (!AudioEngine.initialized()) return
        AudioEngine.getInstance()?.downloadEngine?.delete(DownloadRequest(contentId = contentId, licenseId = licenseId))
    }

    private fun updateState(state: DownloadState) {
        // Each state that names a record becomes that record's last state; Idle has no id and is
        // only emitted.
        when (state) {
            is DownloadState.Loading -> lastStates[state.fullRecordId] = state
            is DownloadState.Downloading -> lastStates[state.fullRecordId] = state
            is DownloadState.Done -> lastStates[state.fullRecordId] = state
            is DownloadState.Error -> lastStates[state.fullRecordId] = state
            is DownloadState.Cancelling -> lastStates[state.fullRecordId] = state
            is DownloadState.Cancelled -> lastStates[state.fullRecordId] = state
            DownloadState.Idle -> Unit
        }
        // tryEmit never suspends, so callback and stream threads can call it; it returns false and
        // drops the state only while the buffer is full.
        states.tryEmit(state)
    }

    /**
     * True only while Cancelling is the latest state; any later state of that record, such as
     * Downloading, clears it.
     */
    private fun isCancelling(id: String) = lastStates[id] is DownloadState.Cancelling

    /**
     * True while a cancel from moveFile is outstanding; downloadWithCallback and codes 40001 and
     * 40005 clear it.
     */
    private fun isInProgress(id: String) = cancelledMap.containsKey(id)

    private fun processRecord(record: DownloadRecord, queueDone: () -> Unit) {
        activeCount++
        records[record.id] = record
        // It resumes after the bytes already in the file, at most the offset asked for: the offset
        // may be the whole book's size (its info, fetched with the shelf) with nothing on the device yet.
        val from = minOf(record.offset, record.file.length())
        // Example: offset 5_000_000 with 2_000 bytes on disk gives from 2_000 and a range of
        // bytes=2000-. A missing file has length 0, so the download starts at byte 0.
        sizeMap[record.id] = from
        val service = apiUrls.serviceFor(record.url.toHttpUrl().resolve("/").toString(), DownloadService::class.java)
        val call = service.download("bytes=$from-", "", record.url)
        // Kept so copyFile and stopAll can cancel the call and finishRecord can tell the slot is
        // still held.
        calls[record.id] = call
        // The LongRef receives the expected total in onResponse and is read by streamDownload on
        // the stream thread.
        call.enqueue(DownloadCallback(record, Ref.LongRef(), queueDone))
    }

    /**
     * The slot is freed and the next record drained only when a call was still held, so finishing
     * the same id twice moves the queue once; a null url leaves urlMap alone.
     */
    private fun finishRecord(id: String, url: String?, queueDone: (() -> Unit)?) {
        url?.let { urlMap.remove(it) }
        records.remove(id)
        if (calls.remove(id) != null) {
            activeCount--
            queueDone?.invoke()
        }
    }

    /**
     * IOException means NoConnection, anything else, including null for an error status, means
     * ServerError; the listener hears Failed before the next record starts.
     */
    private fun handleFailure(id: String, errorMsg: String, callId: String, exception: Throwable?, queueDone: () -> Unit, listener: (DownloadOutcome) -> Unit) {
        val type = if (exception is IOException) DownloadError.NoConnection else DownloadError.ServerError
        updateState(DownloadState.Error(id, type, errorMsg))
        listener(DownloadOutcome.Failed(RecordOutcome.RecordOutcomeThird, errorMsg))
        finishRecord(id, callId, queueDone)
    }

    /**
     * Runs in the background without waiting; an unknown loan id is skipped.
     */
    private fun markPdf(id: String) {
        scope.launch {
            localDataSource.getLoan(id)?.let { loan ->
                loan.format = "PDF"
                localDataSource.updateLoan(loan)
            }
        }
    }

    /**
     * Marks the loan's stream status Ready in the background; a missing loan is skipped.
     */
    private fun markReady(id: String, contentId: String, label: String) {
        scope.launch {
            localDataSource.getLoan(id)?.let { loan ->
                loan.streamStatus = DownloadOutcome.Ready
                localDataSource.updateLoan(loan)
            }
        }
    }

    private fun reportProgress(id: String, progress: Int) {
        updateState(DownloadState.Downloading(id, progress))
    }

    private fun eventMessage(event: DownloadEvent): String = event.message ?: event.code.toString()

    /**
     * Writes the body to the record's file, appending after a resumed offset; false when writing
     * fails (the failure is reported).
     */
    private fun downloadStream(id: String, inputStream: InputStream, contentId: String, contentLength: Long, queueDone: () -> Unit, listener: (DownloadOutcome) -> Unit): Boolean {
        // A record already finished by a cancel returns false without reading the stream.
        val record = records[id] ?: return false
        return try {
            record.file.parentFile?.mkdirs()
            // Positive stored bytes open the file for appending; zero, as after an HTTP 200,
            // truncates it.
            var stored = sizeMap[id] ?: 0L
            inputStream.use { input ->
                FileOutputStream(record.file, stored > 0).use { output ->
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        stored += read
                        sizeMap[id] = stored
                        // The listener hears the running byte total after each buffer of up to
                        // 8192 bytes.
                        listener(DownloadOutcome.Progress(stored))
                        // contentLength is the expected total, so 2_500 of 10_000 reports 25; with
                        // a total of zero or less only the byte count is reported.
                        if (contentLength > 0) reportProgress(id, (stored * 100 / contentLength).toInt())
                        read = input.read(buffer)
                    }
                }
            }
            true
        } catch (e: IOException) {
            // A stream broken by its cancel (copyFile finished the record) is no failure.
            if (records[id] === record) handleFailure(id, e.localizedMessage.orEmpty(), record.url, e, queueDone, listener)
            false
        }
    }

    /**
     * Dequeue next download and process if listener is ready.
     */
    private fun drainQueue() {
        // Starts at most one record per call; the rest wait for the next finishRecord.
        val next = downloadQueue.poll()
        val listener = queueListener
        if (next != null && listener != null) processRecord(next, listener)
    }

    // ── Download callback ─────────────────────────────────────────────────────

    private inner class DownloadCallback(
        private val record: DownloadRecord,
        private val size: Ref.LongRef,
        private val queueDone: () -> Unit,
    ) : Callback<ResponseBody> {

        /**
         * Reached for network errors and for calls cancelled by copyFile or stopAll; only network
         * errors report Failed.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            if (!call.isCanceled) {
                handleFailure(
                    id = record.id,
                    errorMsg = t.localizedMessage.orEmpty(),
                    callId = call.request().url.toString(),
                    exception = t,
                    queueDone = queueDone,
                    listener = record.listener,
                )
            }
            // Also runs after handleFailure, which already removed the call, so this finish only
            // clears the maps again.
            finishRecord(record.id, call.request().url.toString(), queueDone)
        }

        /**
         * Status 200 means the whole body from byte 0; any other success status, such as 206,
         * means the remainder after the stored bytes.
         */
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                val hasSpace = if (response.code() == HttpURLConnection.HTTP_OK) {
                    // contentLength is -1 when the length is unknown and reaches the listener like
                    // that.
                    record.listener(DownloadOutcome.Started(response.body()!!.contentLength()))
                    // Any Content-type containing pdf marks the loan PDF; a missing header does
                    // nothing.
                    response.headers()["Content-type"]?.contains("pdf")
                        ?.let { isPdf -> if (isPdf) markPdf(record.id) }
                    // A full body restarts the file, so the stored count returns to 0 and
                    // downloadStream truncates instead of appending.
                    sizeMap[record.id] = 0L
                    // Example: length 8_000 with minSize 10_000 gives 10_000, so the download ends
                    // Incomplete unless 10_000 bytes arrive.
                    size.element = maxOf(response.body()!!.contentLength(), record.minSize)
                    !AppUtils.isStorageInsufficient(size.element)
                } else {
                    record.listener(DownloadOutcome.Resumed)
                    // Example: 2_000 stored plus a 6_000-byte remainder gives 8_000; the storage
                    // check counts only the 6_000 still to come.
                    size.element = maxOf((sizeMap[record.id] ?: 0L) + response.body()!!.contentLength(), record.minSize)
                    !AppUtils.isStorageInsufficient(response.body()!!.contentLength())
                }

                // Without enough storage the download fails for lack of space; otherwise the
                // response body is streamed directly on a separate thread.
                if (!hasSpace) {
                    response.body()?.close()
                    updateState(DownloadState.Error(record.id, DownloadError.NotEnoughSpace))
                    record.listener(DownloadOutcome.Failed(RecordOutcome.RecordOutcomeThird, "Not enough storage space"))
                    finishRecord(record.id, call.request().url.toString(), queueDone)
                } else {
                    val stream = response.body()?.byteStream()
                    if (!call.isCanceled && stream != null) {
                        // The record stays active until streamDownload or a failure finishes it.
                        Thread { streamDownload(stream, call) }.start()
                    }
                }
            } else {
                // An error status uses its body text as the message and counts as ServerError.
                handleFailure(
                    id = record.id,
                    errorMsg = response.errorBody()?.string().orEmpty(),
                    callId = call.request().url.toString(),
                    exception = null,
                    queueDone = queueDone,
                    listener = record.listener,
                )
            }
        }

        private fun streamDownload(
            stream: java.io.InputStream,
            call: Call<ResponseBody>,
        ) {
            // The expected total is passed, not the body length, so progress and completion are
            // measured against the whole file.
            val success = downloadStream(
                id = record.id,
                inputStream = stream,
                contentId = record.contentId,
                contentLength = size.element,
                queueDone = queueDone,
                listener = record.listener,
            )
            if (success) {
                val currentSize = sizeMap[record.id] ?: 0L
                // Example: 10_000 stored of 10_000 expected is Done; an expected total of 0 counts
                // as Done whatever arrived.
                if (currentSize >= size.element || size.element.toInt() == 0) {
                    updateState(DownloadState.Done(record.id, record.checkoutId, size.element))
                    record.listener(DownloadOutcome.Completed)
                    finishRecord(record.id, call.request().url.toString(), queueDone)
                } else {
                    // Fewer bytes stored than expected: report an incomplete download.
                    urlMap.remove(call.request().url.toString())
                    record.listener(DownloadOutcome.Incomplete)
                    // The record is finished after the listener hears Incomplete.
                    finishRecord(record.id, call.request().url.toString(), queueDone)
                }
            } else {
                // On failure only the URL is released here; handleFailure or the cancel that broke
                // the stream has already finished the record.
                urlMap.remove(call.request().url.toString())
            }
        }

    }

    // ── QuaneRel event handler ────────────────────────────────────────────────

    private inner class DownloadEventHandler(
        private val id: String,

        private val contentId: String,
        private val listener: ((DownloadOutcome) -> Unit)?,
        private val label: String,
        private val checkoutId: Int,
    ) {
        /**
         * Unlisted error codes become DownloadFailed with RecordOutcomeThird; unlisted non-error
         * codes are ignored.
         */
        fun handleEvent(event: DownloadEvent) {
            if (event.isError) {
                when (event.code) {
                    41005 -> {
                        emitError(event, DownloadError.ServerError, RecordOutcome.RecordOutcomeSecond)
                    }

                    31051, 31050, 41021 -> {
                        // A requested cancel stopped at 0% ends Cancelled without telling the
                        // listener; anything else fails and also marks the loan Ready.
                        if (isCancelling(id) && event.contentPercentage == 0) {
                            downloadProgress.remove(id)
                            synchronized(this@DownloadRecordService) {
                                updateState(DownloadState.Cancelled(id))
                            }
                            cancelledMap[id] = DownloadOutcome.Cancelled
                        } else {
                            downloadProgress.remove(id)
                            // With no queueDone, nothing queued is started from here.
                            finishRecord(id, null, null)

                            markReady(id, contentId, label)
                            emitError(event, DownloadError.ServerError, RecordOutcome.RecordOutcomeFirst)
                        }
                    }

                    40004 -> {
                        // Forwarded only while moveFile's cancel request is outstanding.
                        if (isInProgress(id)) listener?.invoke(DownloadOutcome.Cancelled)
                    }

                    31055 -> {
                        emitError(event, DownloadError.ServerError, RecordOutcome.RecordOutcomeFourth)
                    }

                    else -> {
                        emitError(event, DownloadError.DownloadFailed, RecordOutcome.RecordOutcomeThird)
                    }
                }
                // Each error event clears the progress memory, so the next progress event is
                // reported even at a lower percentage.
                downloadProgress.remove(id)
            } else {
                when (event.code) {
                    42000 -> {
                        if (isCancelling(id) && event.contentPercentage == 0) {
                            downloadProgress.remove(id)
                            synchronized(this@DownloadRecordService) {
                                updateState(DownloadState.Cancelled(id))
                            }
                            cancelledMap[id] = DownloadOutcome.Cancelled
                        } else {
                            // Progress is dropped while a cancel is requested or Cancelling is the
                            // latest state.
                            if (!isInProgress(id) && !isCancelling(id)) {
                                val pct = event.contentPercentage
                                val last = downloadProgress[id] ?: -1
                                // Only increases pass: with 30 last reported, 30 and 25 are
                                // skipped and 31 goes through; the first event compares with -1,
                                // so 0 is reported.
                                if (pct > last) {
                                    downloadProgress[id] = event.contentPercentage
                                    reportProgress(id, event.contentPercentage)
                                }
                            }
                        }
                    }

                    40001 -> {
                        cancelledMap.remove(id)
                        downloadProgress.remove(id)
                        // The listener hears Completed before Done, which carries size 0, is
                        // emitted.
                        listener?.invoke(DownloadOutcome.Completed)
                        synchronized(this@DownloadRecordService) {
                            updateState(DownloadState.Done(id, this.checkoutId, 0L))
                        }
                    }

                    40004, 40002 -> {
                        if (isInProgress(id)) listener?.invoke(DownloadOutcome.Cancelled)
                    }

                    40005 -> {
                        cancelledMap.remove(id)
                        synchronized(this@DownloadRecordService) {
                            // Idle carries no record id, so lastStates keeps this record's earlier
                            // state.
                            updateState(DownloadState.Idle)
                        }
                        downloadProgress.remove(id)
                    }
                }
            }
        }

        private fun emitError(
            event: DownloadEvent,
            type: DownloadError,
            outcome: RecordOutcome,
        ) {
            // Locks on the service like the other handler state changes, so handlers of different
            // records change state one at a time.
            synchronized(this@DownloadRecordService) {
                updateState(DownloadState.Error(id, type, eventMessage(event)))
            }
            // The listener hears Failed after the Error state is emitted.
            listener?.invoke(DownloadOutcome.Failed(outcome, eventMessage(event)))
        }
    }
}
