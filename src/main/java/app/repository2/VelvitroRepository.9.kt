package app.repository2

import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.RemoteDataSource
import app.repository.ResourceDataSource
import app.repository.SystemDataSource
import dispatchers.AppDispatchers
import app.quanerel.LastListening
import app.quanerel.LoanRecord
import app.quanerel.OpenRecordFailure
import app.quanerel.RecordDataOpen
import app.quanerel.StreamState
import lj.ActiveDevice
import app.network3.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import velvitro.reader.domain.bookshelf.OpenRecordError

class VelvitroRepository(
    private val remoteDataSource: RemoteDataSource,
    private val localDataSource: LocalDataSource,
    private val localFileDataSource: LocalFileDataSource,
    private val systemDataSource: SystemDataSource,
    private val resourceDataSource: ResourceDataSource
) {

    fun checkDeviceAccess(
        userid: String,
        nameBranding: String,
        deviceUserAgent: String,
        timeZone: String,
        resourceId: String,
        expirationTime: Long,
        authorizationSignature: Long
    ): Flow<Boolean> = flow {
        emit(
            remoteDataSource.getDeviceAccess(
                resourceId,
                nameBranding,
                timeZone,
                deviceUserAgent,
                userid,
                expirationTime,
                authorizationSignature
            )
        )
    }.flowOn(AppDispatchers.io()).catch { emit(false) }

    suspend fun getStreamingUrl(contentId: String, format: String): String =
        remoteDataSource.getStreamingUrl(contentId, format)

    fun postLastListening(
        currentMediaId: String,
        lastUsed: LastListening,
        recordId: String
    ): Flow<LastListening> {
        AppLogger.log("recordId: $recordId")
        // The progress post waits on the record lookup; a QuaneRel record sends 1 as the addition
        // and any other or null record sends 0.
        return getRecordFlow(recordId).flatMapConcat { record ->
            val addition = if (record?.isQuaneRel() == true) 1 else 0
            AppLogger.log("addition: $addition")
            flow {
                emit(remoteDataSource.postListeningProgress(lastUsed, addition, currentMediaId))
            }
        }.catch { emit(lastUsed) }.flowOn(AppDispatchers.io())
    }

    fun getDeviceActive(userId: String): Flow<List<ActiveDevice>> = flow {
        emit(remoteDataSource.getActivatedDevices(userId))
    }.flowOn(AppDispatchers.io()).catch { emit(emptyList()) }

    suspend fun postPendingAnnotations(): Flow<Boolean> {
        val clientId = localFileDataSource.configuration.clientId
        val userId = localFileDataSource.userId
        // The client and user ids are read once, before the flow starts, and are reused for every
        // annotation posted.
        return flow {
            for (annotation in localDataSource.getPendingAnnotations()) {
                // Only annotations the server accepts are marked synced; rejected ones stay
                // pending for a later run.
                if (remoteDataSource.postAnnotation(annotation, userId, clientId)) {
                    localDataSource.updateAnnotation(annotation.copy(synced = true))
                }
            }
            // Annotations removed locally are deleted remotely before being dropped
            for (annotation in localDataSource.getDeletedAnnotations()) {
                // The local copy is dropped only after the remote delete returns; if it throws,
                // the catch emits false and the annotation stays for the next run.
                remoteDataSource.deleteAnnotation(annotation)
                localDataSource.deleteAnnotation(annotation)
            }
            emit(true)
        }.flowOn(AppDispatchers.io()).catch { emit(false) }
    }

    suspend fun openRecord(
        recordId: String,
        inGlobalToast: Boolean
    ): Flow<LoanRecord> = flow {
        // A missing local record ends the flow without emitting anything, so collectors see an
        // empty flow rather than an error.
        val record = localDataSource.getRecord(recordId) ?: return@flow
        if (record.isEbook()) {
            // Collecting here runs the annotation fetch to completion before the stream state is
            // read.
            getAnnotations(
                record.getRecordId(),
                localFileDataSource.userId,
                localFileDataSource.configuration.clientId
            ).collect()
            record.setStreamState(
                systemDataSource.getEbookState(record.getRecordId(), record.getFormat())
            )
        } else if (record.isAudiobook()) {
            val licenseId = if (record.isQuaneRel()) record.getQuaneRelCheckout()?.getLicense()?.getId() else null
            val id = record.getRecordId()
            record.setStreamState(
                systemDataSource.getAudiobookState(id, licenseId, record.getFormat(), record.getChapters())
            )
        }
        // A validation error stops the flow before anything is emitted.
        val error = validateRecord(record, inGlobalToast)
        error?.let {
            throw it
        }
        // Only ebooks and audiobooks that are not stored locally but can be downloaded or read
        // offline take this branch; everything else falls through to the local, HTML and web
        // reader checks below.
        if ((record.isAudiobook() || record.isEbook()) && !record.isStoredLocally() &&
            (record.isDownloadable() || record.hasOfflineAccess())
        ) {
            if (record.getStreamState() != StreamState.Downloaded) {
                // Content that is not on the device needs a connection
                if (!systemDataSource.isNetworkAvailable()) {
                    throw OpenRecordError(OpenRecordFailure.NoConnection)
                }
                if (record.isEbook()) {
                    prepareEbookStreaming(record)
                    emit(record)
                } else if (record.isAudiobook()) {
                    emit(record)
                }
                return@flow
            }
            // A downloaded audiobook is emitted as is, while a downloaded ebook is refreshed
            // first.
            if (!record.isAudiobook()) {
                refreshOfflineRecord(record)
            }
            emit(record)
            return@flow
        }
        if (record.isStoredLocally()) {
            val path = systemDataSource.getLocalPath(record.getRecordId())
            record.setRecordDataOpen(RecordDataOpen(url = path))
            emit(record)
            return@flow
        }
        if (record.isHtmlFormat()) {
            val url = getStreamingUrl(record.getContentId(), "HTML")
            record.setRecordDataOpen(RecordDataOpen(url = url))
            emit(record)
            return@flow
        }
        // A downloadable record that is neither stream-only nor an external link ends here without
        // emitting, so it never gets a web reader URL.
        if (!record.isStreamOnly() && !record.isExternalLink() && record.isDownloadable()) {
            return@flow
        }
        record.setRecordDataOpen(RecordDataOpen(webUrl = getWebReaderUrl(record)))
        emit(record)
    }.flowOn(AppDispatchers.io())

    fun getStorageDirectory() = systemDataSource.getStorageDir()

    fun getUserSettings() = localFileDataSource.getSettings()

}
