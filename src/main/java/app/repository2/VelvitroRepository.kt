/*
 * Acts as the single access point for loans, reading and listening progress, annotations,
 * favorites, devices, search and app settings, combining a remote API, a local database, a session
 * and file store, a book storage manager and a resource store. Most public flows call the remote
 * side first, write what comes back into local storage, and in catch either fall back to the
 * stored copy or emit a default; flowOn moves that work to an IO dispatcher. getLoansRecords
 * drives the main path: fetch remote loans, save them locally, sync reading progress, drop loans
 * that are no longer active, compute each loan's download status, then start automatic downloads.
 * LoanRecord objects are changed in place (streamStatus, downloadState, playTime, chapters), so
 * callers see those changes on the instances they hold. Download callbacks launch their own IO
 * coroutines to store sizes and to chain the next chapter.
 */
package app.repository2

import app.network3.AppLogger
import app.repository.LocalDataSource
import devices.Device
import kotlinx.coroutines.flow.FlowCollector
import app.library.model.CheckoutLoan
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.RecordBookInfo
import app.quanerel.StreamState
import app.repository.ReaderApi
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import app.repository.BookStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.bookshelf.OpenRecordError
import android.view.View
import app.quanerel.SyncAnnotation
import app.quanerel.MediaSetting
import app.quanerel.RecordMediaInfo
import app.config.AppConfiguration
import dispatchers.AppDispatchers
import java.lang.annotation.Annotation
import app.quanerel.DownloadOutcome
import app.quanerel.RecordOutcome
import app.repository2.DownloadStateCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.config.AppIntroPageConfig
import app.quanerel.QuaneRelInfo
import app.quanerel.QuaneRelDetails
import java.util.LinkedList
import app.quanerel.RecordDataOpen
import java.io.IOException
import app.library.model.ItemMore
import app.library.model.ItemsShowMore
import favorites.FavoriteRecord
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import app.library.model.PurchaseSuggestion
import java.io.File
import kotlinx.coroutines.flow.flatMapConcat
import favorites.FavoriteInfo
import app.library.model.LibraryRecord
import app.library.model.RootStatus
import search.model.SearchResult
import velvitro.reader.domain.ClientLibrary
import media.MediaInfo
import app.library.model.OrderStatus
import app.quanerel.RecordBook
import app.rss.RssItem

/**
 * Each handler below runs when a remote flow fails, and what it emits or skips becomes the
 * collector's final value for that failure.
 *
 * Loan data comes from both the remote API and local storage; each public flow runs its storage or
 * network work on the IO dispatcher.
 */
class VelvitroRepository(
    internal val remoteDataSource: ReaderApi,
    internal val localDataSource: LocalDataSource,
    private val userSession: LocalFileDataSource,
    private val downloadManager: BookStorage,
    private val annotationStore: ResourceDataSource
) {

    private suspend fun FlowCollector<List<Device>>.deviceActiveErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<Device>.deactivateDeviceErrorHandler(e: Throwable) {
    }


    private suspend fun FlowCollector<List<app.library.model.PurchaseSuggestion>>.melleRixErrorHandler(e: Throwable) {
    }

    /**
     * Used by putDeleteAccount, so any failure there, whether in the user lookup, the device
     * update or the session clear, reaches the collector as false.
     */
    private suspend fun FlowCollector<Boolean>.deleteAccountErrorHandler(e: Throwable) {
        emit(false)
    }

    /**
     * Used by getDownloadLearningExperienceAssociated: the error is logged and the collector gets
     * an empty list instead of the exception.
     */
    private suspend fun FlowCollector<List<app.library.model.LibraryRecord>>.learningExperienceErrorHandler(error: Throwable) {
        AppLogger.log(error.toString())
        emit(listOf())
    }


    private suspend fun FlowCollector<app.library.model.CheckoutLoan>.checkoutLoanErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<favorites.FavoriteInfo>.favoritesErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<app.library.model.CheckoutLoan>.checkoutLoanRssErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<app.quanerel.RecordBook>.recordByIdErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<search.model.SearchResult>.emptySearchErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<List<favorites.FavoriteRecord>>.deleteAllFavoritesErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<String>.quaneRelSessionErrorHandler(error: Throwable) {
        emit("error ${error.message}")
    }


    private suspend fun FlowCollector<List<app.rss.RssItem>>.rssItemsErrorHandler(e: Throwable) {
    }


    private suspend fun FlowCollector<List<favorites.FavoriteRecord>>.deleteFavoriteRecordErrorHandler(e: Throwable) {
    }

    // On a remote failure, falls back to the locally stored reading progress of each record.
    private suspend fun FlowCollector<List<app.quanerel.LastUsed>>.lastReadingLoader(
        error: Throwable,
        list: List<String>
    ) {

        // mapNotNull drops records with no stored entry, so the result can be shorter than list;
        // the entries that remain keep list's order.
        AppLogger.log("/lastUsed error ${error.message}")
        val lastReadings = list.mapNotNull {
            localDataSource.getLastUsed(it)
        }
        emit(lastReadings)
    }

    private suspend fun FlowCollector<Boolean>.freeRecordDownloadedErrorHandler(e: Throwable) {
    }

    private suspend fun FlowCollector<app.library.model.PurchaseSuggestion>.deletePurchaseSuggestionErrorHandler(e: Throwable) {
    }

    /**
     * Reconciles reading progress in both directions: whichever side has the later dateLastUsed
     * wins. Newer local entries are pushed through updateRecordInfo, and remote entries that win
     * are written into local storage. Entries are only pushed when their dateLastUsed is not 0.
     */
    private suspend fun syncLastReading(tocs: List<String>) {
        val clientId = userSession.getClientLibrary().clientId
        val userId = userSession.getUserId()
        val lastUsedResponse = remoteDataSource.getLastReading(clientId, userId, tocs)
        // An empty server answer means there is no remote progress at all, so every local entry
        // that has been used is pushed instead, and the method ends early.
        if (lastUsedResponse.isEmpty()) {
            for (itemToc in tocs) {
                val lastUserInfo = localDataSource.getLastUsed(itemToc)
                if (lastUserInfo != null && lastUserInfo.dateLastUsed != 0L) {
                    AppLogger.log("syncLastReading")
                    updateRecordInfo(lastUserInfo)
                }
            }
            return
        }
        for (remoteInfo in lastUsedResponse) {
            val localInfo = localDataSource.getLastUsed(remoteInfo.recordId)
            // Local wins only when it is strictly newer. With local 200 and remote 150 the local
            // entry is pushed; with remote 250, or with equal dates, the remote entry is stored
            // locally.
            if (localInfo != null && localInfo.dateLastUsed > remoteInfo.dateLastUsed) {
                AppLogger.log("syncLastReading")
                updateRecordInfo(localInfo)
                continue
            }
            var lastUsed = remoteInfo
            // A position that is not a whole number skips the adjustment and is stored exactly as
            // received.
            val position = remoteInfo.position.toIntOrNull()
            if (position != null) {
                // getLoanAllInfo looks the loan up and also refreshes its streamStatus through
                // openDownload as a side effect.
                val record = getLoanAllInfo(remoteInfo.recordId)
                if (record != null && record.isPdf) {
                    // Records with a cover page are stored one position lower
                    val offset = if (record.playTime?.coverOriginal.isNullOrEmpty()) 0 else 1
                    // With a cover, remote position "12" is stored as "11"; without one, or for a
                    // record that is not a PDF, it stays "12".
                    lastUsed = remoteInfo.copy(position = (position - offset).toString())
                }
            }
            localDataSource.insertLastUsed(lastUsed)
        }
        // tocs that the server did not return get the same treatment as in the empty-response
        // case: their local entries with a non-zero date are pushed.
        val localOnlyTocs = tocs.filter { toc -> !lastUsedResponse.map { it.recordId }.contains(toc) }
        for (itemToc in localOnlyTocs) {
            val lastUserInfo = localDataSource.getLastUsed(itemToc)
            if (lastUserInfo != null && lastUserInfo.dateLastUsed != 0L) {
                AppLogger.log("syncLastReading")
                updateRecordInfo(lastUserInfo)
            }
        }
    }

    /**
     * Stamps the client id, user id, device id and device model into extra1 to extra4 of the
     * object it receives before sending it through clearBookmark. The object is the one local
     * storage returned, so the stamps stay on it afterwards.
     */
    private suspend fun updateRecordInfo(lastUsedInfo: LastUsed) {
        lastUsedInfo.extra1 = userSession.getClientLibrary().clientId
        lastUsedInfo.extra2 = userSession.getUserId()
        lastUsedInfo.extra3 = userSession.getDeviceId()
        lastUsedInfo.extra4 = android.os.Build.MODEL
        remoteDataSource.clearBookmark(lastUsedInfo)
    }

    @Suppress("ReturnCount")
    private fun checkRecordAccess(record: LoanRecord, openPlayer: Boolean): OpenRecordError? {
        // The first case that matches wins and null means the record may be opened. A record that
        // is still downloading is rejected before anything else is looked at.
        return when {
            record.streamStatus is DownloadOutcome.Downloading -> OpenRecordError(StreamState.Paused)
            // Only records not yet on the device face the storage checks. openPlayer matters only
            // here: with it set, an empty storage manager blocks opening.
            record.streamStatus != DownloadOutcome.Downloaded -> {
                when {
                    // The last three checks in this inner block are the same as the outer ones
                    // below, so a record that is not downloaded is first checked for storage
                    // readiness and emptiness.
                    !downloadManager.isReady() ->
                        OpenRecordError(StreamState.Stopped)
                    openPlayer && downloadManager.isEmpty() ->
                        OpenRecordError(StreamState.Idle)
                    record.downloadUrl.isEmpty() && !record.isFree ->
                        OpenRecordError(StreamState.Empty)
                    !record.isAvailable && !record.isFree ->
                        OpenRecordError(StreamState.Error)
                    downloadManager.isOpen() && record.isEncrypted ->
                        OpenRecordError(StreamState.Buffering)
                    else -> null
                }
            }
            // A downloaded record still needs a URL and availability unless it is free; for
            // example, a downloaded free record with an empty URL passes.
            record.downloadUrl.isEmpty() && !record.isFree -> OpenRecordError(StreamState.Empty)
            !record.isAvailable && !record.isFree -> OpenRecordError(StreamState.Error)
            downloadManager.isOpen() && record.isEncrypted -> OpenRecordError(StreamState.Buffering)
            else -> null
        }
    }

    internal fun getRecordBookInfo(open: String, toc: String, title: String): Flow<RecordBookInfo> =
        flow {
            // The remote info is fetched by open and title, then re-keyed to toc so that the local
            // row, and the later fallback lookup, use toc.
            val bookInfo = remoteDataSource.getRecordInfo(open, title)
            bookInfo.recordId = toc
            localDataSource.updateRecordBookInfo(bookInfo)
            emit(bookInfo)
        }.catch { localDataSource.getRecordBookInfo(toc)?.let { emit(it) } }
            .flowOn(AppDispatchers.io())

    private suspend fun loadQuaneRelSession(recordId: String) {
        // Reads the session cookie stored for recordId; the cookie doubles as a file name for the
        // storage manager's checks.
        var session = userSession.getQuaneRelSessionCookie(recordId)
        // A stored session that is already usable needs no new request
        if (session.isNotEmpty() && isDownloaded(session)) {
            return
        }
        // getQuaneRelSession swallows its own errors, so on failure this collect ends with no
        // value and the stored cookie stays as it was.
        getQuaneRelSession(recordId).collect { newSession ->
            AppLogger.log("quanerel session received")
            val isValid = downloadManager.hasFile(newSession)
            session = if (isValid) newSession else ""
            // The new session id is stored whether or not hasFile finds it.
            userSession.setQuaneRelSessionId(recordId, newSession)
        }
    }

    internal fun getRecordMediaInfo(record: LoanRecord, userId: String): Flow<List<RecordMediaInfo>> = flow {
        // rssRhId is passed only when it is non-empty; otherwise the call gets null.
        val mediaInfoList = remoteDataSource.getRecordMediaInfo(record.recordId, userId, record.rssRhId.takeIf { it.isNotEmpty() })
        localDataSource.run {
            // Stored chapters for the record are deleted first and only those with size > 0 are
            // written back. All chapters, including those of size 0, still go into record.chapters
            // and are emitted.
            deleteMediaInfo(record.recordId)
            val downloadedMedia = mediaInfoList.filter { it.size > 0 }
            insertRecordMediaInfos(downloadedMedia)
        }
        record.chapters = mediaInfoList
        record.mediaSetting = MediaSetting(record.recordId, 2.0F)
        emit(mediaInfoList)
    }.catch {
        // Falls back to the locally stored media info when the remote call fails
        emit(localDataSource.getChapters(record.recordId))
    }.flowOn(AppDispatchers.io())

    /**
     * Only whether annotation is null matters: null deletes annotation2 locally, anything else
     * inserts it. The content of annotation is never read.
     */
    private suspend fun saveAnnotation(annotation2: SyncAnnotation, annotation: Annotation?) {
        if (annotation == null)
            localDataSource.deleteAnnotation(annotation2)
        else
            localDataSource.insertAnnotation(annotation2)
    }

    /**
     * Passes the loan's storage key and format URL to downloadManager.copyFile. cancelDownloadById
     * uses this for ebooks and returnLoan uses it for every loan.
     */
    private fun removeDownload(record: LoanRecord) {
        downloadManager.copyFile(record.storageKey, record.downloadUrlForFormat)
    }

    private fun hasValidLicense(config: AppConfiguration): Boolean {
        // A missing intro page config gives false; otherwise one non-blank field out of the five
        // that hasAnyField checks is enough.
        return config.appIntroPageConf?.let { hasAnyField(it) } ?: false
    }

    private suspend fun cancelDownloadQuaneRel(record: LoanRecord) {
        // Does nothing unless the loan has both a playlist and a checkout. The account's session
        // is loaded before moveFile runs, so any new session id is already saved when the file is
        // moved.
        record.playlist?.checkout?.let {
            loadQuaneRelSession(it.accountId)
            downloadManager.moveFile(record.storageKey, it.contentId, it.licenseId)
        }
    }

    /**
     * Joins the two ids with no separator, then turns spaces and dots into underscores; for
     * example "ab 1.2" and "x" give "ab_1_2x". openRecord uses it to name the per-stream file.
     */
    private fun toSafeKey(contentId: String, licenseId: String): String =
        "$contentId$licenseId".replace(" ", "_").replace(".", "_")

    private fun queueResourceDownloads(record: LoanRecord) {
        // For each chapter the URL is the format URL plus the resource id plus a format: VIDEO for
        // video, otherwise AUDIO_FREE or AUDIO_ENCRYPTED depending on isFree. For example
        // "...&ocsResourceId=7&format=VIDEO". A loan with no chapters queues nothing.
        record.chapters?.forEach { resource ->
            val baseUrl = record.downloadUrlForFormat
            val separator = baseUrl + "&ocsResourceId=${resource.ocsResourceId}"
            val formatSuffix = "&format=${if (record.isVideo) "VIDEO" else "AUDIO${if (record.isFree) "_FREE" else "_ENCRYPTED"}"}"
            downloadManager.copyFile(record.storageKey, separator + formatSuffix)
        }
    }

    /**
     * Replaces streamStatus on each loan in place. Ebooks are checked with getEntry and streamable
     * loans with openDownload; loans that are neither keep whatever status they already had.
     */
    internal fun updateDownloadStatus(librarians: List<LoanRecord>) {
        librarians.forEach { loan ->
            when {
                loan.isEbook -> {
                    loan.streamStatus = downloadManager.getEntry(loan.storageKey, loan.availableTime)
                }

                loan.isStreamable -> {
                    // Learning-experience formats are looked up by recordId plus the checkout's
                    // contentId; other streamable loans use their storage key with no content id.
                    if (loan.isLearningExperienceFormat) {
                        loan.streamStatus = downloadManager.openDownload(
                            loan.recordId,
                            loan.playlist?.checkout?.contentId.toString(),
                            loan.availableTime,
                            loan.isAudio
                        )
                    } else {
                        loan.streamStatus = downloadManager.openDownload(loan.storageKey, null, loan.availableTime, loan.isAudio)
                    }
                }
            }
        }
    }

    private fun hasLocalPath(config: AppConfiguration): Boolean {
        // The book club entry needs both the flag and a non-empty URL.
        return config.showBookClubSection && config.bookClubUrl.isNotEmpty()
    }

    private fun hasCollectionItems(config: AppConfiguration): Boolean {
        // The onboarding entry needs interests to be configured, the form flag to be set and at
        // least one question; a missing userInterests gives false.
        return config.userInterests?.let { config.showInterestsForm && !it.formQuestions.isNullOrEmpty() } ?: false
    }

    private fun toVisibility(visible: Boolean): Int {
        return if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hidden holds always win. Otherwise the answer is true unless the configuration says
     * showHolds is false, so a missing configuration gives true because null != false.
     */
    private fun isOfflineAllowed(): Boolean {
        return when {
            annotationStore.hiddenHolds() -> false
            else -> userSession.getConfiguration()?.showHolds != false
        }
    }

    private suspend fun deleteExpiredLocalLoans(activeLoans: List<LoanRecord>) {
        // A stored loan is removed when no active loan shares its checkoutId, or when it is a
        // learning experience and no active loan shares its learningExperienceId. Free loans are
        // always kept.
        localDataSource.getLoansAllInfo().forEach { dbLoans ->
            val activeLoan = activeLoans.firstOrNull { it.checkoutId == dbLoans.checkoutId }
            if (activeLoan == null || (dbLoans.isLearningExperience && activeLoans.firstOrNull { it.learningExperienceId == dbLoans.learningExperienceId } == null)) {
                // return@forEach skips only this loan; the loop goes on with the next stored loan.
                if (dbLoans.isFree) return@forEach
                when {
                    dbLoans.isEbook -> {
                        downloadManager.removeEntry(dbLoans.storageKey)
                    }
                    dbLoans.isStreamable -> {
                        // Before a streamable loan is deleted, its stored position is pushed under
                        // the first chapter's player id. A failure there is only logged, so the
                        // deletion still happens.
                        dbLoans.chapters?.takeIf { it.isNotEmpty() }?.let { chapters ->
                            try {
                                syncLastMedia(userSession.getUserId(), chapters[0].nubePlayerId, dbLoans.recordId)
                            } catch (e: Exception) {
                                AppLogger.log("Error syncLastMedia")
                            }
                        }
                    }
                }
                deleteLoan(dbLoans)
            }
        }
    }

    private fun isSyncSupported(): Boolean {
        // Always true, so when a configuration is present getShowMoreItems always shows settings.
        return true
    }

    private suspend fun deleteExpiredOffline() {
        // Used only on the offline path of getLoansRecords. Free loans are skipped, and a loan
        // whose endTime is 0 or less is never treated as expired.
        localDataSource.getLoansAllInfo().forEach { dbLoan ->
            when {
                dbLoan.isFree -> return@forEach
                dbLoan.endTime > 0L && dbLoan.endTime < System.currentTimeMillis() -> {
                    deleteLoan(dbLoan)
                }
            }
        }
    }

    private suspend fun startDownload(
        loan: LoanRecord
    ) {
        // The storage key is used both as the entry key and as the file name. No onSuccess is
        // passed, so a Complete state leads to nothing beyond the shared handling.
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
        // A loan without a playlist or checkout returns here without starting anything.
        val quaneRelInfo = loan.playlist ?: return
        val checkout = quaneRelInfo.checkout ?: return
        // The session is loaded first so the download runs with the stored session id.
        loadQuaneRelSession(checkout.accountId)
        downloadManager.downloadWithCallback(
            loan.storageKey, loan.checkoutId, checkout.contentId,
            loan.playlist?.chapters?.firstOrNull()?.partNumber ?: 0,
            loan.playlist?.chapters?.firstOrNull()?.number ?: 0, checkout.licenseId,
            object : DownloadStateCallback {
                override fun onDownloadProgress(
                    part: Int, bytes: Int, progress: Float
                ) {
                    // The byte count is kept in memory at once, while writing it to the database
                    // happens on a new IO coroutine for each progress report.
                    loan.playTime?.responseSize = bytes.toLong()
                    CoroutineScope(Dispatchers.IO).launch {
                        localDataSource.updateResponseSize(loan.storageKey, bytes.toLong())
                    }
                }

                override fun onDownloadSuccess() {
                    // resultHandler runs first; then the local loan stored under the checkout's
                    // accountId is removed in the background.
                    loan.resultHandler?.invoke()
                    CoroutineScope(Dispatchers.IO).launch {
                        localDataSource.removeLoan(checkout.accountId)
                    }
                }

                override fun onDownloadError(code: Int, message: String) {

                }
            })
    }

    private fun handleDownloadState(
        state: DownloadOutcome,
        loan: LoanRecord,
        onSuccess: (() -> Unit)? = null
    ) {
        // Every download state from startDownload and downloadLoan comes through here. onSuccess
        // is called only on Complete, which is how downloadMedia moves on to the next chapter.
        when (state) {
            // The loan's size is the whole file's, which getEntry checks the file against, not the bytes stored so far.
            is DownloadOutcome.Started -> {
                AppLogger.log("Lógica Downloading All SIN PROGRESO")
                loan.playTime?.responseSize = state.contentLength
                CoroutineScope(Dispatchers.IO).launch {
                    localDataSource.updateResponseSize(loan.storageKey, state.contentLength)
                }
            }

            is DownloadOutcome.Error -> {
                AppLogger.log("Lógica downloaderror")
                // Every error except RecordOutcomeFirst deletes the partial download. collect() is
                // what runs deleteDownloadFile, because the flow is cold.
                if (state.error != RecordOutcome.RecordOutcomeFirst) {
                    CoroutineScope(Dispatchers.IO).launch {
                        deleteDownloadFile(loan.checkoutId, false).collect()
                    }
                }
            }

            DownloadOutcome.Cancel -> {
                AppLogger.log("Lógica Downloading cancel by user")
                // A user cancel only removes the media files; the loan and its local rows are
                // kept.
                deleteDownloadedMedia(loan)
            }

            DownloadOutcome.Complete -> {
                onSuccess?.invoke()
            }

            else -> {
                AppLogger.log(state.toString())
            }
        }
    }

    private fun isDownloaded(fileName: String): Boolean {
        // Looks only at whether the storage manager has an entry with this name.
        return downloadManager.exists(fileName)
    }

    /**
     * Removes a loan and everything stored for it. The media and progress rows for its type are
     * cleared first, then the rows shared by all loans. The order inside each branch matters where
     * a later deletion would remove data that an earlier step still needs.
     */
    private suspend fun deleteLoan(loan: LoanRecord) {
        if (loan.isEbook) {
            downloadManager.removeEntry(loan.storageKey)
            localDataSource.deleteLastUsed(loan.storageKey)
            localDataSource.deleteBook(loan.storageKey)
        } else if (loan.isStreamable) {
            // Every streamable loan loses its deleteEltaRo rows, whatever its media type.
            localDataSource.deleteEltaRo(loan.recordId)
            when {
                loan.isAudio -> {
                    if (loan.isQuanerel) {
                        // The stored audiobook info is keyed by the checkout id. When it has a
                        // checkout, its content and license ids go to writeFile and the progress
                        // stored under its key is deleted.
                        val audiobookInfo = localDataSource.getAudiobookInfo(loan.checkoutId.toString())
                        if (audiobookInfo?.checkout != null) {
                            downloadManager.writeFile(
                                loan.storageKey, audiobookInfo.checkout!!.contentId, audiobookInfo.checkout!!.licenseId
                            )
                            localDataSource.deleteLastUsed(audiobookInfo.key)
                        }
                        localDataSource.deleteQuanerelLoan(loan.checkoutId.toString())

                    } else {
                        // Chapters are read before deleteMediaInfo removes them, because the first
                        // chapter's nubePlayerId is the key under which its progress was stored.
                        val list = localDataSource.getChapters(loan.recordId)
                        downloadManager.clearFolder(loan.storageKey)
                        localDataSource.deleteMediaInfo(loan.recordId)
                        if (list.isNotEmpty()) {
                            localDataSource.deleteLastUsed(list[0].nubePlayerId)
                        }
                    }
                }

                loan.isVideo -> {
                    val list = localDataSource.getChapters(loan.recordId)
                    downloadManager.createFolder(loan.storageKey)
                    localDataSource.deleteMediaInfo(loan.recordId)
                    if (list.isNotEmpty()) {
                        localDataSource.deleteLastUsed(list[0].nubePlayerId)
                    }
                }
            }
        }
        // From here on the steps run for every loan, including those that are neither ebook nor
        // streamable.
        downloadManager.renameFile(loan.recordId, loan.originalImageUrl)
        downloadManager.deleteFile(loan.storageKey)
        localDataSource.deleteLoanRecord(loan.recordId)
        localDataSource.deleteLastUsed(loan.recordId)
        localDataSource.removeLoan(loan.checkoutId.toString())
        localDataSource.removeAnnotations(loan.recordId)
        // Learning experiences are also stored under their experience id (see
        // saveLoansDataInLocal), so that row is removed as well.
        if (loan.isLearningExperience) {
            localDataSource.removeLoan(loan.learningExperienceId)
        }
    }

    private suspend fun downloadMedia(loan: LoanRecord) {
        // Holds the chapters waiting for a free slot. tasker refers to itself through the nullable
        // var, which is why it is called with !!.
        val queue = LinkedList<RecordMediaInfo>()
        var tasker: (() -> Unit)? = null
        // Starts the next queued chapter once a running download hands control back.
        tasker = {
            queue.poll()?.let { chunk ->
                CoroutineScope(AppDispatchers.io()).launch { downloadLoan(loan, chunk, tasker!!) }
            }
        }

        if (loan.isFree) {
            // A free record is fetched as one file with no chapter and nothing queued.
            downloadLoan(loan, null, tasker!!)
        } else {
            // A non-free loan with no chapter list downloads nothing.
            val chapters = loan.chapters ?: return
            // The first three chapters start right away; the rest wait in the queue.
            chapters.forEachIndexed { index, chapter ->
                chapter.extraInfo =
                    "${loan.downloadUrlForFormat}&ocsResourceId=${chapter.ocsResourceId}&format=${if (loan.isVideo) "VIDEO" else (if (loan.isFree) "AUDIO_FREE" else "AUDIO_ENCRYPTED")}"
                // Inside this branch isFree is always false, so audio chapters always get
                // AUDIO_ENCRYPTED. With five chapters, 0 to 2 start now, and 3 and then 4 start as
                // earlier ones complete.
                if (index < 3) downloadLoan(loan, chapter, tasker!!)
                else queue.add(chapter)
            }
        }
    }

    private fun hasAnyField(config: AppIntroPageConfig): Boolean {
        // The five intro-page fields; a single non-null, non-blank value makes the intro
        // available.
        val fieldsToCheck = listOf(
            config.header,
            config.hyperlink,
            config.description,
            config.imageUrl,
            config.hyperlinkButtonText
        )
        return fieldsToCheck.any { !it.isNullOrBlank() }
    }

    /**
     * Emits the downloading flag stored for downloadKey (the user id, in getLoansRecords), where a
     * missing entry reads as false. When the flag is already true it is emitted at once and no new
     * downloads are started.
     */
    private suspend fun checkAllDownloaded(downloadKey: String, loans: List<LoanRecord>): Flow<Boolean> {
        return flow {
            val downloadMap = storageMap
            val inProgress = downloadMap[downloadKey]
            if (inProgress?.downloading == true) {
                emit(downloadMap[downloadKey]?.downloading ?: false)
                return@flow
            }
            // Every loan gets a chance to start downloading, one after another, before the flag is
            // read again.
            loans.forEach { downloadIfNeeded(it) {} }
            emit(downloadMap[downloadKey]?.downloading ?: false)
        }.flowOn(AppDispatchers.io())
    }

    private suspend fun syncPendingBookmarks() {
        val bookmarks = localDataSource.getAllBookmarks()
        // Pending rows are split in two: those not deleted are added remotely, and those marked
        // deleted are sent through saveAnnotation.
        val unsyncedBookmarks = bookmarks.filter { it.pendingSync && !it.isDeleted }
        val modifiedBookmarks = bookmarks.filter { it.pendingSync && it.isDeleted }

        unsyncedBookmarks.forEach {
            val inserted = remoteDataSource.addAnnotation(it)
            // The local row is updated only when the server returns an object. A null result
            // leaves the bookmark pending, so the next run tries it again.
            inserted?.let { localDataSource.markBookmarkSynced(it) }
        }
        modifiedBookmarks.forEach {
            val updated = remoteDataSource.saveAnnotation(it)
            updated?.let { localDataSource.updateBookmark(it) }
        }
    }

    /**
     * Sends a media position through deleteBookmark. The chapter must be a whole number, because
     * String.toInt throws on anything else.
     */
    private suspend fun putLastMedia(mediaHistory: LastUsed) {
        val loan = getLoanAllInfo(mediaHistory.recordId)
        // QuaneRel loans shift the chapter index by one.
        val quaneRelOffset = if (loan?.isQuanerel == true) 1 else 0
        mediaHistory.extra2 = userSession.getUserId()
        AppLogger.log("SyncLastMedia Put chapter ${mediaHistory.chapter.toInt() + quaneRelOffset}")
        // The chapter sent is shifted, so for a QuaneRel loan stored chapter "4" goes out as "5";
        // the copy leaves mediaHistory's own chapter unchanged, though extra2 is set on it.
        mediaHistory.copy(chapter = (mediaHistory.chapter.toInt() + quaneRelOffset).toString()).also {
            remoteDataSource.deleteBookmark(it)
        }
    }

    private suspend fun removeAnnotationTotal(annotation: SyncAnnotation) {
        // The deleted flag is set before the remote call so that the server receives the object
        // already marked as deleted.
        annotation.isDeleted = true
        remoteDataSource.deleteAnnotation2(annotation)
        localDataSource.deleteAnnotation(annotation)
    }

    // Falls back to the locally stored info when the remote call fails.
    internal fun getQuaneRelInfo(bookId: String, journeyId: String): Flow<QuaneRelInfo?> {
        return flow {
            // The summary is fetched by journeyId but stored under bookId, and only when it is not
            // null. A null result is emitted as it is and leaves local storage untouched.
            val remoteInfo = remoteDataSource.getAnnotationSummary(journeyId)
            remoteInfo?.let { localDataSource.insertQuanerelLoan(bookId, it) }
            emit(remoteInfo)
        }.catch {
            // The stored info may also be null, and a null value is emitted.
            emit(localDataSource.getAudiobookInfo(bookId))
        }.flowOn(AppDispatchers.io())
    }

    private fun deleteDownloadedMedia(loan: LoanRecord) {
        // The first match wins, and isQuanerel is checked before isAudio, so a QuaneRel audiobook
        // goes through writeFile rather than clearFolder. A QuaneRel loan with no checkout removes
        // nothing.
        when {
            loan.isEbook -> downloadManager.removeEntry(loan.storageKey)
            loan.isQuanerel -> loan.playlist?.checkout?.let { downloadManager.writeFile(loan.storageKey, it.contentId, it.licenseId) }
            loan.isAudio -> downloadManager.clearFolder(loan.storageKey)
            loan.isVideo -> downloadManager.createFolder(loan.storageKey)
            else -> Unit
        }
    }

    private fun getQuaneRelSession(loanId: String): Flow<String> = flow {
        // On failure the error is logged and nothing is emitted, so loadQuaneRelSession and
        // initQuanerelSession see an empty flow.
        emit(remoteDataSource.getQuaneRelSession(loanId))
    }.catch { exception ->
        AppLogger.log("getQuaneRelSession error ${exception.message}")
    }.flowOn(AppDispatchers.io())


    internal fun getLastListening(loanId:String, mSession: String, source: String): Flow<LastUsed> = flow {
        // The remote bookmark is stored first, but what gets emitted is whatever local storage
        // then holds under source, not the remote object itself.
        localDataSource.insertLastUsed(remoteDataSource.getBookmark(loanId, mSession, source))

        val lastReading = localDataSource.getLastUsed(source)
        // Nothing stored under source means the flow completes without emitting.
        if ( lastReading != null) {
            emit(lastReading)
        }

    }.catch { exception ->
        AppLogger.log("/position lastlistening error ${exception.message}")

        // The fallback reads the same local entry, so a failed remote call still yields the last
        // stored position when there is one.
        val lastReading = localDataSource.getLastUsed(source)
        if ( lastReading != null) {
            emit(lastReading)
        }

    }.flowOn(AppDispatchers.io())

    private fun getLastReading2(loans: List<String>): Flow<List<LastUsed>> = flow {
        // Local entries are refreshed by the two-way sync first; the result is then read back
        // entirely from local storage, skipping ids that have no entry.
        syncLastReading(loans)

        var readingList : MutableList<LastUsed> = mutableListOf()
        loans.forEach { loanId ->
            val lastUsed = localDataSource.getLastUsed(loanId)
            if(lastUsed != null){
                readingList.add(lastUsed)
            }
        }
        emit(readingList)

    }.catch { ex ->
        // on failure, fall back to the readings stored locally
        AppLogger.log("getLastReading error: ${ex.message}")

        // Same read as the main path, so a failed sync still returns every entry already stored.
        val reading:  MutableList<LastUsed> = mutableListOf()

        loans.forEach { loanId ->
            val lastUsed: LastUsed? = localDataSource.getLastUsed(loanId)

            if(lastUsed !=null)  reading.add(lastUsed)

        }
        emit(reading)
    }.flowOn(AppDispatchers.io())


    /**
     * Writes each remote loan into local storage, keeping the local synced flag, and adds the book
     * and progress rows it lacks. It then runs the lookup flow for its type and saves its image
     * URL.
     */
    private suspend fun saveLoansDataInLocal(loans: List<LoanRecord>) {

        var loanFile: LoanRecord?

        loans.forEach {

            // Learning experiences are stored under their experience id and every other loan under
            // its checkout id, so the lookup has to use the same key.
            loanFile =  when(it.isLearningExperience){
                true -> {localDataSource.getLoanById(it.learningExperienceId)}
                else -> {localDataSource.getLoanById(it.checkoutId.toString())}
            }


            if(loanFile == null){
                localDataSource.addLoan(it)
            }else{
                // Remote data replaces the stored loan, but the locally kept synced flag is
                // carried over; a null stored value becomes false.
                it.synced = loanFile?.synced ?: false
                localDataSource.updateLoan(it)
            }

            if(!it.isLearningExperience){
                // Book info and progress rows are only inserted when missing, so existing reading
                // progress is never overwritten here.
                if(localDataSource.getRecordBookInfo(it.storageKey) == null){
                     localDataSource.insertLoanRecord(it)
                }

                if(localDataSource.getLastUsed(it.storageKey) == null){
                     localDataSource.insertLastUsedFromLoan(it)
                }
            }
            // Only one lookup runs per loan, checked in order: QuaneRel, then streamable, then
            // ebooks that are not learning experiences. collect() is needed to run each cold flow.
            if (it.isQuanerel) loanNumberLookup(it).collect() else if (it.isStreamable) audioVideoLoanLookup(it).collect() else if (it.isEbook && !it.isLearningExperience) loanDetailLookup(it).collect()
            // A streamed loan whose tracks were read keeps the library's listening position (a fresh device resumes there).
            if (!it.chapters.isNullOrEmpty()) loanMediaLookup(userSession.getUserId(), it).collect { }

            downloadManager.saveText(it.storageKey, it.originalImageUrl)
        }
    }


    /**
     * Despite its name, this points the loan's downloadState at the path of its stored entry.
     * openRecord uses it for downloaded ebooks.
     */
    private fun setErrorMessage(loan: LoanRecord) {

        val uriPath = downloadManager.getEntryPath(loan.storageKey)

        val err = RecordDataOpen(
            pathFile = uriPath
        )
        loan.downloadState = err
    }


    /**
     * An unavailable loan gets an empty string. An available one gets its format URL, with
     * "&mode=stream" added only when isPlay is true; null and false add nothing.
     */
    private fun buildDownloadUrl(loan: LoanRecord, isPlay: Boolean?): String {
        var urlString = ""
        if (loan.isAvailable) {
            urlString = loan.downloadUrlForFormat
            if (isPlay == true) {
                urlString += "&mode=stream"
            }
        }
        return urlString
    }

    /**
     * Makes sure the file for an ebook is on the device and points loan.downloadState at it. It
     * downloads synchronously when the file is missing and throws when there is no stream to pick
     * or the download fails.
     */
    @Throws(IOException::class, OpenRecordError::class)
    private fun openRecord(loan: LoanRecord) {
        val streamPath: String
        var record: LoanRecord

        var streamSize = 0
        var downloadUrl = loan.downloadUrlForFormat
        var fileStreamName = loan.storageKey
        var streamId = ""

        // si es un audiobook con stream, entonces debemos asegurar que la URL sea descargada con &streamId
        val playTime: RecordBookInfo? = loan.playTime

        // True only when streams is non-null and non-empty and the resource store forces streaming
        // for ebooks; otherwise the whole file is used.
        if (playTime?.streams?.isNullOrEmpty() == false && annotationStore.forceStreamingForEbook()){
            //descargar el primer capitulo o el que esta siendo escuchado
            if(!loan.listeningProgress?.position.isNullOrEmpty()){
                // The chapter in progress is used only when a position is recorded. If the
                // position is set but the chapter is null, streamId stays empty and the check
                // below throws.
                loan.listeningProgress?.chapter?.let {
                    streamId = it
                }
            }else{
                //si no hay capitulo en proceso, tomamos el primer capituo del libro
                playTime?.streams?.get(0)?.streamId?.let {
                    streamId = it
                }
            }

            // With no stream to pick, the loan is left with a streaming URL in downloadState
            // before the error is thrown, so the caller can still play it online.
            if (streamId.isEmpty()) {
                var err = RecordDataOpen(
                    nubePlayerUrl = buildDownloadUrl(loan, true)
                )
                loan.downloadState = err
                throw OpenRecordError(StreamState.StreamIsBlank(loan))
            }

            // The size always comes from the first stream, even when streamId came from a later
            // chapter.
            playTime?.streams?.get(0)?.size?.let {
                streamSize = it
            }
            downloadUrl = downloadUrl + "&streamId=" + streamId

            // Each stream gets its own file name, so different chapters of the same book do not
            // overwrite one another.
            fileStreamName = toSafeKey(loan.storageKey, streamId)


        }

        streamPath = downloadManager.getFilePath(fileStreamName)
        // A cached file skips the download and is used directly.
        if (!downloadManager.isCached(streamPath)) {

            val outcome = downloadManager.downloadFile(
                loan.storageKey, streamId, downloadUrl, fileStreamName, streamSize.toLong(), loan.checkoutId
            )

            when (outcome) {
                is DownloadOutcome.Saved  -> {
                    val err = RecordDataOpen(
                        pathFile = streamPath
                    )
                    // record is just another name for loan, so the path is set on the caller's
                    // object.
                    record = loan
                    record.downloadState = err
                }
                is DownloadOutcome.Failed -> {
                    // Any state other than Saved or Failed leaves downloadState as it was, with no
                    // error.
                    throw OpenRecordError(StreamState.Playing)
                }
                else -> {}
            }
        } else {
            val err = RecordDataOpen(
                pathFile = streamPath
            )
            record = loan
            record.downloadState = err
        }
    }

    suspend fun cancelDownloadById(loanId: Int) {
        // An unknown id does nothing. Otherwise the loan is marked as synced and saved before its
        // files are handled.
        localDataSource.getLoanById(loanId.toString())?.let { loan ->
            loan.synced = true
            localDataSource.updateLoan(loan)
            when {
                loan.isEbook -> removeDownload(loan)
                // Streamable QuaneRel loans cancel their download, while other streamable loans
                // queue their resources again.
                loan.isStreamable -> if (loan.isQuanerel) cancelDownloadQuaneRel(loan) else queueResourceDownloads(loan)
            }
        }
    }

    fun getCurrentUserId(): String = userSession.getUserId()

    fun getLibraryUrl(): String = userSession.getBaseUrl()

    fun checkoutLoan(recordId: String, rhid: String?, from: String): Flow<CheckoutLoan> = flow {
        emit(remoteDataSource.getBookByCode(recordId, rhid, from))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    fun checkoutLoanRss(recordId: String, rhid: String, isbn: String?, from: String): Flow<CheckoutLoan> = flow {
        emit(remoteDataSource.getBookDetailByIsbn(recordId, rhid, isbn, from))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    fun deleteDownloadFile(bookId: Int, onComplete: Boolean): Flow<Boolean> = flow {
        // A loan that is not stored emits false and ends the flow.
        val velvitroRecord = localDataSource.getLoanById(bookId.toString()) ?: return@flow emit(false)

        try {
            // When onComplete is set the synced flag is saved before the format check, so it stays
            // saved even if the check then fails.
            if (onComplete) {
                velvitroRecord.synced = true
                localDataSource.updateLoan(velvitroRecord)
            }

            if (velvitroRecord.format.isEmpty()) {
                // An empty format ends up in the catch below and emits false.
                throw Exception("Loan not formatted")
            }

            // Free-format loans only drop their files; the others also get their stream status reset.
            if (!velvitroRecord.format.contains("FREE")) {
                if (velvitroRecord.isQuanerel) {
                    // QuaneRel loans load their session before their files are removed.
                    velvitroRecord.playlist?.checkout?.let { loadQuaneRelSession(it.accountId) }
                }

                deleteDownloadedMedia(velvitroRecord)
                // The reset status is set on this in-memory object only; nothing saves it
                // afterwards.
                velvitroRecord.streamStatus = DownloadOutcome.Ready

            } else {
                deleteDownloadedMedia(velvitroRecord)
            }

            emit(true)
        } catch (e: Exception) {
            emit(false)
        }
    }

    /**
     * When a configuration exists, the menu is built from it at call time rather than at
     * collection, with lists, recommended and notifications always turned off. With no
     * configuration every entry is false, and the notification item is GONE with value 8.
     */
    fun getShowMoreItems(): Flow<ItemsShowMore> {
        userSession.getConfiguration()?.let { appSettings ->
            val showMoreItems = ItemsShowMore(
                showUserHistory = appSettings.showUserHistory,
                showLists = false,
                showBookClub = hasLocalPath(appSettings),
                showStatistics = appSettings.showStatistics,
                showHelp = appSettings.helpUrlApps.isNotEmpty(),
                showSettings = isSyncSupported(),
                showPurchaseSuggestion = appSettings.showMelleRix,
                showIntroduction = hasValidLicense(appSettings),
                showHold = isOfflineAllowed(),
                showOnBoarding = hasCollectionItems(appSettings),
                showChallenges = appSettings.showChallengeFeatures,
                showGamification = appSettings.gmfConfig.showGamificationSection,
                showSupport = appSettings.showZendesk || appSettings.supportMessage.isNotEmpty(),
                showRecommended = false,
                showNotification = ItemMore(showItem = toVisibility(false), valueItem = 0),
                showEvents = appSettings.showEventsSection,
                showCareerPlan = appSettings.showCareerPlanFeatures,
                showInvitations = appSettings.inviteGuestAccountActive,
                showBadges = appSettings.gmfConfig.showBadges
            )
            return flow { emit(showMoreItems) }
        }
        return flow {
            emit(
                ItemsShowMore(
                    showUserHistory = false,
                    showLists = false,
                    showBookClub = false,
                    showStatistics = false,
                    showHelp = false,
                    showSettings = false,
                    showPurchaseSuggestion = false,
                    showIntroduction = false,
                    showHold = false,
                    showOnBoarding = false,
                    showChallenges = false,
                    showGamification = false,
                    showSupport = false,
                    showRecommended = false,
                    showNotification = ItemMore(showItem = View.GONE, valueItem = 8),
                    showCareerPlan = false,
                    showInvitations = false
                )
            )
        }
    }

    fun deleteAllFavorites(userId: String): Flow<List<FavoriteRecord>> = flow {
        emit(remoteDataSource.deleteAllFavorites(userId))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    fun deleteFavoriteRecord(userId: String, resourceId: String): Flow<List<FavoriteRecord>> = flow {
        // Calls getFavoriteBooks with the user and resource ids and emits the list the server
        // returns.
        emit(remoteDataSource.getFavoriteBooks(userId, resourceId))
    }.flowOn(AppDispatchers.io()).catch { throw it }

    // Reuses the stored session when its content is already downloaded; otherwise requests a new one.
    fun initQuanerelSession(accountId: String): Flow<Unit> {
        // The stored cookie is checked when this method is called, not when the flow is collected.
        var sessionKey: String = userSession.getQuaneRelSessionCookie(accountId)
        return if (sessionKey.isEmpty() || !isDownloaded(sessionKey)) {
            // If getQuaneRelSession fails it emits nothing, so this flow completes without
            // producing Unit; callers waiting for a value see only completion.
            getQuaneRelSession(accountId).flatMapLatest {
                AppLogger.log(it)
                sessionKey = if (downloadManager.hasFile(it)) it else ""
                userSession.setQuaneRelSessionId(accountId, it)
                flowOf(Unit)
            }.flowOn(AppDispatchers.io())
        } else flowOf(Unit)
    }

    fun deletePurchaseSuggestion(
        userId: String,
        suggestionId: Int,
    ): Flow<PurchaseSuggestion?> = flow {
        // The server result is saved through saveDownload before it is emitted; any failure is
        // swallowed and nothing is emitted.
        val result = remoteDataSource.deletePurchaseSuggestion(userId, suggestionId)
        localDataSource.saveDownload(result)
        emit(result)
    }.flowOn(AppDispatchers.globalFlowDispatcher())
        .catch { }

    fun isAccountStored(accountId: String): Boolean {
        // The stored session cookie is used as the folder name that exists2 checks.
        val accountFolder = userSession.getQuaneRelSessionCookie(accountId)
        return downloadManager.exists2(accountFolder)
    }

    suspend fun isFreeRecordDownloaded(record: LoanRecord): Flow<Boolean> = flow {
        // Without stored book info the record counts as not downloaded.
        val detail = localDataSource.getRecordBookInfo(record.storageKey)
        if (detail == null) {
            emit(false)
            return@flow
        }
        // When playTime is missing it is filled from the same stored info.
        if (record.playTime == null) {
            val fetchedPlayTime = localDataSource.getRecordBookInfo(record.storageKey)
            record.playTime = fetchedPlayTime
        }
        val result = if (record.isEbook) {
            downloadManager.getEntry(record.storageKey, record.availableTime)
        } else {
            downloadManager.openDownload(
                record.storageKey,
                null,
                record.availableTime,
                record.isAudio
            )
        }
        // Only the Downloaded status counts; any other status, including a download still in
        // progress, emits false. Errors are swallowed with no emission.
        emit(result == DownloadOutcome.Downloaded)
    }.flowOn(AppDispatchers.globalFlowDispatcher())
        .catch { }

    suspend fun downloadRecord(recordId: String) {
        localDataSource.getLoanAllInfoByRecordId(recordId)?.let { record ->
            // A book already whole on the device is not fetched again (it would be appended to
            // itself: the stored size is the resume offset); the shelf asks again once listed.
            if (record.isEbook) { if (downloadManager.getEntry(record.storageKey, record.availableTime) != DownloadOutcome.Downloaded) startDownload(record) }
            else if (record.isQuanerel) downloadQuaneRel(record)
            else if (record.isStreamable) downloadMedia(record)
        }
    }

    /**
     * Merges the server's annotations for a book with the local ones. The flow never emits, so
     * collecting it only runs the sync, and any exception ends it quietly.
     */
    fun getAnnotationsFromBookId(
        recordId: String,
        userId: String,
        libraryId: String
    ): Flow<Annotation?> = flow {
        try {
            val remoteAnnotations = remoteDataSource.getAnnotationsFromBookId(
                libraryId,
                userId,
                recordId
            )
            val synced = mutableListOf<String>()
            remoteAnnotations.forEach { remote ->
                val local = localDataSource.getAnnotation(recordId, remote.globalId)
                // A missing local copy or a lower local version takes the remote one; a higher
                // local version is posted to the server; equal versions change nothing. For
                // example local v3 against remote v2 posts local.
                if (local == null || local.version < remote.version) {
                    if (local == null) localDataSource.insertAnnotation(remote) else localDataSource.updateAnnotation(remote)
                } else if (local.version > remote.version) {
                    remoteDataSource.postAnnotation(
                        local,
                        userId,
                        libraryId
                    )
                }
                // Every id the server returned is recorded, whichever side won.
                synced.add(remote.globalId)
            }
            // Local annotations not returned by the server are pushed, kept or removed
            localDataSource.findAllAnnotationsByBookId(recordId).forEach { local ->
                when {
                    synced.contains(local.globalId) -> {
                        // A local copy of a server annotation is written again only when it is
                        // marked deleted.
                        if (local.isDeleted) localDataSource.insertAnnotation(local)
                    }

                    // A local-only annotation that is live and not synced is posted. Every other
                    // local-only annotation, whether deleted or already synced, is removed
                    // locally.
                    !local.isDeleted && !local.isSynced -> {
                        remoteDataSource.postAnnotation(
                            local,
                            userId,
                            libraryId
                        )
                    }

                    else -> localDataSource.deleteAnnotation(local)
                }
            }
        } catch (err: Exception) {
            err.localizedMessage
            err.localizedMessage
        }
    }

    fun isUserLoggedIn(): Boolean = userSession.isLoggedIn()

    /** Whether downloads go over Wi-Fi only (the shelf's isSettingsDownloadOnlyWifi, the player's !allowMobileData). */
    fun isAuthenticated(): Boolean = userSession.isKeepAlive()

    /**
     * Emits true only after the remote call returns. There is no catch, so errors reach the
     * collector.
     */
    fun notifyValidateCode(promoCode: String): Flow<Boolean> = flow {
        remoteDataSource.notifyValidateCode(promoCode)
        emit(true)
    }.flowOn(AppDispatchers.globalFlowDispatcher())

    fun getStorageDir(): File = downloadManager.getCacheDir()

    fun checkDeviceAccess(
        userid: String,
        nameBranding: String,
        deviceUserAgent: String,
        timeZone: String,
        resourceId: String,
        expirationTime: Long,
        authorizationSignature: Long
    ): Flow<Boolean> = flow {
        // The two numbers are sent as text, and any failure emits false.
        emit(
            // The view goes out as the generic external statistics request (type, resource,
            // source, time zone, user agent, user, opened, closed).
            remoteDataSource.isAnnotationSynced(
                QuaneRelDetails(
                    "",
                    resourceId,
                    nameBranding,
                    timeZone,
                    deviceUserAgent,
                    userid,
                    expirationTime.toString(),
                    authorizationSignature.toString()
                )
            )
        )
    }.flowOn(AppDispatchers.io()).catch { emit(false) }

    suspend fun getStreamingUrl(contentId: String, format: String): String =
        remoteDataSource.getStreamingUrl(contentId, format)

    fun postLastListening(
        currentMediaId: String,
        lastUsed: LastUsed,
        recordId: String
    ): Flow<LastUsed> {
        // If the lookup fails, getLoanByRecordId's empty catch emits nothing and no post is made.
        // A record that is not found emits null, which gives an addition of 0.
        AppLogger.log("recordId: $recordId")
        // The progress post waits on the record lookup; a QuaneRel record sends 1 as the addition
        // and any other or null record sends 0.
        return getLoanByRecordId(recordId).flatMapConcat { record ->
            val addition = if (record?.isQuanerel == true) 1 else 0
            AppLogger.log("addition: $addition")
            flow {
                postLastListeningFlow(this@VelvitroRepository, lastUsed, addition, currentMediaId)
            }
        }.catch { postLastListeningCatch(this@VelvitroRepository, lastUsed, currentMediaId, it) }.flowOn(AppDispatchers.io())
    }

    fun getDeviceActive(userId: String): Flow<List<Device>> = flow {
        emit(remoteDataSource.getActivatedDevices(userId))
    }.flowOn(AppDispatchers.io()).catch { emit(emptyList()) }

    suspend fun postPendingAnnotations(): Flow<Boolean> {
        // Client and user ids are read when the method is called, before the flow is collected.
        val clientId = userSession.getClientLibrary().clientId
        val userId = userSession.getUserId()
        return flow {
            for (annotation in localDataSource.getPendingAddAnnotations()) {
                // Only annotations the server accepts are saved as synced; rejected ones stay
                // pending for the next run.
                if (remoteDataSource.postAnnotation(annotation, userId, clientId)) {
                    localDataSource.updateAnnotation(annotation.copy(synced = true))
                }
            }
            // Annotations removed locally are deleted remotely before being dropped
            for (annotation in localDataSource.getPendingDeleteAnnotations()) {
                // The local row is deleted whatever the remote delete returns.
                remoteDataSource.deleteAnnotation2(annotation)
                localDataSource.deleteAnnotation(annotation)
            }
            // An exception at any point emits false, and annotations handled before it stay
            // handled.
            emit(true)
        }.flowOn(AppDispatchers.io()).catch { emit(false) }
    }

    /**
     * Loads a stored record, refreshes its status, checks it can be opened and fills downloadState
     * with a path, redirect or player URL for the viewer. Access errors are thrown to the
     * collector; an unknown record emits nothing.
     */
    suspend fun openRecord(
        recordId: String,
        inGlobalToast: Boolean
    ): Flow<LoanRecord> = flow {
        val record = localDataSource.getLoanAllInfoByRecordId(recordId) ?: return@flow
        if (record.isEbook) {
            // Ebooks sync their annotations before they open, and collect() waits for that sync to
            // finish.
            getAnnotationsFromBookId(
                record.recordId,
                userSession.getUserId(),
                userSession.getClientLibrary().clientId
            ).collect()
            record.streamStatus =
                downloadManager.getEntry(record.storageKey, record.availableTime)
        } else if (record.isAudio) {
            // Only QuaneRel audio passes a content id. Records that are neither ebook nor audio
            // keep the status that was stored with them.
            val contentId = if (record.isQuanerel) record.playlist?.checkout?.contentId else null
            val id = record.storageKey
            record.streamStatus =
                downloadManager.openDownload(id, contentId, record.availableTime, record.isAudio)
        }
        // inGlobalToast is passed as openPlayer, so it only decides whether an empty storage
        // manager blocks records that are not downloaded.
        val error = checkRecordAccess(record, inGlobalToast)
        error?.let {
            throw it
        }
        // Protected ebooks and audio that have a URL or are synced: downloaded ones open from the
        // device, the others need storage ready. For ebooks, openRecord(loan) then fetches the
        // file or throws.
        if ((record.isAudio || record.isEbook) && !record.isHtml && !record.isFree &&
            (record.downloadUrl.isNotEmpty() || record.synced)
        ) {
            if (record.streamStatus != DownloadOutcome.Downloaded) {
                // Content that is not on the device needs a connection
                if (!downloadManager.isReady()) {
                    throw OpenRecordError(StreamState.Stopped)
                }
                if (record.isEbook) {
                    openRecord(record)
                    emit(record)
                } else if (record.isAudio) {
                    emit(record)
                }
                return@flow
            }
            // Downloaded ebooks get their file path; downloaded audio is emitted as it is.
            if (!record.isAudio) {
                setErrorMessage(record)
            }
            emit(record)
            return@flow
        }
        // Free records always open from their stored entry path.
        if (record.isFree) {
            val path = downloadManager.getEntryPath(record.storageKey)
            record.downloadState = RecordDataOpen(pathFile = path)
            emit(record)
            return@flow
        }
        if (record.isHtml) {
            // HTML records open through a streaming URL requested in the "HTML" format.
            val url = getStreamingUrl(record.downloadUrl, "HTML")
            record.downloadState = RecordDataOpen(redirectUrl = url)
            emit(record)
            return@flow
        }
        // A downloadable record that is neither stream-only, a course (SCORM) nor an external link
        // ends here without emitting, so it never gets a web reader URL.
        if (!record.isStreamable && !record.isScorm && !record.isLearningExperienceFormat && record.downloadUrl.isNotEmpty()) {
            return@flow
        }
        // The rest open in the player with stream mode; an unavailable record gets an empty URL.
        record.downloadState = RecordDataOpen(nubePlayerUrl = buildDownloadUrl(record, true))
        emit(record)
    }.flowOn(AppDispatchers.io())

    fun getStorageDirectory() = downloadManager.getStorageDir()

    fun getUserSettings() = userSession.settings

    /**
     * getStats is checked first: anything other than NOT_ROOTED from it gives
     * CAN_EXECUTE_COMMAND_SU, whatever loadStats says. Only when both return NOT_ROOTED is the
     * device reported as not rooted.
     */
    suspend fun getDeviceRootingStatus(): Flow<RootStatus> = flow {
        val checkStats = downloadManager.getStats()
        val checkSettings = downloadManager.loadStats()
        emit(
            when {
                checkStats != RootStatus.NOT_ROOTED -> RootStatus.CAN_EXECUTE_COMMAND_SU
                checkSettings != RootStatus.NOT_ROOTED -> RootStatus.SUPER_USER_APP_ROOTED
                else -> RootStatus.NOT_ROOTED
            }
        )
    }.flowOn(Dispatchers.IO)

    fun putDeactivateDevice(device: Device) = flow {
        // The device is sent as a copy with active false and no token; the caller's device object
        // is left unchanged. Failures emit nothing.
        val response = remoteDataSource.updateDevice(userSession.getUserId(), device.copy(active = false, token = null))
        emit(response)
    }.flowOn(Dispatchers.IO).catch { deactivateDeviceErrorHandler(it) }

    suspend fun getDownloadLearningExperienceAssociated(lxpId: String?): Flow<List<LibraryRecord>> {
        return flow {
            // A null lxpId is sent as an empty string.
            remoteDataSource.getRecordList(userSession.getUserId(), lxpId.orEmpty()).apply {
                emit(this)
            }
        }.flowOn(Dispatchers.IO).catch { learningExperienceErrorHandler(it) }
    }

    fun putDeleteAccount(userId: String, device: Device) = flow {
        val response = remoteDataSource.getUserInfoByToken(userId)
        // A non-empty id is required: only then is the device deactivated and the local session
        // cleared, giving true. Otherwise the result is false and nothing is changed.
        if (!response.id.isNullOrEmpty()) {
            remoteDataSource.updateDevice(userSession.getUserId(), device.copy(active = false, token = null))
            userSession.clearUserSession()
            emit(true)
        } else {
            emit(false)
        }
    }.flowOn(Dispatchers.IO).catch { deleteAccountErrorHandler(it) }

    /**
     * Its value is passed as the last argument of the search request in requestEmptySearch.
     */
    fun getPendingCount() =
        annotationStore.maxFacetsValues()
    fun getFavorites(userId: String, page: Int, limit: Int): Flow<FavoriteInfo> = flow {
        // Failures go to favoritesErrorHandler, which emits nothing, so the collector just sees
        // the flow complete.
        emit(remoteDataSource.getFavorites(userId, page, limit))
    }.flowOn(Dispatchers.IO).catch { favoritesErrorHandler(it) }

    fun clearSession() = userSession.clearSession()

    fun renewLoan(userId: String, idLoan: Int): Flow<LoanRecord> {
        return flow {
            // A null or empty access token selects the two-argument call without a token;
            // otherwise the token is sent as well.
            val renewResponse = if (userSession.getAccessToken().isNullOrEmpty()) {
                remoteDataSource.renewLoan(offerId = userId, userId = idLoan)
            } else {
                remoteDataSource.renewLoan(userSession.getAccessToken(), userId, idLoan)
            }
            // A loan that is not stored locally ends the flow with this exception, after the
            // renewal has already been sent.
            val loanRecord = localDataSource.getLoanById(idLoan.toString())
                ?: throw Exception("Loan not searched")
            // Only renewable, start, end and format are taken from the response. The saved loan is
            // then read back in full so the emitted record has all its related info.
            val updatedLoan = loanRecord.copy(renewable = renewResponse.renewable, startTime = renewResponse.startTime, endTime = renewResponse.endTime, format = renewResponse.format).apply {
                localDataSource.updateLoan(this)
            }
            val loan = localDataSource.getLoanAllInfo(updatedLoan)
            emit(loan)
        }.flowOn(Dispatchers.IO)
    }

    fun requestEmptySearch(
        page: Int,
        facets: String,
        includeExtraFields: Boolean,
    ): Flow<SearchResult> {
        return flow {
            // Only page, facets, the extra-fields flag, the user id and the pending count vary;
            // the other arguments are fixed.
            val result =
                remoteDataSource.getSearchByFilter(
                    page,
                    0,
                    "relevance:desc",
                    facets,
                    false,
                    true,
                    getCurrentUserId(),
                    includeExtraFields,
                    getPendingCount(),
                )

            // Returned filters are saved only when the response includes them.
            result.searchFilterResponseList?.let { userSession.saveCurrentFilters(it) }
            emit(result)
        }
            .flowOn(AppDispatchers.io())
            .catch { throw it }
    }

    fun getLibrary(): Flow<ClientLibrary> = flow {
        emit(userSession.getClientLibrary())
    }.flowOn(AppDispatchers.io())

    /**
     * There is no flowOn here, so clearing the login data runs on the collector's dispatcher.
     */
    fun resetUserValues(): Flow<Unit> = flow {
        userSession.clearLoginData()
        emit(Unit)
    }

    fun getUserValue(): String = userSession.getStoredValue()

    fun returnLoan(loanId: Int): Flow<LoanRecord> = flow {
        // An unknown loan ends the flow without emitting.
        val loan = localDataSource.getLoanById(loanId.toString()) ?: return@flow

        // The remote result is not used; the loan's files are handled afterwards and the stored
        // loan is emitted unchanged.
        remoteDataSource.getBookDetail(
            loan.checkoutId,
            userSession.getUserId(),
        )
        removeDownload(loan)
        emit(loan)
    }.flowOn(AppDispatchers.io())

    /**
     * Looks a loan up by storage key, expands it to full info and refreshes its streamStatus
     * through openDownload for every type, ebooks included. Only QuaneRel loans pass a content id.
     * Returns null when nothing is stored under the key.
     */
    suspend fun getLoanAllInfo(loanStorageKey: String): LoanRecord? {
        val storedLoan = localDataSource.getLoanByPath(loanStorageKey) ?: return null
        val loan = localDataSource.getLoanAllInfo(storedLoan)

        val contentId = if (loan.isQuanerel) {
            loan.playlist?.checkout?.contentId
        }else {
            null
        }

        val status = downloadManager.openDownload(
            loan.storageKey,
            contentId,
            loan.availableTime,
            loan.isAudio
        )
        loan.streamStatus = status

        return loan
    }

    suspend fun saveFreeRecord(record: LoanRecord) {
        // A record already stored under its storage key is left alone, so saving the same record
        // twice adds nothing.
        if (localDataSource.getLoanByPath(record.storageKey) != null) return
        localDataSource.addLoan(record)
        localDataSource.insertBookFromLoan(record)
        localDataSource.insertLoanRecord(record)
        // The book row is inserted and then deleted again for records that are not streamable, so
        // only streamable records keep it.
        if (!record.isStreamable) {
            localDataSource.deleteBook(record.storageKey)
        }
    }

    fun getLoanByExperienceId(experienceId: String): Flow<LoanRecord> = flow {
        // An id with no stored loan ends the flow without emitting; other failures are rethrown.
        val record = localDataSource.getLoanById(experienceId) ?: return@flow
        emit(record)
    }.flowOn(AppDispatchers.io())
        .catch { throw it }

    suspend fun getLoanById(checkoutId: String): Flow<LoanRecord> =
        flow {
            // The server's loan replaces the stored one and is emitted. There is no catch, so
            // errors reach the collector.
            val response =
                remoteDataSource.getDownloadLink(
                    userSession.getUserId(),
                    checkoutId,
                )
            localDataSource.updateLoan(response)
            emit(response)
        }.flowOn(AppDispatchers.io())

    fun sendRecoverPass(identifier: String): Flow<Boolean> {
        return flow {
            remoteDataSource.requestPasswordReset(identifier)
            emit(true)
        }.flowOn(AppDispatchers.io())
    }

    fun getLoanByRecordId(recordId: String): Flow<LoanRecord?> {
        return flow {
            // Emits null when no loan is stored for the record; errors are swallowed with no
            // emission.
            emit(localDataSource.getLoanAllInfoByRecordId(recordId))
        }.flowOn(AppDispatchers.io())
            .catch {
            }
    }

    fun getLoansRecords(userId: String): Flow<List<LoanRecord>> {
        return flow {


            // Loans are saved before progress is synced, so new loans already have their local
            // progress rows when getLastReading2 reads them. Learning experiences are left out of
            // the progress sync.
            val loansRecordsRemote = remoteDataSource.getDownloads(userId)
            saveLoansDataInLocal(loansRecordsRemote)
            getLastReading2(loansRecordsRemote.filter { !it.isLearningExperience }.map { it.storageKey }).collect { }
            // Stored loans missing from the remote list are removed before the local list is read,
            // so the emitted list matches the active loans.
            deleteExpiredLocalLoans(loansRecordsRemote)
            val loans = localDataSource.getLoansAllInfo()
            updateDownloadStatus(loans)
            // On this path loans are only emitted through SortedLoansCollector, which receives the
            // outer collector.
            checkAllDownloaded(userId, loans)
                .catch { loansRecordsCatchLambda(it) }
                .collect(SortedLoansCollector(this@VelvitroRepository, loans, this))
        }.catch { error ->
            // Remote sync failed: fall back to the locally stored loans
            AppLogger.log(error.stackTraceToString())
            // Expired loans are dropped before the local loans are read, so those loans are
            // emitted first and the sorted list follows once the download check reports.
            deleteExpiredOffline()
            // Offline, the stored loans are emitted as they are, without a download-status
            // refresh.
            val loans = localDataSource.getLoansAllInfo()
            emit(loans)
            checkAllDownloaded(userId, loans)
                .catch { loansRecordsCatchLambda(it) }
                .collect(SortedLoansCollector(this@VelvitroRepository, loans, this))
        }.flowOn(AppDispatchers.io())
    }

    fun getLocalLastUsed(recordId: String): Flow<LastUsed?> {
        return flow {
            emit(localDataSource.getLastUsed(recordId))
        }.flowOn(AppDispatchers.io())
    }

    fun saveData(data: String) {
        userSession.setStoredValue(data)
    }

    fun getLocalLoans(): Flow<List<LoanRecord>> {
        return flow {

            emit(localDataSource.getLoansAllInfo())
        }.flowOn(AppDispatchers.io())
    }

    fun setPreferenceInt(value: Int) {
        userSession.setLoansSortOrder(value)
    }

    /**
     * There is no flowOn, so the query runs on the collector's dispatcher.
     */
    fun getMediaInfo(recordId: String): Flow<List<MediaInfo>> {
        return flow {
            emit(localDataSource.findMediaInfoByResourceId(recordId))
        }
    }

    fun getPendingSyncLastUsed(): Flow<LastUsed> = flow {
        // Emits once for each pending entry; there is no flowOn, so it runs on the collector's
        // dispatcher.
        localDataSource.getPendingLastUsed().forEach {
            emit(it)
        }
    }

    fun getMelleRix(
        userId: String,
        filters: HashMap<OrderStatus, Boolean>?
    ): Flow<List<PurchaseSuggestion>> =
        flow {
            val suggestions = remoteDataSource.getMelleRix(userId)
            // clearEventBus runs before the new suggestions are inserted, and the full unfiltered
            // list is what gets stored.
            localDataSource.clearEventBus()
            localDataSource.insertSuggestions(suggestions)
            // A null filter map keeps every suggestion. Otherwise only REFUSED, BOUGHT or WAITING
            // suggestions whose status maps to true pass; for example {BOUGHT=true, WAITING=false}
            // keeps only bought ones, and an empty map keeps none.
            val list =
                if (filters == null) {
                    suggestions
                } else {
                    suggestions.filter { suggestion ->
                        listOf(
                            OrderStatus.REFUSED,
                            OrderStatus.BOUGHT,
                            OrderStatus.WAITING
                        ).any {
                            filters[it] == true && suggestion.status == it
                        }
                    }
                }
            emit(list)
        }.flowOn(
            AppDispatchers.io()
        ).catch { melleRixErrorHandler(it) }

    /**
     * Calls getBookmarks with the id and emits its result; failures emit nothing.
     */
    fun getRecordById(id: String): Flow<RecordBook> =
        flow { emit(remoteDataSource.getBookmarks(id)) }
            .flowOn(
                AppDispatchers.io()
            )
            .catch { recordByIdErrorHandler(it) }

    /**
     * Calls getReviews for one page of the given size; failures emit nothing.
     */
    fun getRssItems(recordId: String, page: Int, size: Int): Flow<List<RssItem>> =
        flow {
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
            .catch { rssItemsErrorHandler(it) }

    fun getCount(): Int = userSession.getDownloadType()

    /** Whether the downloads started for a key (see checkAllDownloaded) are still running. */
    private class DownloadProgress(var downloading: Boolean)

    /**
     * Keyed by download key (the user id in getLoansRecords); a key with no entry reads as not
     * downloading.
     */
    private val storageMap = HashMap<String, DownloadProgress>()

    // Starts the download of a loan whose media is not on the device yet.
    private suspend fun downloadIfNeeded(loan: LoanRecord, onStarted: () -> Unit) {
        // Only when the patron's setting downloads loans by itself (not "never"), and not over
        // mobile data while downloads go over Wi-Fi only (downloadManager.isEmpty: on mobile data).
        if (loan.streamStatus == DownloadOutcome.LoanState && userSession.getDownloadType() != download.DownloadType.NEVER.value &&
            !(isAuthenticated() && downloadManager.isEmpty())) {
            downloadRecord(loan.storageKey)
            // onStarted runs only after downloadRecord has returned.
            onStarted()
        }
    }

    // Downloads one chapter (the whole file for a free record) into the loan's folder; the next
    // queued chapter starts once this one completes.
    private suspend fun downloadLoan(loan: LoanRecord, chapter: RecordMediaInfo?, next: () -> Unit) {
        // A chapter uses the URL that downloadMedia built into extraInfo and its resource id as
        // the file name; with no chapter, the whole loan is fetched under its storage key.
        val url = chapter?.extraInfo ?: loan.downloadUrlForFormat
        val fileName = chapter?.ocsResourceId ?: loan.storageKey
        downloadManager.downloadPartAsync(
            loan.storageKey, url, fileName, loan.checkoutId, 0L, chapter?.size ?: loan.availableTime, loan.isAudio, false
        ) { state ->
            handleDownloadState(state, loan) { next() }
        }
    }

    // Sends the stored listening position of the record to the server under the given media id.
    private suspend fun syncLastMedia(userId: String, mediaId: String, recordId: String) {
        // Does nothing when no progress is stored for the record. extra2 is set on the stored
        // object itself before it is sent.
        localDataSource.getLastUsed(recordId)?.let { lastUsed ->
            lastUsed.extra2 = userId
            remoteDataSource.postLastListening(mediaId, lastUsed)
        }
    }
}
