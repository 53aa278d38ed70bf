package app.repository2

import app.quanerel.DownloadOutcome
import app.quanerel.LoanRecord
import app.quanerel.RecordOutcome
import app.repository.BookStorage
import app.repository2.DownloadStateCallback
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.network3.AppLogger

class VelvitroRepository(
    private val localDataSource: LocalDataSource,
    private val userSession: LocalFileDataSource,
    private val downloadManager: BookStorage,
    private val annotationStore: ResourceDataSource
) {

    private suspend fun startDownload(
        loan: LoanRecord
    ) {
        downloadManager.downloadAsync(
            loan.storageKey,
            loan.downloadUrlForFormat,
            loan.storageKey,
            loan.checkoutId,
            loan.availableTime,
            loan.isFree
        ) {
            handleDownloadState(it, loan)
        }
    }

    private suspend fun downloadQuaneRel(loan: LoanRecord) {
        val quaneRelInfo = loan.playlist ?: return
        // Without a playlist or its checkout there is no content or license id, so no download is
        // started and no callback ever fires.
        val checkout = quaneRelInfo.checkout ?: return
        getReadingProgress(checkout.accountId)
        downloadManager.downloadWithCallback(
            loan.storageKey, loan.checkoutId, checkout.contentId,
            loan.playlist?.chapters?.get(0)?.partNumber ?: 0,
            loan.playlist?.chapters?.get(0)?.number ?: 0, checkout.licenseId,
            object : DownloadStateCallback {
                override fun onDownloadProgress(
                    part: Int, bytes: Int, progress: Float
                ) {
                    // The byte count is written to the in-memory record first, so readers of
                    // playTime see it before the stored progress catches up.
                    loan.playTime?.responseSize = bytes.toLong()
                    // The callback returns without waiting, so progress writes from close updates
                    // may reach the data source out of order.
                    CoroutineScope(Dispatchers.IO).launch {
                        localDataSource.updateProgress(loan.storageKey, bytes.toLong())
                    }
                }

                override fun onDownloadSuccess() {
                    loan.resultHandler?.invoke()
                    CoroutineScope(Dispatchers.IO).launch {
                        // On success all loans stored under the checkout's accountId are removed,
                        // not just this loan's checkoutId.
                        localDataSource.removeLoanAll(checkout.accountId)
                    }
                }

                // Errors here are ignored: nothing is deleted and resultHandler is not called.
                override fun onDownloadError(code: Int, message: String) {

                }
            })
    }

    private fun handleDownloadState(
        state: DownloadOutcome,
        loan: LoanRecord,
        onSuccess: (() -> Unit)? = null
    ) {
        when (state) {
            is DownloadOutcome.Progress -> {
                AppLogger.log("Lógica Downloading All SIN PROGRESO")
                loan.playTime?.responseSize = state.bytes
                CoroutineScope(Dispatchers.IO).launch {
                    localDataSource.updateProgress(loan.storageKey, state.bytes)
                }
            }

            is DownloadOutcome.Error -> {
                AppLogger.log("Lógica downloaderror")
                if (state.error != RecordOutcome.RecordOutcomeFirst) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Any error other than RecordOutcomeFirst discards the partial file;
                        // RecordOutcomeFirst leaves what was already written on disk.
                        deleteDownloadFile(loan.checkoutId, false).collect()
                    }
                }
            }

            DownloadOutcome.Cancel -> {
                AppLogger.log("Lógica Downloading cancel by user")
                // A user cancel removes the downloaded media, unlike an error, which keeps a
                // RecordOutcomeFirst partial file.
                deleteDownloadedMedia(loan)
            }

            DownloadOutcome.Complete -> {
                // startDownload passes no onSuccess, so a Complete state from that path does
                // nothing.
                onSuccess?.invoke()
            }

            else -> {
                AppLogger.log(state.toString())
            }
        }
    }

    private fun isDownloaded(fileName: String): Boolean {
        return downloadManager.fileExists(fileName)
    }

    private suspend fun deleteLoan(loan: LoanRecord) {
        if (loan.isEbook) {
            downloadManager.removeEntry(loan.storageKey)
            localDataSource.hasLoan(loan.storageKey)
            localDataSource.getLoanStatus(loan.recordId)
        } else if (loan.isStreamable) {
            localDataSource.updateStatus(loan.recordId)
            when {
                loan.isAudio -> {
                    if (loan.isAllowedDownload) {
                        val lr = localDataSource.getQuaneRelInfo(loan.checkoutId.toString())
                        // The content and license ids are taken from the stored playlist info, so
                        // audio without a stored checkout skips writeFile but still has its record
                        // removed.
                        if (lr?.checkout != null) {
                            downloadManager.writeFile(
                                loan.storageKey, lr.checkout!!.contentId, lr.checkout!!.licenseId
                            )
                            localDataSource.hasLoan(lr.key)
                        }
                        localDataSource.removeRecord(loan.checkoutId.toString())

                    } else {
                        val list = localDataSource.getMediaFiles(loan.recordId)
                        downloadManager.clearFolder(loan.storageKey)
                        localDataSource.updateMediaFiles(loan.recordId)
                        // Only the first media file's nubePlayerId is passed on; an empty list
                        // skips that call.
                        if (list.isNotEmpty()) {
                            localDataSource.hasLoan(list[0].nubePlayerId)
                        }
                    }
                }

                loan.isVideo -> {
                    val list = localDataSource.getMediaFiles(loan.recordId)
                    downloadManager.clearVideoFolder(loan.storageKey)
                    localDataSource.updateMediaFiles(loan.recordId)
                    if (list.isNotEmpty()) {
                        localDataSource.hasLoan(list[0].nubePlayerId)
                    }
                }
            }
        }
        // These cleanup steps run for every loan type, including ones neither ebook nor
        // streamable.
        downloadManager.renameFile(loan.recordId, loan.originalImageUrl)
        downloadManager.deleteFile(loan.storageKey)
        localDataSource.removeRecordBookInfo(loan.recordId)
        localDataSource.clearLocalCache(loan.recordId)
        localDataSource.removeLoanAll(loan.checkoutId.toString())
        localDataSource.removeAnnotations(loan.recordId)
        // A learning experience keeps a second set of loans under learningExperienceId, removed
        // only when the flag is set.
        if (loan.isLearningExperience) {
            localDataSource.removeLoanAll(loan.learningExperienceId)
        }
    }
}
