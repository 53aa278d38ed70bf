package app.repository2

import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import device.Device
import favorites.FavoriteInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.quanerel.LoanRecord
import app.library.model.LibraryRecord
import app.library.model.RootStatus

class VelvitroRepository(
    private val localDataSource: LocalDataSource,
    private val remoteDataSource: ReaderApi,
    private val downloadManager: BookStorage,
    private val readingDataSource: LocalFileDataSource,
    private val resourceDataSource: ResourceDataSource
) {

    suspend fun getDeviceRootingStatus(): Flow<RootStatus> = flow {
        val checkStats = downloadManager.getStats()
        val checkSettings = downloadManager.getSettings()
        emit(
            when {
                // The stats check is tested first, so if both checks report rooting, the result is
                // CAN_EXECUTE_COMMAND_SU.
                checkStats != RootStatus.NOT_ROOTED -> RootStatus.CAN_EXECUTE_COMMAND_SU
                checkSettings != RootStatus.NOT_ROOTED -> RootStatus.SUPER_USER_APP_ROOTED
                else -> RootStatus.NOT_ROOTED
            }
        )
    }.flowOn(Dispatchers.IO)

    fun putDeactivateDevice(device: Device) = flow {
        // Deactivating sends a copy with active false and token null; the passed device is left as
        // it was.
        val response = remoteDataSource.updateDevice(readingDataSource.getUserId(), device.copy(active = false, token = null))
        emit(response)
    }.flowOn(Dispatchers.IO).catch(DeactivateDeviceErrorHandler())

    suspend fun getDownloadLearningExperienceAssociated(lxpId: String?): Flow<List<LibraryRecord>> {
        return flow {
            remoteDataSource.getRecordList(readingDataSource.getUserId(), lxpId).apply {
                emit(this)
            }
        }.flowOn(Dispatchers.IO).catch(LearningExperienceErrorHandler())
    }

    fun putDeleteAccount(userId: String, device: Device) = flow {
        val response = remoteDataSource.getUserInfoByToken(userId)
        // The account is only treated as deletable when the token lookup returns a non-empty id;
        // otherwise false is emitted and nothing is changed.
        if (!response.id.isNullOrEmpty()) {
            // The device is deactivated before clearUser runs, so getUserId still returns the
            // current user here.
            remoteDataSource.updateDevice(readingDataSource.getUserId(), device.copy(active = false, token = null))
            readingDataSource.clearUser()
            emit(true)
        } else {
            emit(false)
        }
    }.flowOn(Dispatchers.IO).catch(DeleteAccountErrorHandler())

    fun getPendingCount() =
        resourceDataSource.count()
    fun getFavorites(userId: String, page: Int, limit: Int): Flow<FavoriteInfo> = flow {
        emit(remoteDataSource.getFavorites(userId, page, limit))
    }.flowOn(Dispatchers.IO).catch(FavoritesErrorHandler())

    fun clearSession() = readingDataSource.clearSession()

    fun renewLoan(userId: String, idLoan: Int): Flow<LoanRecord> {
        return flow {
            // Without a stored access token, the call is made without a token argument.
            val renewResponse = if (readingDataSource.getAccessToken().isNullOrEmpty()) {
                remoteDataSource.renewLoan(userId = userId, loanId = idLoan)
            } else {
                remoteDataSource.renewLoan(readingDataSource.getAccessToken(), userId, idLoan)
            }
            // The loan must already be stored locally; if it is missing, the flow throws, and this
            // flow has no catch, so the collector sees the error.
            val loanRecord = localDataSource.getLoanRecord(idLoan.toString())
                ?: throw Exception("Loan not searched")
            val updatedLoan = loanRecord.copy(renewable = renewResponse.renewable, startTime = renewResponse.startTime, endTime = renewResponse.endTime, format = renewResponse.format).apply {
                localDataSource.saveLoan(this)
            }
            // Saving the copy and then syncing it means the emitted loan is whatever syncLoan
            // returns, not the copy built above.
            val loan = localDataSource.syncLoan(updatedLoan)
            emit(loan)
        }.flowOn(Dispatchers.IO)
    }
}
