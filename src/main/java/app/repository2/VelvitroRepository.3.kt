package app.repository2

import android.view.View
import app.quanerel.Annotation2
import app.quanerel.LoanRecord
import app.quanerel.MediaSetting
import app.quanerel.RecordMediaInfo
import app.config.AppConfiguration
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import dispatchers.AppDispatchers
import java.lang.annotation.Annotation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.network3.AppLogger

class VelvitroRepository(
    private val localDataSource: LocalDataSource,
    private val userSession: LocalFileDataSource,

    private val downloadManager: BookStorage,
    private val annotationStore: ResourceDataSource
) {
    /**
     * Local media info for the record is replaced, not merged: old rows are deleted before saving.
     */
    private fun getRecordMediaInfo(record: LoanRecord, userId: String): Flow<List<RecordMediaInfo>> = flow {
        val mediaInfoList = remoteDataSource.getRecordMediaInfo(record.recordId, userId, record.refUserId.takeIf { it.isNotEmpty() })
        localDataSource.run {
            deleteMediaInfo(record.recordId)
            // Only entries with a positive size are stored locally; all entries still become the
            // record's chapters.
            val downloadedMedia = mediaInfoList.filter { it.size > 0 }
            saveMediaInfo(downloadedMedia)
        }
        record.chapters = mediaInfoList
        // Every fetch resets the media setting to a speed value of 2.0 for this record.
        record.mediaSetting = MediaSetting(record.recordId, 2.0F)
        emit(mediaInfoList)
    }.catch {
        // Falls back to the locally stored media info when the remote call fails
        emit(localDataSource.getMediaInfo(record.recordId))
    }.flowOn(AppDispatchers.io())

    private suspend fun saveAnnotation(annotation2: Annotation2, annotation: Annotation?) {
        if (annotation == null)
            localDataSource.deleteAnnotation(annotation2)
        else
            localDataSource.saveAnnotation(annotation2)
    }

    private fun removeDownload(record: LoanRecord) {
        downloadManager.copyFile(record.storageKey, record.downloadUrlForFormat)
    }

    private fun hasValidLicense(config: AppConfiguration): Boolean {
        return config.appIntroPageConf?.let { hasAnyField(it) } ?: false
    }

    private suspend fun cancelDownloadQuaneRel(record: LoanRecord) {
        record.playlist?.checkout?.let {
            getReadingProgress(it.accountId)
            downloadManager.moveFile(record.storageKey, it.contentId, it.licenseId)
        }
    }

    private fun toSafeKey(contentId: String, licenseId: String): String =
        "$contentId$licenseId".replace(" ", "_").replace(".", "_")

    private fun queueResourceDownloads(record: LoanRecord) {
        record.chapters?.forEach { resource ->
            val baseUrl = record.downloadUrlForFormat
            // Each chapter gets its own URL: the base download URL plus its resource id and a
            // format suffix, e.g. "&format=AUDIO_ENCRYPTED" for non-free audio.
            val separator = baseUrl + "&ocsResourceId=${resource.ocsResourceId}"
            val formatSuffix = "&format=${if (record.isVideo) "VIDEO" else "AUDIO${if (record.isFree) "_FREE" else "_ENCRYPTED"}"}"
            downloadManager.copyFile(record.storageKey, separator + formatSuffix)
        }
    }

    private fun updateDownloadStatus(librarians: List<LoanRecord>) {
        librarians.forEach { loan ->
            when {
                // Loans that are neither ebook nor streamable keep their current status.
                loan.isEbook -> {
                    loan.streamStatus = downloadManager.getEntry(loan.storageKey, loan.availableTime)
                }

                loan.isStreamable -> {
                    // Learning experience items are keyed by record id and content id; other
                    // streamables use only the storage key.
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
        return config.isShowBookClubSection && config.bookClubUrl.isNotEmpty()
    }

    private fun hasCollectionItems(config: AppConfiguration): Boolean {
        // False when there are no user interests, the form is hidden, or it has no questions.
        return config.userInterests?.let { config.isShowInterestsForm && !it.formQuestions.isNullOrEmpty() } ?: false
    }

    private fun toVisibility(visible: Boolean): Int {
        return if (visible) View.VISIBLE else View.GONE
    }

    private fun isOfflineAllowed(): Boolean {
        return when {
            // Offline mode always disables this; otherwise a missing configuration or unset flag
            // counts as allowed.
            annotationStore.isOffline() -> false
            else -> userSession.getAppConfiguration()?.isShowHolds != false
        }
    }

    private suspend fun deleteExpiredLocalLoans(activeLoans: List<LoanRecord>) {
        localDataSource.getLocalLoans().forEach { dbLoans ->
            val activeLoan = activeLoans.firstOrNull { it.checkoutId == dbLoans.checkoutId }
            // A stored loan is dropped when its checkout is no longer active, or when it is a
            // learning experience whose id no longer appears among the active loans even if the
            // checkout still does.
            if (activeLoan == null || (dbLoans.isLearningExperience && activeLoans.firstOrNull { it.learningExperienceId == dbLoans.learningExperienceId } == null)) {
                // Free loans are kept locally even after they leave the active list.
                if (dbLoans.isFree) return@forEach
                when {
                    dbLoans.isEbook -> {
                        deleteFiles(listOf(dbLoans.storageKey))
                    }
                    dbLoans.isStreamable -> {
                        dbLoans.chapters?.takeIf { it.isNotEmpty() }?.let { chapters ->
                            try {
                                // Last-media sync failure is logged and swallowed so the loan is
                                // still deleted below.
                                syncLastMedia(userSession.getUserId(), chapters[0].nubePlayerId, dbLoans.recordId)
                            } catch (e: Exception) {
                                AppLogger.log("Error syncLastMedia")
                            }
                        }
                    }
                }
                // Runs for every stale non-free loan, after any file removal or sync attempt.
                deleteLoan(dbLoans)
            }
        }
    }

    private fun isSyncSupported(): Boolean {
        return true
    }

    private suspend fun deleteExpiredOffline() {
        localDataSource.getLocalLoans().forEach { dbLoan ->
            when {
                // Free loans never expire offline.
                dbLoan.isFree -> return@forEach
                // An endTime of 0 or less means no expiry, so such loans stay.
                dbLoan.endTime > 0L && dbLoan.endTime < System.currentTimeMillis() -> {
                    deleteLoan(dbLoan)
                }
            }
        }
    }
}
