package app.repository2

import app.config.AppIntroPageConfig
import app.quanerel.Annotation2
import app.quanerel.QuaneRelInfo
import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import app.quanerel.RecordMediaInfo
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.network3.AppLogger
import java.util.LinkedList

class VelvitroRepository constructor(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource,
    private val userSession: LocalFileDataSource,
    private val downloadManager: BookStorage,
    private val annotationStore: app.repository.ResourceDataSource
)

{
    private suspend fun downloadMedia(loan: LoanRecord) {
        val queue = LinkedList<RecordMediaInfo>()
        // Declared nullable first so the lambda can refer to itself through tasker when it
        // relaunches the next chapter.
        var tasker: (() -> Unit)? = null
        // Starts the next queued chapter once a running download hands control back.
        tasker = {
            queue.poll()?.let { chunk ->
                CoroutineScope(AppDispatchers.io()).launch { downloadLoan(loan, chunk, tasker!!) }
            }
        }

        if (loan.isFree) {
            downloadLoan(loan, null, tasker!!)
        } else {
            val chapters = loan.chapters ?: return
            // The first three chapters start right away; the rest wait in the queue.
            chapters.forEachIndexed { index, chapter ->
                chapter.extraInfo =
                    "${loan.downloadUrlForFormat}&ocsResourceId=${chapter.ocsResourceId}&format=${if (loan.isVideo) "VIDEO" else (if (loan.isFree) "AUDIO_FREE" else "AUDIO_ENCRYPTED")}"
                // At most three chapter downloads run at once; each finished one calls tasker,
                // which polls one queued chapter, so queued chapters start one at a time as slots
                // free up.
                if (index < 3) downloadLoan(loan, chapter, tasker!!)
                else queue.add(chapter)
            }
        }
    }

    private fun hasAnyField(config: AppIntroPageConfig): Boolean {
        val fieldsToCheck = listOf(
            config.title,
            config.subtitle,
            config.description,
            config.imageUrl,
            config.buttonText
        )
        // True when at least one field holds non-blank text; an all-null or all-blank config gives
        // false.
        return fieldsToCheck.any { !it.isNullOrBlank() }
    }

    private suspend fun checkAllDownloaded(downloadKey: String, loans: List<LoanRecord>): Flow<Boolean> {
        return flow {
            val downloadMap = storageMap
            val inProgress = downloadMap[downloadKey]
            if (inProgress?.downloading == true) {
                // A download already running for this key is reported as is, without starting any
                // loan downloads again.
                emit(downloadMap[downloadKey]?.downloading ?: false)
                return@flow
            }
            loans.forEach { downloadIfNeeded(it) {} }
            emit(downloadMap[downloadKey]?.downloading ?: false)
        }.flowOn(AppDispatchers.io())
    }

    private suspend fun syncPendingBookmarks() {
        val bookmarks = localDataSource.getBookmarks()
        val unsyncedBookmarks = bookmarks.filter { it.isNew() }
        val modifiedBookmarks = bookmarks.filter { it.isModified() }

        // New bookmarks are marked synced only when the remote insert returns a result; otherwise
        // they stay new and are sent again on the next sync.
        unsyncedBookmarks.forEach {
            val inserted = remoteDataSource.addAnnotation(it)
            inserted?.let { localDataSource.markBookmarkSynced(it) }
        }
        modifiedBookmarks.forEach {
            val updated = remoteDataSource.saveAnnotation(it)
            updated?.let { localDataSource.updateBookmark(it) }
        }
    }

    private suspend fun putLastMedia(mediaHistory: LastUsed) {
        val loan = getLoanAllInfo(mediaHistory.recordId)
        // QuaneRel loans shift the chapter index by one.
        val quaneRelOffset = if (loan?.isQuaneRel() == true) 1 else 0
        mediaHistory.extra2 = userSession.userId
        AppLogger.log("SyncLastMedia Put chapter ${mediaHistory.chapter.toInt() + quaneRelOffset}")
        // The chapter sent is shifted, so for a QuaneRel loan stored chapter "4" goes out as "5";
        // the copy leaves mediaHistory's own chapter unchanged, though extra2 is set on it.
        mediaHistory.copy(chapter = (mediaHistory.chapter.toInt() + quaneRelOffset).toString()).also {
            remoteDataSource.deleteBookmark(it)
        }
    }

    private suspend fun removeAnnotationTotal(annotation: Annotation2) {
        // The deleted flag is set before the remote call so the remote side receives the
        // annotation already marked deleted.
        annotation.setDeleted(true)
        remoteDataSource.deleteAnnotation2(annotation)
        localDataSource.deleteAnnotation(annotation)
    }

    // Falls back to the locally stored info when the remote call fails.
    private fun getQuaneRelInfo(bookId: String, journeyId: String): Flow<QuaneRelInfo?> {
        return flow {
            // A null remote result is emitted as null and does not fall back to local data; only a
            // thrown error does.
            val remoteInfo = remoteDataSource.getAnnotationSummary(journeyId)
            remoteInfo?.let { localDataSource.saveQuaneRelInfo(bookId, it) }
            emit(remoteInfo)
        }.catch {
            emit(localDataSource.loadQuaneRelInfo(bookId))
        }.flowOn(AppDispatchers.io())
    }

    private fun deleteDownloadedMedia(loan: LoanRecord) {
        // The branches are checked in order, so a loan matching several types takes only the first
        // matching action.
        when {
            loan.isEbook -> downloadManager.removeEntry(loan.storageKey)
            loan.isQuaneRel() -> loan.playlist?.checkout?.let { downloadManager.writeFile(loan.storageKey, it.contentId, it.licenseId) }
            loan.isAudio -> downloadManager.clearFolder(loan.storageKey)
            loan.isVideo -> downloadManager.createFolder(loan.storageKey)
            else -> Unit
        }
    }
}
