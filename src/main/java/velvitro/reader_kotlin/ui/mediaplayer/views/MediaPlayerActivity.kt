/*
 * Hosts one audio or video player fragment, picked from the launching intent's extras, and reacts
 * to a Koin-provided view model. onCreate may block screen capture, inflates the layout and, only
 * on a fresh start, calls setupAudioPlayer or setupVideoPlayer; each copies the extras into the
 * fragment's newInstance arguments and puts it in fragment_container. Two coroutines then collect
 * the view model while started: a null dialog restores the system bars after a delay, and state
 * changes keep the screen on, show error alerts or finish. onDestroy undoes the window flag and
 * inset settings.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui2.showAlertDialog
import errors.ErrorType
import es.velvitro.digcomp.R
import app.crashreport.Logger
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.userlists.BaseActivity
import util.AppUtils

class MediaPlayerActivity : BaseActivity() {
    /**
     * Koin gives an activity-scoped instance, which survives configuration changes.
     */
    private val viewModel: MediaPlayerViewModel by viewModel()

    /**
     * replace removes whatever fragment is already in the container; commit runs asynchronously.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    private fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun clearKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Shows the system bars again shortly after a dialog has been dismissed.
     */
    private fun restoreSystemBarsDelayed() {
        // Only on screens that are not wide, after 500 ms; the no-argument Handler posts to the
        // current thread's looper.
        if (!AppUtils.isWideScreen()) Handler().postDelayed({ restoreSystemBars() }, 500)
    }

    private fun restoreSystemBars() {
        // The controller is bound to this window and the root view from the layout.
        val windowInsetsController = WindowInsetsControllerCompat(
            window,
            findViewById(R.id.root)
        )
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        // Hidden bars reappear temporarily when the user swipes from an edge.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Content draws behind the system bars; onDestroy sets this back to true.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setupAudioPlayer(extras: Bundle) {
        // Phones that are not wide lock to portrait; tablets and wide screens keep their
        // orientation.
        if (!AppUtils.isTablet() && !AppUtils.isWideScreen()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // A missing record_id becomes an empty string; the unlisted getLong, getInt, getBoolean
        // and getFloat calls fall back to 0, 0f or false.
        val id = extras.getString("record_id") ?: ""
        val author = extras.getString("author", "")
        val title = extras.getString("title", "")
        val cover = extras.getString("cover", "")
        val nubeplayerId = extras.getString("nubeplayerId", "")
        val isOCS = extras.getBoolean("is_ocs")
        val lengthMedia = extras.getLong("length_media")
        val chapter = extras.getInt("chapter", 0)
        val seekTo = extras.getLong("progress")
        val checkoutId = extras.getInt("checkout_id")
        val lastUsedDate = extras.getLong("last_used_date")
        val isQuanerel = extras.getBoolean("is_quanerel")
        // A missing speed_value arrives as 0f.
        val speedValue = extras.getFloat("speed_value")
        val isPaused = extras.getBoolean("is_paused")
        val isStreaming = extras.getBoolean("is_streaming")

        replaceFragment(
            AudioPlayerFragment.newInstance(
                id,
                author,
                title,
                cover,
                nubeplayerId,
                isOCS,
                lengthMedia,
                chapter,
                seekTo,
                checkoutId,
                lastUsedDate,
                isQuanerel,
                speedValue,
                isPaused,
                isStreaming
            )
        )
    }

    private fun setupVideoPlayer(extras: Bundle) {
        // Video may rotate to any sensor orientation unless the screen is wide, where orientation
        // is left alone.
        if (!AppUtils.isWideScreen()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }

        // Reads the same keys as the audio path except is_quanerel and is_paused.
        val id = extras.getString("record_id") ?: ""
        val author = extras.getString("author", "")
        val title = extras.getString("title", "")
        val cover = extras.getString("cover", "")
        val nubeplayerId = extras.getString("nubeplayerId", "")
        val isOCS = extras.getBoolean("is_ocs")
        val lengthMedia = extras.getLong("length_media")
        val chapter = extras.getInt("chapter", 0)
        val seekTo = extras.getLong("progress")
        val checkoutId = extras.getInt("checkout_id")
        val lastUsedDate = extras.getLong("last_used_date")
        val speedValue = extras.getFloat("speed_value")
        val isStreaming = extras.getBoolean("is_streaming")

        replaceFragment(
            VideoPlayerFragment.newInstance(
                id,
                author,
                title,
                cover,
                nubeplayerId,
                isOCS,
                lengthMedia,
                chapter,
                seekTo,
                checkoutId,
                lastUsedDate,
                speedValue,
                isStreaming
            )
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Only audio overrides the exit transition: 0 means no enter animation, and this activity
        // slides down.
        if (intent.extras?.getBoolean("is_audio") == true) {
            overridePendingTransition(0, R.anim.slide_out_down)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the boolean resource is false, FLAG_SECURE blocks screenshots and recording of this
        // window.
        if (!resources.getBoolean(R.bool.hasCaptureScreen)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        setContentView(R.layout.activity_media_player)

        // On recreation the fragment manager restores the existing fragment, so it is not
        // replaced; with no extras at all, no fragment is added.
        if (savedInstanceState == null) {
            intent.extras?.let { extras ->
                if (extras.getBoolean("is_audio")) {
                    setupAudioPlayer(extras)
                } else {
                    setupVideoPlayer(extras)
                }
            }
        }

        // launchWhenStarted pauses collection while the activity is stopped.
        lifecycleScope.launchWhenStarted {
            viewModel.dialogToShow.collect { dialog ->
                if (dialog == null) restoreSystemBarsDelayed()
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                if (!state.isAudio) keepScreenOn()
                when {
                    (state.internetError || state.errorType != ErrorType.NONE) -> {
                        val title = getString(R.string.ALERT_TITLE_ERROR)
                        // For example, internetError true with errorType NONE falls to else, logs
                        // an unknown error and shows the generic message.
                        val message = when (state.errorType) {
                            ErrorType.ERROR_NO_INTERNET -> getString(R.string.ERROR_INTERNET_LOST)
                            ErrorType.MEDIA_DOWNLOADING -> getString(R.string.BOOKSHELF_ERROR_DOWNLOAD_IN_PROGRESS)
                            ErrorType.ERROR_NO_WIFI -> getString(R.string.ERROR_WIFI_LOST)
                            else -> {
                                Logger.warning("MediaPlayerActivity", "Unknown error")
                                Logger.error(Exception("Media player unknown error"))
                                getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                            }
                        }
                        val acceptButton = getString(R.string.REUSABLE_KEY_ACCEPT)

                        // The accept action finishes the activity only when the error came from
                        // internetError.
                        showAlertDialog(
                            this@MediaPlayerActivity,
                            false,
                            title,
                            message,
                            acceptButton,
                            null,
                            { if (state.internetError) finish() }
                        )
                        // Called right after the dialog is shown, not when the user dismisses it.
                        viewModel.confirmErrorShown()
                    }
                    state.stop -> {
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // During rotation the keep-screen-on flag stays set on the window.
        if (!isChangingConfigurations) {
            clearKeepScreenOn()
        }
        // The insets listener is removed and decor fitting restored before super.onDestroy.
        window.decorView.setOnApplyWindowInsetsListener(null)
        WindowCompat.setDecorFitsSystemWindows(
            window,
            true
        )
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
    }

    companion object
}
