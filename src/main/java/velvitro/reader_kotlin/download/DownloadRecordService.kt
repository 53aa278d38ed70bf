package velvitro.reader_kotlin.download

import app.quanerel.DownloadOutcome
import app.quanerel.RecordOutcome
import util.AppUtils
import io.audioengine.mobile.DownloadEvent
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadRecordService {

    /**
     * Dequeue next download and process if listener is ready.
     */
    private fun drainQueue() {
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

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            // A cancelled call is not reported as a failure, but the record is still finished
            // below so the queue keeps moving.
            if (t.localizedMessage != "Canceled") {
                handleFailure(
                    id = record.id,
                    errorMsg = t.localizedMessage.orEmpty(),
                    callId = call.request().url.toString(),
                    exception = t,
                    queueDone = queueDone,
                    listener = record.listener,
                )
            }
            finishRecord(record.id, call.request().url.toString(), queueDone)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                // A 200 means a fresh download; any other success code is treated as a resumed
                // transfer.
                val hasSpace = if (response.code() == 200) {
                    record.listener(DownloadOutcome.Started(response.body()!!.contentLength()))
                    response.headers()["Content-type"]?.contains("pdf")
                        ?.let { isPdf -> if (isPdf) markPdf(record.id) }
                    // The expected size is never below the record's minSize, so the storage check
                    // and the completion check both use at least that floor.
                    size.element = maxOf(response.body()!!.contentLength(), record.minSize)
                    !AppUtils.isStorageInsufficient(size.element)
                } else {
                    record.listener(DownloadOutcome.Resumed)
                    !AppUtils.isStorageInsufficient(response.body()!!.contentLength())
                }

                // With enough storage the download goes through startDownload; otherwise the
                // response body is streamed directly on a separate thread.
                if (hasSpace) {
                    startDownload(record.id, record.listener)
                } else {
                    val stream = response.body()?.byteStream()
                    // A cancelled call or an absent body starts no thread, so nothing is streamed.
                    if (!call.isCanceled && stream != null) {
                        Thread { streamDownload(stream, call) }.start()
                    }
                }
            } else {
                handleFailure(
                    id = record.id,
                    errorMsg = "${response.errorBody()}",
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
            val success = downloadStream(
                id = record.id,
                inputSteam = stream,
                contentId = record.contentId,
                contentLength = size.element,
                queueDone = queueDone,
                listener = record.listener,
            )
            if (success) {
                val currentSize = sizeMap[record.id] ?: 0L
                // A zero expected size counts as complete whatever was stored, since there is no
                // length to compare against.
                if (currentSize >= size.element || size.element.toInt() == 0) {
                    updateState(DownloadState.Done(record.id, record.checkoutId, size.element))
                    record.listener(DownloadOutcome.Completed)
                    finishRecord(record.id, call.request().url.toString(), queueDone)
                } else {
                    // Fewer bytes stored than expected: report an incomplete download.
                    urlMap.remove(call.request().url.toString())
                    record.listener(DownloadOutcome.Incomplete)
                    queueDone()
                    // This path skips finishRecord, so the active count is decremented here after
                    // the listener hears Incomplete.
                    activeCount--
                }
            } else {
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
        fun handleEvent(event: DownloadEvent) {
            if (event.isError) {
                when (event.code) {
                    41005 -> {
                        emitError(event, DownloadError.NoLicense, RecordOutcome.RecordOutcomeSecond)
                    }

                    31051, 31050, 41021 -> {
                        // An error arriving while cancelling at 0% is the cancellation itself, so
                        // it is recorded as Cancelled rather than reported as a licence failure.
                        if (isCancelling(id) && event.contentPercentage == 0) {
                            downloadProgress.remove(id)
                            synchronized(this@DownloadRecordService) {
                                updateState(DownloadState.Cancelled(id))
                            }
                            cancelledMap[id] = DownloadOutcome.Cancelled
                        } else {
                            downloadProgress.remove(id)
                            // The record is finished before markReady and the error report, so the
                            // queue advances even though this content failed.
                            finishRecord(id, null, null)

                            markReady(id, contentId, label)
                            emitError(event, DownloadError.License, RecordOutcome.RecordOutcomeFirst)
                        }
                    }

                    40004 -> {
                        if (isInProgress(id)) listener?.invoke(DownloadOutcome.Cancelled)
                    }

                    31055 -> {
                        emitError(event, DownloadError.OtherService, RecordOutcome.RecordOutcomeFourth)
                    }

                    else -> {
                        emitError(event, DownloadError.General, RecordOutcome.RecordOutcomeThird)
                    }
                }
                // Every error code clears the stored progress, so a later retry starts reporting
                // again from scratch.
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
                            // Progress is only reported when the record is neither in progress nor
                            // cancelling.
                            if (!isInProgress(id) && !isCancelling(id)) {
                                val pct = event.contentPercentage
                                val last = downloadProgress[id] ?: -1
                                // Only strictly increasing percentages are reported; a missing
                                // entry starts at -1, so the first 0% event still gets through.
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
                        listener?.invoke(DownloadOutcome.Completed)
                        synchronized(this@DownloadRecordService) {
                            // The size is 0 because this event carries no byte count.
                            updateState(DownloadState.Done(id, this.checkoutId, 0L))
                        }
                    }

                    40004, 40002 -> {
                        if (isInProgress(id)) listener?.invoke(DownloadOutcome.Cancelled)
                    }

                    40005 -> {
                        cancelledMap.remove(id)
                        synchronized(this@DownloadRecordService) {
                            // Unlike the other codes, this resets the shared state to Idle rather
                            // than to a per-record state.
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
            // State changes are made while holding a lock on the service, the same as the other
            // handlers, so updates from event threads do not interleave.
            synchronized(this@DownloadRecordService) {
                updateState(DownloadState.Error(id, type, eventMessage(event)))
            }
            listener?.invoke(DownloadOutcome.Failed(outcome, eventMessage(event)))
        }
    }
}
