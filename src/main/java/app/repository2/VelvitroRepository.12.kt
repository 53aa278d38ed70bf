package app.repository2

import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import media.MediaInfo
import app.network3.AppLogger

/**
 * Loan data comes from both the remote API and local storage; each public flow runs its storage or
 * network work on the IO dispatcher.
 */
class VelvitroRepository {

    private lateinit var remoteDataSource: ReaderApi

    private lateinit var downloadManager: BookStorage

    private lateinit var localDataSource: LocalDataSource

    private lateinit var userSession: LocalFileDataSource
    private lateinit var annotationStore: ResourceDataSource

    fun sendRecoverPass(identifier: String): Flow<Boolean> {
        return flow {
            remoteDataSource.requestPasswordReset(identifier)
            emit(true)
        }.flowOn(AppDispatchers.io())
    }

    /**
     * Failures are caught and the flow ends with no emission, so collectors may get nothing rather
     * than null.
     */
    fun getLoanByRecordId(recordId: String): Flow<LoanRecord?> {
        return flow {
            emit(localDataSource.getLoanByRecordId(recordId))
        }.flowOn(AppDispatchers.io())
            .catch {
            }
    }

    fun getLoansRecords(userId: String): Flow<List<LoanRecord>> {
        return flow {


            // The remote loans are fetched first. If this or any later step throws, the outer
            // catch emits the local loans instead, so collectors still get a list.
            val loansRecordsRemote = remoteDataSource.getDownloads(userId)
            uploadAnnotations(loansRecordsRemote)
            syncLoansAsync(loansRecordsRemote)
            val loans = localDataSource.getLoans()
            deleteMediaList(loans)
            checkDownloadStatus(userId, loans)
                .catch {
                }
                .collect { downloadingLoansRecords ->
                    val updateLoans = localDataSource.getLoans()
                    // Loans whose id matches a download-status record take that record; every
                    // other loan keeps its stored copy. The list is re-read on each emission
                    // because the earlier saves may have changed it.
                    localDataSource.saveLoans(updateLoans.map { updateLoansRecord ->
                        val downloadingLoanRecord = downloadingLoansRecords.firstOrNull { downloadingLoanRecord ->
                            downloadingLoanRecord.id == updateLoansRecord.id
                        }
                        downloadingLoanRecord ?: updateLoansRecord
                    }).also {
                        // Emits after the save, so collectors see the merged loans read back from
                        // storage.
                        emit(localDataSource.getLoans())
                    }
                }
        }.catch { error ->
            // Remote sync failed: fall back to the locally stored loans
            AppLogger.log(error.stackTraceToString())
            // Pending data is synced before the local loans are read, so those loans are emitted
            // first and download status is merged in later.
            syncPendingData()
            val loans = localDataSource.getLoans()
            emit(loans)
            checkDownloadStatus(userId, loans)
                .catch {}
                .collect { downloadingLoansRecords ->
                    val updateLoans = localDataSource.getLoans()
                    localDataSource.saveLoans(updateLoans.map { updateLoansRecord ->
                        val downloadingLoanRecord = downloadingLoansRecords.firstOrNull { downloadingLoanRecord ->
                            downloadingLoanRecord.id == updateLoansRecord.id
                        }
                        downloadingLoanRecord ?: updateLoansRecord
                    }).also {
                        emit(localDataSource.getLoans())
                    }
                }
        }.flowOn(AppDispatchers.io())
    }

    fun getLocalLastUsed(recordId: String): Flow<LastUsed?> {
        return flow {
            emit(localDataSource.getLastUsed(recordId))
        }.flowOn(AppDispatchers.io())
    }

    fun saveData(data: String) {
        userSession.saveData(data)
    }

    fun getLocalLoans(): Flow<List<LoanRecord>> {
        return flow {

            emit(localDataSource.getLoans())
        }.flowOn(AppDispatchers.io())
    }

    fun setPreferenceInt(value: Int) {
        userSession.setPreferenceInt(value)
    }

    /**
     * This flow has no flowOn, so the lookup runs on whatever dispatcher the collector uses.
     */
    fun getMediaInfo(recordId: String): Flow<List<MediaInfo?>> {
        return flow {
            emit(localDataSource.getMediaInfo(recordId))
        }
    }
}
