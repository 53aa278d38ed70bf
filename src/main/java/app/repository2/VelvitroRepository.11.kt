package app.repository2

import dispatchers.AppDispatchers
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import repository.ReadingDataSource
import app.quanerel.LoanRecord
import search.model.SearchResult
import velvitro.reader.domain.ClientLibrary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class VelvitroRepository(
    private val localDataSource: LocalDataSource,
    private val readingDataSource: ReadingDataSource,
    private val downloadManager: BookStorage,
    private val localFileDataSource: LocalFileDataSource,
) {
    fun requestEmptySearch(
        page: Int,
        facets: String,
        includeExtraFields: Boolean,
    ): Flow<SearchResult> {
        return flow {
            val result =
                remoteDataSource.getSearchByFilter(
                    page = page,
                    increment = 0,
                    highlight = "relevance:desc",
                    filter = facets,
                    allFields = false,
                    preferExactMatchOrder = true,
                    userId = getCurrentUserId(),
                    extraFields = includeExtraFields,
                    pendingSuggestions = getPendingCount(),
                )

            // Filters are saved only when the response carries a list; a null list leaves the
            // stored filters as they were.
            result.searchFilterResponseList?.let { readingDataSource.saveSearchFilters(it) }
            emit(result)
        }
            .flowOn(AppDispatchers.io())
            .catch { throw it }
    }

    fun getLibrary(): Flow<ClientLibrary> = flow {
        emit(readingDataSource.clientLibrary)
    }.flowOn(AppDispatchers.io())

    /**
     * Runs on the collector's dispatcher, since no flowOn is applied here.
     */
    fun resetUserValues(): Flow<Unit> = flow {
        readingDataSource.clearUserValues()
        emit(Unit)
    }

    fun getUserValue(): String = readingDataSource.getUserValue()

    fun returnLoan(loanId: Int): Flow<LoanRecord> = flow {
        // A missing loan ends the flow without emitting, so collectors see completion with no
        // value rather than an error.
        val loan = localDataSource.findLoanById(loanId.toString()) ?: return@flow

        remoteDataSource.getBookDetail(
            loan.getCheckoutId(),
            readingDataSource.getUserId(),
        )
        // The local download is removed only after the remote call returns; if that call throws,
        // the files stay.
        removeDownload(loan)
        emit(loan)
    }.flowOn(AppDispatchers.io())

    suspend fun getLoanAllInfo(loanStorageKey: String): LoanRecord? {
        val storedLoan = localDataSource.findLoanRecord(loanStorageKey) ?: return null
        val loan = localDataSource.fillRecordInfo(storedLoan)

        // Only loans with audio info pass a content id to the download manager; all others pass
        // null.
        val contentId = if (loan.hasAudioInfo()) {
            loan.playlist?.checkout?.contentId
        }else {
            null
        }

        val status = downloadManager.openDownload(
            loan.getStorageKey(),
            contentId,
            loan.getAvailableTime(),
            loan.isAudio
        )
        // The stream status is set on the filled record, not on the stored one, before it is
        // returned.
        loan.setStreamStatus(status)

        return loan
    }

    suspend fun saveFreeRecord(record: LoanRecord) {
        // A record already stored under the same storage key is left untouched, so repeated saves
        // are no-ops.
        if (localDataSource.findByStorageKey(record.getStorageKey()) != null) return
        localDataSource.insertRecord(record)
        localDataSource.saveRecordMedia(record)
        localDataSource.saveRecordInfo(record)
        // Non-streamable records are inserted and then removed again, after their media and info
        // have been saved.
        if (!record.isStreamable) {
            localDataSource.removeRecord(record)
        }
    }

    fun getLoanByExperienceId(experienceId: String): Flow<LoanRecord> = flow {
        val record = localDataSource.findLoansByExperienceId(experienceId)
        emit(record)
    }.flowOn(AppDispatchers.io())
        .catch { throw it }

    suspend fun getLoanById(checkoutId: String): Flow<LoanRecord> =
        flow {
            val response =
                remoteDataSource.getDownloadLink(
                    readingDataSource.getUserId(),
                    checkoutId,
                )
            // The local record is updated before emitting, so collectors always see data that has
            // already been persisted.
            localDataSource.updateRecord(response)
            emit(response)
        }.flowOn(AppDispatchers.io())

}
