package app.repository2

import dispatchers.AppDispatchers
import app.quanerel.DownloadOutcome
import app.quanerel.LoanRecord
import app.library.model.PurchaseSuggestion
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.lang.annotation.Annotation

class VelvitroRepository(
    private val remoteDataSource: ReaderApi,
    private val downloadManager: BookStorage,
    private val localDataSource: LocalDataSource,
    private val annotationStore: ResourceDataSource,
    private val userSession: LocalFileDataSource,
) {


    fun deletePurchaseSuggestion(
        userId: String,
        suggestionId: Int,
    ): Flow<PurchaseSuggestion?> = flow {
        val result = remoteDataSource.deletePurchaseSuggestion(userId, suggestionId)
        // The result is cached locally before it is emitted, so collectors see the updated local
        // state.
        localDataSource.savePurchaseSuggestion(result)
        emit(result)
    }.flowOn(AppDispatchers.globalFlowDispatcher())
        .catch { }

    fun isAccountStored(accountId: String): Boolean {
        val accountFolder = userSession.getAccountFolder(accountId)
        return downloadManager.exists2(accountFolder)
    }

    suspend fun isFreeRecordDownloaded(record: LoanRecord): Flow<Boolean> = flow {
        val detail = localDataSource.getBookInfo(record.storageKey)
        // Without stored book info the record counts as not downloaded, and storage is not
        // queried.
        if (detail == null) {
            emit(false)
            return@flow
        }
        // A missing play time is loaded from local storage and set on the record before the
        // download check.
        if (record.playTime == null) {
            val fetchedPlayTime = localDataSource.fetchBookInfo(record.storageKey)
            record.setPlayTime(fetchedPlayTime)
        }
        val result = if (record.isEbook) {
            downloadManager.getEntry(record.storageKey, record.availableTime)
        } else {
            downloadManager.openDownload(
                remoteId = record.storageKey,
                path = null,
                nonce = record.availableTime,
                useStreams = record.isAudio
            )
        }
        // Only SUCCESS counts as downloaded; every other outcome emits false.
        emit(result == DownloadOutcome.SUCCESS)
    }.flowOn(AppDispatchers.globalFlowDispatcher())
        .catch { }

    suspend fun downloadRecord(recordId: String) {
        // An unknown id does nothing. The checks run in order, so a record matching several flags
        // takes the first branch.
        localDataSource.getLoanRecord(recordId)?.let { record ->
            if (record.isEbook) startDownload(record)
            else if (record.isQuaneRel) downloadQuaneRel(record)
            else if (record.isStreamable) downloadMedia(record)
        }
    }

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
                val local = localDataSource.findAnnotation(remote.bookId, remote.globalId)
                // A missing local copy or a higher remote version overwrites the local annotation.
                // A higher local version is pushed back instead. Equal versions are left as they
                // are.
                if (local == null || local.version < remote.version) {
                    updateAnnotation(remote, local)
                } else if (local.version > remote.version) {
                    remoteDataSource.checkAnnotation(
                        local,
                        userId,
                        libraryId
                    )
                }
                // Every server-returned id is recorded, whatever happened above, so the second
                // pass can tell server-known annotations from local-only ones.
                synced.add(remote.globalId)
            }
            // Local annotations not returned by the server are pushed, kept or removed
            localDataSource.getLocalAnnotations(recordId).forEach { local ->
                when {
                    // The server still returns this annotation, but it is flagged deleted locally,
                    // so it is saved again rather than removed.
                    synced.contains(local.globalId) -> {
                        if (local.isDeleted) saveAnnotation(local)
                    }

                    // A local-only annotation that was never synced and is not deleted is new, so
                    // it is pushed to the server.
                    !local.isDeleted && !local.isSynced -> {
                        remoteDataSource.checkAnnotation(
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

    fun isAuthenticated(): Boolean = userSession.hasSession()

    fun notifyValidateCode(promoCode: String): Flow<Boolean> = flow {
        remoteDataSource.notifyValidateCode(promoCode)
        // True is emitted only if the call returns without throwing, and errors are not caught
        // here.
        emit(true)
    }.flowOn(AppDispatchers.globalFlowDispatcher())

    fun getStorageDir(): File = downloadManager.getCacheDir()


}
