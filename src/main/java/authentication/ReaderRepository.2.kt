package authentication

import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.library.model.OrderStatus
import app.library.model.PurchaseSuggestion
import app.network3.AppLogger
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.RecordBook
import app.quanerel.RecordMediaInfo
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

    private suspend fun downloadLoan(
        loan: LoanRecord,
        mediaInfo: RecordMediaInfo?,
        callback: () -> Unit
    ) {
        // Missing media info gives an empty URL and root path and a zero size instead of skipping
        // the download.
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

    private fun buildDownloadUrl(loan: LoanRecord, streaming: Boolean?): String {
        var url = if (loan.isQuanerel()) {
            loan.getPlaylist()?.getNubePlayerUrl() ?: ""
        } else {
            loan.getDownloadUrl()
        }
        // Flags are only appended, so the base URL is expected to already contain a query; an ACSM
        // or streaming loan in MP4 gets two format parameters.
        if (loan.isAcsm() || streaming == true) {
            url += "&format=EBOOK_STREAMING"
        }
        // MP4 is checked first, so a format naming both MP4 and MP3 gets only the MP4 flag.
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
        // A missing remote bookmark ends the sync and leaves local data untouched.
        val bookMark = remoteDataSource.getBookmark(
            language = language,
            token = token,
            id = id
        ) ?: return
        // The token is written into extra5 of any local copy before the date check, so both the
        // kept local copy and the saved remote copy carry the current token.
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
        val loan = this.getLoanAllInfo(id)
        AppLogger.log("SyncLastMedia syncLastMedia " + bookMark.getRecordId() + " loan " + loan?.isQuanerel().toString())
        // Quanerel loans store chapters one higher than the local copy, so one is subtracted and
        // the result floored at zero; a remote chapter of "3" is saved as "2", and "0" stays "0".
        var i = if (loan?.isQuanerel() == true) 1 else 0
        AppLogger.log("SyncLastMedia syncLastMedia " + max(bookMark.getChapter().toInt() - i, 0))
        // toInt throws on a non-numeric chapter, and that exception leaves this function before
        // anything is saved.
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
        return userSession.getSession()
            .distinctUntilChanged()
            .flowOn(AppDispatchers.io())
    }

    fun getPendingSyncLastUsed(): Flow<LastUsed> = flow {
        localDataSource.getPendingLastUsed().forEach {
            emit(it)
        }
    }

    fun getMelleRix(
        userId: String,
        filters: HashMap<OrderStatus, Boolean>?
    ): Flow<List<PurchaseSuggestion>> =
        flow {
            // The purchase sync and the save run before filtering, so the full remote list is
            // stored even when the caller asks for a subset.
            val suggestions = remoteDataSource.getMelleRix(userId)
            localDataSource.syncPurchases()
            localDataSource.saveSuggestions(suggestions)
            val list =
                if (filters == null) {
                    suggestions
                } else {
                    // Only refused, bought and waiting statuses can pass; an empty map or one with
                    // all false drops every suggestion, unlike a null map, which keeps them all.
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

    fun getCount(): Int = userSession.count()
}
