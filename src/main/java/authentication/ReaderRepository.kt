package authentication

import app.quanerel.DownloadError
import app.quanerel.DownloadOutcome
import app.quanerel.ExternalLinkRequest
import app.quanerel.LoanRecord
import app.quanerel.RecordMediaInfo
import app.network3.AppLogger
import datasource.FindAwayLocalDataSource
import datasource.FindAwayRemoteDataSource
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ReaderRepository(
    private val remoteDataSource: FindAwayRemoteDataSource,
    private val localDataSource: FindAwayLocalDataSource,
    private val downloadManager: DownloadManager
) {

    fun getLoansRecords(): Flow<List<LoanRecord>> = flow {
        var loans: List<LoanRecord> = emptyList()
        // A failed sync is swallowed, and the flow then completes without emitting any list.
        remoteDataSource.syncLoans()
            .catch { }
            .collect {
                loans = localDataSource.getLoanRecords()
                refreshCache()
                deleteMediaList(loans)
                // Newest first; loans without a date go last
                emit(loans.sortedByDescending { it.lastListeningProgress?.processDate ?: 0L })
            }
    }

    /**
     * Each lookup runs a full sync through getLoansRecords before matching the id.
     */
    fun getLoanByRecordId(id: String): Flow<LoanRecord?> = getLoansRecords()
        .map { loans ->
            loans.firstOrNull { loan ->
                loan.id == id
            }
        }
        .catch { }

    fun getLoanByExperienceId(experienceId: String): Flow<LoanRecord?> = getLoansRecords()
        .map { loans ->
            loans.firstOrNull { loan ->
                loan.quaneRelDetails?.experienceId == experienceId
            }
        }
        .catch { }

    suspend fun downloadQuaneRel(loan: LoanRecord) {
        // The listener is set again on each call, so outcomes are handled for the loan passed most
        // recently.
        downloadManager.setOutcomeListener { downloadState ->
            when (downloadState) {
                is DownloadOutcome.Removed -> {
                    AppLogger.log("Remove quaneRel loan from the disk")
                    loan.playlist?.checkout?.let { checkout ->
                        CoroutineScope(Dispatchers.IO).launch {
                            downloadManager.removeFromDisk(checkout.contentId)
                        }
                    }
                }
                is DownloadOutcome.Failed -> {
                    AppLogger.log("L\u00f3gica downloaderror")
                    // A cancelled download keeps its loan record; other failures remove the files
                    // and may remove the record.
                    if (downloadState.error != DownloadError.Cancelled) {
                        CoroutineScope(Dispatchers.IO).launch {
                            // first() stops collecting after the first result, so only one sync of
                            // the loans is used for this delete.
                            deleteDownloadFile(loan.checkoutId, false).first()
                        }
                    }
                }
                else -> AppLogger.log(downloadState.toString())
            }
        }
        downloadManager.initializeLoanDownload(loan)
    }

    suspend fun downloadMedia(loan: LoanRecord, mediaList: List<RecordMediaInfo>) {
        val queue: Queue<RecordMediaInfo> = LinkedList(mediaList)
        // Declared as a nullable var first so the lambda below can refer to itself and pass itself
        // on as the callback for the next item.
        var onMediaSynced: (() -> Unit)? = null
        // Each finished item starts the next one from the queue
        onMediaSynced = {
            GlobalScope.launch {
                delay(100L)
                // Each finished item takes the next one from the queue, so items transfer one at a
                // time in list order; an empty queue ends the chain.
                queue.poll()?.let { media ->
                    onMediaSynced?.let { callback ->
                        syncRecord(loan, media, callback)
                    }
                }
            }
        }
        // An empty media list starts nothing and no callback is ever invoked.
        queue.poll()?.let { media ->
            syncRecord(loan, media, onMediaSynced)
        }
    }

    fun postExternalLink(
        recordId: String,
        recordTitle: String,
        userId: String,
        clientId: String,
        url: String,
        startTime: Long,
        endTime: Long
    ): Flow<Boolean> = flow {
        // A fixed English locale keeps the digits and separators independent of the device
        // settings.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("en"))
        // The pattern writes a literal Z, so the zone must be GMT; startTime 0 gives
        // "1970-01-01T00:00:00.000Z".
        format.timeZone = TimeZone.getTimeZone("gmt")
        val request = ExternalLinkRequest()
        request.type = "TIME_LISTENING_AUDIO"
        request.recordId = recordId
        request.recordTitle = recordTitle
        request.userId = userId
        request.clientId = clientId
        request.url = url
        request.startDate = format.format(Date(startTime))
        request.endDate = format.format(Date(endTime))
        emit(remoteDataSource.postExternalLink(request))
    }
        .catch { }

    fun deleteDownloadFile(checkoutId: String, force: Boolean): Flow<Boolean> = flow {
        getLoanByRecordId(checkoutId).collect { loan ->
            loan?.playlist?.checkout?.let { checkout ->
                downloadManager.removeFromDisk(checkout.contentId)
            }

            // A loan with listening progress keeps its local record unless force is set, though
            // its files are removed either way.
            if (force || loan?.lastListeningProgress == null) {
                localDataSource.killLoan(checkoutId)
                emit(true)
            } else {
                emit(false)
            }
        }
        // Emitted only after the loan flow completes; callers that use first() stop at the value
        // emitted inside collect.
        emit(true)
    }
        .catch { emit(false) }
        .flowOn(Dispatchers.IO)

    private suspend fun syncRecord(loan: LoanRecord, mediaInfo: RecordMediaInfo, onSynced: () -> Unit) {
        downloadManager.transferMedia(loan, mediaInfo, onSynced)
    }

    private fun deleteMediaList(loans: List<LoanRecord>) {
        loans.forEach { loan ->
            loan.playlist?.checkout?.let { checkout ->
                downloadManager.removeMedia(checkout.contentId)
            }
        }
    }

    private suspend fun refreshCache() {
        localDataSource.refreshCache()
    }
}
