/*
 * Routes a loaned record to the screen that can show it. openRecord first tells the host
 * MainActivity about the record, then picks one opener by checking the record's format flags in a
 * fixed order. Each opener may log analytics events through the tracker, then opens a dialog, a
 * reader intent, the ScormLauncher or MediaPlayerActivity with extras built from the record. All
 * openers share the activity given at construction, which must be a MainActivity for openRecord to
 * run.
 */
package app.openresource

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.ui.external.BookDialog
import app.ui.external.ScormLauncher
import app.di.ServiceLocator
import app.quanerel.DownloadOutcome
import app.quanerel.LoanRecord
import androidx.appcompat.app.AppCompatActivity
import app.mapping.toSyncRecord
import util.AppUtils
import analytics3.AnalyticsTracker
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader.reader.base.view.intent.ReaderIntent
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity
import usecases.bookclub.GetBookClubUrlUseCase

class OpenResourceManager(
    val activity: AppCompatActivity,
    private val analytics: AnalyticsTracker
) {

    /**
     * Branch order matters. A record flagged as both a learning experience and HTML opens only as
     * a learning experience. The third branch is skipped whenever isOcs or isScorm is true, so
     * such records fall through to the SCORM launcher.
     */
    fun openRecord(loanRecord: LoanRecord, isOcs: Boolean = false, isPaused: Boolean = false) {
        (activity as MainActivity).openUrlResource(loanRecord.recordId)
        when {
            loanRecord.isLearningExperience -> launchExperienceFlow(loanRecord)
            loanRecord.isHtml -> {
                analytics.track("EVENT_OPEN_HTML_BOOK")
                openHtmlBook(loanRecord)
            }
            !isOcs && !loanRecord.isScorm && (
                loanRecord.isEncrypted || loanRecord.isComicBook ||
                loanRecord.isFree || loanRecord.isQuanerel
            ) -> when {
                // The inner checks also run in order, so an ebook that is also Quanerel goes to
                // the reader. When none of the inner flags is true, openRecord does nothing
                // further.
                loanRecord.isEbook -> {
                    if (loanRecord.streamStatus != DownloadOutcome.Streaming) {
                        analytics.track("EVENT_STREAM_BOOK")
                    }
                    openReaderIntent(loanRecord)
                }
                loanRecord.isQuanerel -> openQuanerelPlayer(loanRecord)
                loanRecord.isStreamable -> openMediaPlayer(loanRecord, isPaused)
                loanRecord.isComicBook -> openReaderBook(loanRecord)
                loanRecord.isImage -> openUnsupported(loanRecord)
            }
            else -> {
                // Records that reach this branch without isScorm, such as an OCS ebook, still open
                // through ScormLauncher but log no event.
                if (loanRecord.isScorm) analytics.track("EVENT_OPEN_SCORM")
                openScormBook(loanRecord)
            }
        }
    }

    private fun launchExperienceFlow(loanRecord: LoanRecord) {
        val experienceUseCase by ServiceLocator.inject(GetBookClubUrlUseCase::class.java)
        // Collection runs in the activity's lifecycle scope, so it stops when the activity is
        // destroyed. Every URL the flow emits opens another BookDialog.
        activity.lifecycleScope.launch {
            experienceUseCase.observeUrl(loanRecord.learningExperienceId).collect { url ->
                BookDialog(
                    activity, loanRecord.title, url, loanRecord.recordId, true
                ).open()
            }
        }
    }

    private fun openReaderBook(loanRecord: LoanRecord) {
        openReaderIntent(loanRecord)
    }

    private fun openReaderIntent(loanRecord: LoanRecord) {
        // The file path is null when the record has no download state. The last argument is true
        // for any stream status other than Streaming.
        ReaderIntent(
            activity,
            loanRecord.toSyncRecord(),
            loanRecord.downloadState?.pathFile,
            loanRecord.streamStatus != DownloadOutcome.Streaming
        ).start()
    }

    private fun openQuanerelPlayer(loanRecord: LoanRecord) {
        if (loanRecord.streamStatus != DownloadOutcome.Streaming) {
            analytics.track("EVENT_STREAM_MEDIA")
        }
        // Streaming here means the first chapter's path is a network URL. With no chapters, the
        // path passed is null.
        val streaming = AppUtils.isNetworkUrl(loanRecord.chapters?.firstOrNull()?.path)
        analytics.track(
            if (streaming) "EVENT_OPEN_QUANEREL_STREAMING"
            else "READER_OPEN_QUANEREL"
        )
        val intent = Intent(activity, MediaPlayerActivity::class.java)
            .putExtra("record_id", loanRecord.storageKey)
            .putExtra("checkout_id", loanRecord.checkoutId)
            .putExtra("is_ocs", false)
            .putExtra("length_media", loanRecord.availableTime)
            .putExtra("author", loanRecord.author)
            .putExtra("title", loanRecord.title)
            .putExtra("cover", loanRecord.cover)
            .putExtra("is_audio", true)
            .putExtra("speed_value", loanRecord.mediaSetting?.speed)
        // Quanerel playback needs a playlist with a key; a missing playlist or a null key throws
        // IllegalStateException before anything starts.
        loanRecord.playlist?.let { player ->
            val key = player.key ?: throw IllegalStateException()
            intent.putExtra("nubeplayerId", key)
            intent.putExtra("is_quanerel", true)
            intent.putExtra("is_streaming", loanRecord.streamStatus != DownloadOutcome.Streaming)
            intent.putExtra("chapter", loanRecord.userCurrentChapter ?: 0)
            // Unlike openMediaPlayer, the position is passed as is rather than multiplied by 1000,
            // and a missing chapter defaults to 0.
            intent.putExtra("progress", loanRecord.listeningProgress?.position?.toLong() ?: 0L)
            intent.putExtra("last_used_date", loanRecord.listeningProgress?.dateLastUsed ?: 0L)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_down, R.anim.stay)
        } ?: throw IllegalStateException()
    }

    private fun openHtmlBook(loanRecord: LoanRecord) {
        // A missing download state or redirect URL passes an empty string as the dialog URL.
        BookDialog(
            activity,
            loanRecord.title,
            loanRecord.downloadState?.redirectUrl ?: "",
            loanRecord.recordId,
            loanRecord.isLearningExperienceFormat
        ).open()
    }

    private fun openUnsupported(loanRecord: LoanRecord) {}

    private fun openMediaPlayer(loanRecord: LoanRecord, isPaused: Boolean) {
        val isAudio = loanRecord.isAudio
        val streaming = AppUtils.isNetworkUrl(loanRecord.chapters?.firstOrNull()?.path)
        if (isAudio) analytics.track(if (streaming) "EVENT_OPEN_AUDIO_STREAMING" else "EVENT_OPEN_AUDIO")
        else analytics.track(if (streaming) "EVENT_OPEN_VIDEO_STREAMING" else "EVENT_OPEN_VIDEO")
        // is_ocs is true only for a record that is encrypted and not free. Progress is the saved
        // position times 1000, so a position of 90 becomes 90000, or 0 when there is no listening
        // progress. The cover falls back to loanRecord.cover only when originalImageUrl is empty.
        val intent = Intent(activity, MediaPlayerActivity::class.java)
            .putExtra("record_id", loanRecord.storageKey)
            .putExtra("checkout_id", loanRecord.checkoutId)
            .putExtra("is_ocs", !loanRecord.isFree && loanRecord.isEncrypted)
            .putExtra("length_media", loanRecord.availableTime)
            .putExtra("author", loanRecord.author)
            .putExtra("title", loanRecord.title)
            .putExtra("speed_value", loanRecord.mediaSetting?.speed)
            .putExtra("cover", loanRecord.originalImageUrl.ifEmpty { loanRecord.cover })
            .putExtra("chapter", loanRecord.userCurrentChapter)
            .putExtra("progress", (loanRecord.listeningProgress?.position?.toLong() ?: 0L) * 1000)
            .putExtra("last_used_date", loanRecord.listeningProgress?.dateLastUsed ?: 0L)
            .putExtra("is_audio", isAudio)
            .putExtra("is_streaming", loanRecord.streamStatus != DownloadOutcome.Streaming)
            .putExtra("is_paused", isPaused)
        activity.startActivity(intent)
        // This is applied right after startActivity so the new activity uses these animations
        // instead of the default transition.
        activity.overridePendingTransition(R.anim.slide_in_down, R.anim.stay)
    }

    private fun openScormBook(loanRecord: LoanRecord) {
        // The player URL from the download state is used when present, and the record's download
        // URL is used only when that is null.
        ScormLauncher(
            activity,
            loanRecord,
            loanRecord.downloadState?.nubePlayerUrl ?: loanRecord.downloadUrl,
            "",
        ).open()
    }
}
