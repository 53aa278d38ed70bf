package app.repository2

import dispatchers.AppDispatchers
import app.library.model.CheckoutLoan
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.RecordBookInfo
import app.quanerel.StreamState
import app.repository.ReaderApi
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import app.repository.BookStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.bookshelf.OpenRecordError
import app.network3.AppLogger

class VelvitroRepository(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource,
    private val localFileDataSource: LocalFileDataSource,
    private val systemDataSource: BookStorage,
    private val resourceDataSource: ResourceDataSource,
) {

    private suspend fun syncLastReading(tocs: List<String>) {
        val clientId = localFileDataSource.getClientInfo().getClientId()
        val userId = localFileDataSource.getUserId()
        val lastUsedResponse = remoteDataSource.getLastReading(clientId, userId, tocs)
        // With no remote data, every local entry with a nonzero timestamp is pushed; entries with
        // a zero timestamp are never sent.
        if (lastUsedResponse.isEmpty()) {
            for (itemToc in tocs) {
                val lastUserInfo = localDataSource.getReadingProgress(itemToc)
                if (lastUserInfo != null && lastUserInfo.timestamp != 0L) {
                    AppLogger.log("syncLastReading")
                    updateRecordInfo(lastUserInfo)
                }
            }
            return
        }
        for (remoteInfo in lastUsedResponse) {
            val localInfo = localDataSource.getReadingProgress(remoteInfo.toc)
            // A local entry newer than the remote one wins: it is pushed to the server and the
            // remote value is not saved locally.
            if (localInfo != null && localInfo.timestamp > remoteInfo.timestamp) {
                AppLogger.log("syncLastReading")
                updateRecordInfo(localInfo)
                continue
            }
            var lastUsed = remoteInfo
            // Only numeric positions are adjusted; any other position is stored exactly as
            // received.
            val position = remoteInfo.position.toIntOrNull()
            if (position != null) {
                val record = getLoanAllInfo(remoteInfo.toc)
                if (record != null && record.isPaginated) {
                    // Records with a cover page are stored one position lower
                    val offset = if (record.hasCoverPage) 1 else 0
                    // For example, a remote position of "12" on a paginated record with a cover
                    // page is stored as "11".
                    lastUsed = remoteInfo.copy(position = (position - offset).toString())
                }
            }
            localDataSource.saveReadingProgress(lastUsed)
        }
        // Tocs the server returned nothing for are handled like the empty response case.
        val localOnlyTocs = tocs.filter { toc -> !lastUsedResponse.map { it.toc }.contains(toc) }
        for (itemToc in localOnlyTocs) {
            val lastUserInfo = localDataSource.getReadingProgress(itemToc)
            if (lastUserInfo != null && lastUserInfo.timestamp != 0L) {
                AppLogger.log("syncLastReading")
                updateRecordInfo(lastUserInfo)
            }
        }
    }

    /**
     * The passed object is modified in place with client, user and device identity before it is
     * posted.
     */
    private suspend fun updateRecordInfo(lastUsedInfo: LastUsed) {
        lastUsedInfo.clientId = localFileDataSource.getClientInfo().getClientId()
        lastUsedInfo.userId = localFileDataSource.getUserId()
        lastUsedInfo.deviceId = systemDataSource.getDeviceId()
        lastUsedInfo.deviceModel = systemDataSource.getDeviceModel()
        remoteDataSource.postLastReading(lastUsedInfo)
    }

    @Suppress("ReturnCount")
    private fun checkRecordAccess(record: LoanRecord, openPlayer: Boolean): OpenRecordError? {
        // Checks run in order and the first match wins, so an active download is reported before
        // any network or content problem.
        return when {
            record.status == CheckoutLoan.Queued ||
                record.status is CheckoutLoan.Downloading ||
                record.status is CheckoutLoan.Paused -> OpenRecordError(StreamState.DownloadInProgress)
            // Records not fully downloaded need a connection; downloaded ones skip the network and
            // mobile data checks and go straight to the content checks below.
            record.status != CheckoutLoan.Downloaded -> {
                when {
                    !systemDataSource.isNetworkAvailable() ->
                        OpenRecordError(StreamState.NoConnection)
                    // The mobile data restriction applies only when the player is being opened.
                    openPlayer && systemDataSource.isMobileDataRestricted() ->
                        OpenRecordError(StreamState.WifiRequired)
                    // A local file is allowed to have an empty url and to be unavailable.
                    record.url.isEmpty() && !record.isLocalFile ->
                        OpenRecordError(StreamState.NoContentUrl)
                    !record.isAvailable && !record.isLocalFile ->
                        OpenRecordError(StreamState.NotAvailable)
                    systemDataSource.isDeviceRestricted() && record.isRestricted ->
                        OpenRecordError(StreamState.DeviceRestricted)
                    else -> null
                }
            }
            record.url.isEmpty() && !record.isLocalFile -> OpenRecordError(StreamState.NoContentUrl)
            !record.isAvailable && !record.isLocalFile -> OpenRecordError(StreamState.NotAvailable)
            systemDataSource.isDeviceRestricted() && record.isRestricted -> OpenRecordError(StreamState.DeviceRestricted)
            else -> null
        }
    }

    /**
     * On any remote or save failure the cached book info is emitted instead; with nothing cached,
     * the flow completes without emitting.
     */
    private fun getRecordBookInfo(open: String, toc: String, title: String): Flow<RecordBookInfo> =
        flow {
            val bookInfo = remoteDataSource.getBookInfo(open, title)
            // The toc is set before saving so the cached copy can later be found by toc.
            bookInfo.toc = toc
            localDataSource.saveBookInfo(bookInfo)
            emit(bookInfo)
        }.catch { localDataSource.getBookInfo(toc)?.let { emit(it) } }
            .flowOn(AppDispatchers.io())

    private suspend fun loadQuaneRelSession(recordId: String) {
        var session = localFileDataSource.getSavedSession(recordId)
        // A stored session that is already usable needs no new request
        if (session.isNotEmpty() && isDownloaded(session)) {
            return
        }
        getQuaneRelSession(recordId).collect { newSession ->
            AppLogger.log("quanerel session received")
            val isValid = systemDataSource.isSessionValid(newSession)
            session = if (isValid) newSession else ""
            localFileDataSource.saveSession(recordId, newSession)
        }
    }

}
