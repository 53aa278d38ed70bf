/*
 * Serves as the app's reader data layer: it syncs loans from the remote API, reads them back from
 * local storage and hands them out as flows that filter or sort the same stream. Downloads are
 * passed to the book storage with an outcome listener that clears files when a download is removed
 * or fails. A media list is transferred one item at a time through a callback chain, so each
 * transfer starts the next. The remaining methods wrap one remote or local call in a flow, most
 * moved to the IO dispatcher and guarded by a catch.
 */
package authentication

import app.network3.AppLogger
import app.quanerel.DownloadError
import app.quanerel.DownloadOutcome
import app.quanerel.ExternalLinkRequest
import app.quanerel.LoanRecord
import app.quanerel.RecordMediaInfo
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
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import app.library.model.OrderStatus
import app.library.model.PurchaseSuggestion
import app.quanerel.LastUsed
import app.quanerel.RecordBook
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import app.rss.RssItem
import kotlin.math.max

class ReaderRepository(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource,
    private val userSession: LocalFileDataSource,
    private val downloadManager: BookStorage,
    private val annotationStore: ResourceDataSource
) {

    /**
     * Each value from syncLoans triggers a fresh read of the local loans, a cache refresh and
     * media cleanup before the sorted list is emitted, so callers only ever see the local copy.
     * Loans dated 5 and 9 and one undated come out as 9, 5, then the undated one, which sorts as
     * 0.
     */
    fun getLoansRecords(): Flow<List<LoanRecord>> = flow {
        var loans: List<LoanRecord> = emptyList()
        // The empty catch sits before collect, so it swallows only sync errors, and the flow then
        // ends without emitting. Errors thrown inside the collect block still reach the caller.
        remoteDataSource.syncLoans()
            .catch { }
            .collect {
                loans = localDataSource.getLoanRecords()
                refreshCache()
                // Media removal runs before the emit, for every loan that has a playlist checkout.
                deleteMediaList(loans)
                // Newest first; loans without a date go last
                emit(loans.sortedByDescending { it.lastListeningProgress?.processDate ?: 0L })
            }
    }

    /**
     * Emits null when no loan has this id. The flow is cold, so every collection runs a new remote
     * sync.
     */
    fun getLoanByRecordId(id: String): Flow<LoanRecord?> = getLoansRecords()
        .map { loans ->
            loans.firstOrNull { loan ->
                loan.id == id
            }
        }
        .catch { }

    /**
     * Loans without quaneRelDetails can never match, so they yield null.
     */
    fun getLoanByExperienceId(experienceId: String): Flow<LoanRecord?> = getLoansRecords()
        .map { loans ->
            loans.firstOrNull { loan ->
                loan.quaneRelDetails?.experienceId == experienceId
            }
        }
        .catch { }

    suspend fun downloadQuaneRel(loan: LoanRecord) {
        // The listener is registered before the download is initialized, so outcomes reported from
        // the start are seen.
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
                    // A cancelled download keeps its files. Any other error removes them with
                    // force set to false, so a loan that has listening progress keeps its local
                    // record.
                    if (downloadState.error != DownloadError.Cancelled) {
                        CoroutineScope(Dispatchers.IO).launch {
                            // first() takes the first result and then cancels the rest of the
                            // deletion flow.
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
        // Copying into a queue leaves mediaList untouched. An empty list starts nothing, and poll
        // returning null ends the chain.
        val queue: Queue<RecordMediaInfo> = LinkedList(mediaList)
        // Declared before it is assigned so the lambda can pass itself on as the callback for the
        // next item.
        var onMediaSynced: (() -> Unit)? = null
        // Each finished item starts the next one from the queue
        onMediaSynced = {
            GlobalScope.launch {
                // Each item waits 100 ms after the previous one finishes before it starts.
                delay(100L)
                queue.poll()?.let { media ->
                    onMediaSynced?.let { callback ->
                        syncRecord(loan, media, callback)
                    }
                }
            }
        }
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
        // Timestamps are written in GMT with a literal Z, so a startTime of 0 becomes
        // 1970-01-01T00:00:00.000Z.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale("en"))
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
        // Any failure, remote or in formatting, is swallowed by the catch below, and nothing is
        // emitted.
        emit(remoteDataSource.postExternalLink(request))
    }
        .catch { }

    /**
     * The checkout id is looked up as a record id. For each loan value the files are removed from
     * disk. The local record is deleted only when force is set or the loan has no listening
     * progress, so force=false with progress emits false but still deletes the files.
     */
    fun deleteDownloadFile(checkoutId: String, force: Boolean): Flow<Boolean> = flow {
        getLoanByRecordId(checkoutId).collect { loan ->
            loan?.playlist?.checkout?.let { checkout ->
                downloadManager.removeFromDisk(checkout.contentId)
            }

            if (force || loan?.lastListeningProgress == null) {
                localDataSource.killLoan(checkoutId)
                emit(true)
            } else {
                emit(false)
            }
        }
        // Sent once the inner collection completes. Callers that use first() only see the value
        // emitted per loan.
        emit(true)
    }
        .catch { emit(false) }
        .flowOn(Dispatchers.IO)

    private suspend fun syncRecord(loan: LoanRecord, mediaInfo: RecordMediaInfo, onSynced: () -> Unit) {
        // The chain in downloadMedia continues only if the storage invokes onSynced.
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

    /**
     * Missing media info yields an empty url and root path and a size of 0. The result is passed
     * to applyAction together with the callback.
     */
    private suspend fun downloadLoan(
        loan: LoanRecord,
        mediaInfo: RecordMediaInfo?,
        callback: () -> Unit
    ) {
        downloadManager.downloadResumable(
            id = loan.getStorageKey(),
            url = mediaInfo?.getExtraInfo() ?: "",
            rootPath = mediaInfo?.getOcsResourceId() ?: "",
            checkoutId = loan.getCheckoutId(),
            size = mediaInfo?.getSize() ?: 0L,
            timeAvailable = loan.getAvailableTime(),
            isAudio = loan.isAudio(),
            isAutoRefresh = loan.isFree()
        ) {
            applyAction(it, loan, callback)
        }
    }

    /**
     * Both format parameters can be appended. A non-quanerel ACSM loan in MP3 gets the download
     * url plus "&format=EBOOK_STREAMING&format=MP3". A quanerel loan without a playlist starts
     * from an empty string.
     */
    private fun buildDownloadUrl(loan: LoanRecord, streaming: Boolean?): String {
        var url = if (loan.isQuanerel()) {
            loan.getPlaylist()?.getNubePlayerUrl() ?: ""
        } else {
            loan.getDownloadUrl()
        }
        if (loan.isAcsm() || streaming == true) {
            url += "&format=EBOOK_STREAMING"
        }
        // MP4 is checked first, so a format containing both gets only &format=MP4.
        if (loan.getFormat().contains("MP4") == true) {
            url += "&format=MP4"
        } else if (loan.getFormat().contains("MP3")) {
            url += "&format=MP3"
        }

        return url
    }

    private suspend fun syncLastMedia(
        language: String,
        token: String,
        id: String
    ) {
        // Nothing is synced when the remote has no bookmark. The token is stored in extra5 on
        // whichever copy gets saved.
        val bookMark = remoteDataSource.getBookmark(
            language = language,
            token = token,
            id = id
        ) ?: return
        val lastUsed = localDataSource.getLastUsedById(id)
        lastUsed?.apply {
            extra5 = token
        }
        // The local copy wins when it was used more recently than the remote one
        if (lastUsed != null && lastUsed.getDateLastUsed() > bookMark.getDateLastUsed()) {
            lastUsed.apply {
                extra5 = token
            }
            this.putLastMedia(lastUsed)
            return
        }
        // A loan that cannot be found counts as non-quanerel, so its chapter is kept as is.
        val loan = this.getLoanAllInfo(id)
        AppLogger.log("SyncLastMedia syncLastMedia " + bookMark.getRecordId() + " loan " + loan?.isQuanerel().toString())
        // Quanerel loans store chapters one higher than the local copy, so one is subtracted and
        // the result floored at zero; a remote chapter of "3" is saved as "2", and "0" stays "0".
        var i = if (loan?.isQuanerel() == true) 1 else 0
        AppLogger.log("SyncLastMedia syncLastMedia " + max(bookMark.getChapter().toInt() - i, 0))
        // Every field except chapter comes from the remote bookmark. A chapter that is not numeric
        // makes toInt throw.
        var lastUsedCopy = bookMark.copy(
            chapter = max(bookMark.getChapter().toInt() - i, 0).toString()
        )
        lastUsedCopy.apply {
            extra5 = token
        }
        localDataSource.saveLastUsed(
            lastUsed = lastUsedCopy
        )

    }

    fun getSessionFlow(): Flow<String> {
        // Repeated identical session values in a row are dropped.
        return userSession.getSession()
            .distinctUntilChanged()
            .flowOn(AppDispatchers.io())
    }

    fun getPendingSyncLastUsed(): Flow<LastUsed> = flow {
        // Pending items are emitted one at a time, in the order the local source returns them.
        localDataSource.getPendingLastUsed().forEach {
            emit(it)
        }
    }

    fun getMelleRix(
        userId: String,
        filters: HashMap<OrderStatus, Boolean>?
    ): Flow<List<PurchaseSuggestion>> =
        flow {
            // The full unfiltered list is saved locally before filtering. Only the emitted list is
            // filtered.
            val suggestions = remoteDataSource.getMelleRix(userId)
            localDataSource.syncPurchases()
            localDataSource.saveSuggestions(suggestions)
            val list =
                if (filters == null) {
                    suggestions
                } else {
                    // Only REFUSED, BOUGHT and WAITING can pass, and only when set to true. With
                    // {BOUGHT: true, WAITING: false}, only BOUGHT suggestions are kept, and an
                    // empty map returns an empty list.
                    suggestions.filter { suggestion ->
                        listOf(
                            OrderStatus.REFUSED,
                            OrderStatus.BOUGHT,
                            OrderStatus.WAITING
                        ).any {
                            filters[it] == true && suggestion.getStatus() == it
                        }
                    }
                }
            emit(list)
        }.flowOn(
            AppDispatchers.io()
        ).catch(
            MelleRixErrorHandler()
        )

    fun getRecordById(id: String): Flow<RecordBook> =
        flow { emit(remoteDataSource.getBookmarks(id)) }
            .flowOn(
                AppDispatchers.io()
            )
            .catch(
                RecordByIdErrorHandler()
            )


    fun getRssItems(recordId: String, page: Int, size: Int): Flow<List<RssItem>> =
        flow {
            // page and size are passed to the remote call unchanged.
            emit(
                remoteDataSource.getReviews(
                    recordId,
                    page,
                    size
                )
            )
        }
            .flowOn(
                AppDispatchers.io()
            )
            .catch(
                RssItemsErrorHandler()
            )

    /**
     * Runs synchronously on the caller's thread, unlike the flow-based methods.
     */
    fun getCount(): Int = userSession.count()
}
