/*
 * Shows a full-screen video player whose state lives in an activity-scoped MediaPlayerViewModel.
 * On first creation the fragment passes its argument bundle to the view model; after recreation it
 * only reconnects. While the fragment is started, it collects several view-model flows to redraw
 * the controls, the seek bar, the sleep-timer label and the dialogs. Buttons, seek-bar drags and
 * touches are forwarded to the view model, and the view model's state or dialog flow sends the
 * result back. The binding is created in onCreateView, and teardown depends on whether the
 * activity is finishing or only changing configuration.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import analytics3.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.ErrorMessageProvider
import androidx.media3.common.PlaybackException
import androidx.media3.ui.AspectRatioFrameLayout
import app.userlists.BaseFragment
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.VideoPlayerBinding
import es.velvitro.digcomp.R
import util.AppUtils
import kotlinx.coroutines.Job
import app.crashreport.Logger
import velvitro.reader_kotlin.ui.accessibility.AccessibilityViewModel
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.mediaplayer.strategy.PlayerController
import app.mediaplayer.strategy.PlayerProvider
import utils.formatDecimalPattern
import app.preferences.formatPlayerDuration
import app.preferences.formatTime
import app.preferences.formatTimeText
import app.preferences.isAccessibilityTouchEnabled
import app.preferences.isLandscape
import utils.setFullscreen
import app.preferences.show

class VideoPlayerFragment : BaseFragment() {

    private val viewModel: MediaPlayerViewModel by activityViewModel()
    private val accessibilityViewModel: AccessibilityViewModel by viewModel()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val playerProvider: PlayerProvider by inject()
    /**
     * Mirrors the timer state's untilFinishChapter flag. While true, the progress collector
     * rewrites the sleep-timer label with the remaining media time on every progress update.
     */
    private var isUntilFinishChapter = false
    private var bookmarksCount: Int = 0
    /**
     * Holds the length minus the progress, formatted. It stays empty until the first progress
     * update with a positive length, so an end-of-chapter timer set before then shows an empty
     * label.
     */
    private var remainingTimeText: String = ""

    /**
     * These two jobs run on the fragment's lifecycleScope and are cancelled in onDestroyView. The
     * other collectors use viewLifecycleOwner's scope and stop with the view by themselves.
     */
    private var uiJob: Job? = null
    private var dialogJob: Job? = null

    /**
     * Stores the last speed seen in updateUI so the speed picker opens on it. It stays 0 until the
     * first state arrives.
     */
    private var playbackSpeed = 0f

    private lateinit var binding: VideoPlayerBinding

    companion object Factory {
        /**
         * Stores every value under a string key that onCreate reads back, so the keys must match
         * exactly. For example, nubeplayerId is stored as "nubeplayer_id", speed as "speed_value"
         * and lastUsedDate as "last_used_date".
         */
        fun newInstance(
            recordId: String,
            author: String,
            title: String,
            cover: String,
            nubeplayerId: String,
            ocs: Boolean,
            length: Long,
            chapter: Int,
            progress: Long,
            checkoutId: Int,
            lastUsedDate: Long,
            speed: Float,
            isStreaming: Boolean
        ): VideoPlayerFragment {

            val fragment = VideoPlayerFragment()
            val args = Bundle()
            args.putString("recordId", recordId)
            args.putBoolean("ocs", ocs)
            args.putLong("length", length)
            args.putString("title", title)
            args.putString("author", author)
            args.putString("cover", cover)
            args.putString("nubeplayer_id", nubeplayerId)
            args.putInt("chapter", chapter)
            args.putLong("progress", progress)
            args.putInt("checkoutId", checkoutId)
            args.putLong("last_used_date", lastUsedDate)
            args.putFloat("speed_value", speed)
            args.putBoolean("is_streaming", isStreaming)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs only when arguments exist. With a null savedInstanceState the player is prepared and
     * the initial values are pushed; otherwise only connect() is called, and the bundle values are
     * not applied again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (savedInstanceState == null) {
                // init must receive the prepared player before initValues runs. The third and
                // fifth flags are always false, and the fourth is the inverse of "ocs". Missing
                // strings fall back to "", and a missing chapter falls back to 0.
                viewModel.init(
                    playerProvider.preparePlayer(
                        it.getInt("checkoutId"),
                        it.getBoolean("ocs"),
                        false,
                        !it.getBoolean("ocs"),
                        false
                    )
                )
                // isAudio is always passed as false here and isPausedBeforeOpen as false,
                // whatever the arguments hold. Only preparePlayer receives the real "ocs" value,
                // and its negation.
                viewModel.initValues(
                    initValues = PlayerController.InitValues(
                        recordId = it.getString("recordId") ?: "",
                        length = it.getLong("length"),
                        author = it.getString("author") ?: "",
                        title = it.getString("title") ?: "",
                        cover = it.getString("cover") ?: "",
                        currentChapter = it.getInt("chapter", 0),
                        progress = it.getLong("progress"),
                        checkoutId = it.getInt("checkoutId"),
                        lastUsedDate = it.getLong("last_used_date"),
                        nubeplayerId = it.getString("nubeplayer_id") ?: "",
                        isAudio = false,
                        speed = it.getFloat("speed_value"),
                        isPausedBeforeOpen = false,
                        isStreaming = it.getBoolean("is_streaming")
                    ), isAccessibilityTouchEnabled(requireContext())
                )
            } else {
                viewModel.connect()
            }
        }
    }

    /**
     * Each secondary button first logs its analytics event and then asks the view model for the
     * menu. The menu itself arrives later through dialogToShow and is not opened here.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle("", true)
        binding.secondaryControls.speedText.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_VIDEO_SPEED_MENU")
            viewModel.onSpeedOptionClicked()
        }
        binding.secondaryControls.chapterButton.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_OPEN_VIDEO_TOC")
            viewModel.onChapterOptionClicked()
        }
        binding.secondaryControls.timerButton.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_VIDEO_SLEEP_TIMER")
            viewModel.onTimerOptionClicked()
        }
        binding.secondaryControls.bookmarkButton.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_OPEN_BOOKMARKS_LIST_VIDEO")
            viewModel.onAddBookmarkOptionClicked()
        }

        // Every emitted PlayerUiState is rendered in full by updateUI. launchWhenStarted suspends
        // collection while the fragment is below STARTED.
        uiJob = lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                updateUI(state)
            }
        }

        // A non-null value opens the matching dialog. A null value means no dialog is shown, so
        // fullscreen mode is applied again, for example after a dialog closes.
        dialogJob = lifecycleScope.launchWhenStarted {
            viewModel.dialogToShow.collect { selectedDialog ->
                if (selectedDialog != null) {
                    showDialog(selectedDialog)
                } else {
                    setFullscreen(requireActivity())
                }
            }
        }

        // Passes accessibility changes to the player view model, whose state then returns
        // showAccessibleLayout to updateUI.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            accessibilityViewModel.accessibilityState.collect {
                viewModel.setIsLayoutAccessibleEnabled(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // An active timer shows the label with either the remaining media time (end-of-chapter
            // mode) or the timer's own countdown, and highlights the icon on a rounded background.
            // An inactive timer resets that look only when its remaining time is zero or less and
            // it is not in end-of-chapter mode; in any other inactive case the previous look
            // stays.
            viewModel.timerState.collect {
                if (it.isSet) {
                    isUntilFinishChapter = it.untilFinishChapter
                    binding.secondaryControls.timerLayout.apply {
                        sleepTimerLabel.apply {
                            if (it.untilFinishChapter) {
                                contentDescription = formatTimeText(requireContext(), remainingTimeText)
                                text = remainingTimeText
                            } else {
                                contentDescription = formatTimeText(requireContext(), it.remainingTimeFormatted)
                                text = it.remainingTimeFormatted
                            }
                            show()
                        }
                        timerBackground.background =
                            ResourcesCompat.getDrawable(resources, R.drawable.background_rounded_player_video, null)
                        timerIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                } else {
                    if (it.remainingTime <= 0L && !it.untilFinishChapter) {
                        binding.secondaryControls.timerLayout.apply {
                            timerIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
                            isUntilFinishChapter = false
                            // GONE removes the label from the layout in landscape, while INVISIBLE
                            // keeps its space in portrait.
                            sleepTimerLabel.visibility = if (resources.isLandscape()) View.GONE else View.INVISIBLE

                            timerBackground.background = null
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.progressUiState.collect {
                // While the length is 0 or negative, nothing here changes, so the seek bar and the
                // time texts keep their earlier values until the length is known.
                if (it.length > 0) {
                    // The seek bar works in seconds, the player state in milliseconds
                    binding.progressSeekBar.apply {
                        // Integer division truncates, so a length of 125,900 ms gives a max of 125
                        // and a progress of 59,999 ms shows as 59. max is reassigned only when it
                        // differs.
                        val total = (it.length / 1000L).toInt()
                        if (max != total) {
                            max = total
                        }
                        secondaryProgress = (it.bufferProgress / 1000L).toInt()
                        progress = (it.progress / 1000L).toInt()
                    }

                    binding.currentTimeText.text =
                        formatTime(requireContext(), it.progress, true)
                    binding.currentTimeText.contentDescription =
                        formatPlayerDuration(requireContext(), it.progress)

                    binding.totalTimeText.text =
                        formatTime(requireContext(), it.length, true)
                    binding.totalTimeText.contentDescription =
                        formatPlayerDuration(requireContext(), it.length)

                    // For example, a length of 600,000 ms and a progress of 150,000 ms give
                    // 450,000 ms. The value is stored so the timer collector can show it as soon
                    // as end-of-chapter mode is switched on, without waiting for the next progress
                    // update.
                    remainingTimeText =
                        formatTime(requireContext(), (it.length - it.progress), true)

                    // In end-of-chapter mode the label follows this countdown instead of the
                    // timer's remainingTimeFormatted. The icon's spoken description joins the
                    // sleep-timer title with the same remaining duration.
                    if (isUntilFinishChapter) {
                        binding.secondaryControls.timerLayout.sleepTimerLabel.text = remainingTimeText
                        binding.secondaryControls.timerLayout.timerIcon.contentDescription =
                            getString(R.string.PLAYER_SLEEP_TIMER_TITLE) + formatPlayerDuration(requireContext(),
                                it.length - it.progress
                            )
                    }

                    // Redraws the current chapter's bookmarks as dots on the seek bar on every
                    // progress update with a positive length.
                    binding.progressSeekBar.setDots(it.currentChapterBookmarks)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.bookmarksState.collect {
                bookmarksCount = it.bookmarks.size
            }
        }

        binding.closeButton.setOnClickListener {
            // Stops playback through the view model before the activity is finished.
            viewModel.stop()
            requireActivity().finish()
        }

        // ACTION_DOWN reports a tap to the view model, and ACTION_UP calls performClick so click
        // handling such as accessibility still fires. Returning true consumes every event, so
        // these views' own touch handling never runs.
        arrayOf(binding.topBar, binding.playerView, binding.bottomBar).forEach {
            it.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        viewModel.onScreenClicked()
                    }
                    MotionEvent.ACTION_UP -> {
                        v?.performClick()
                    }
                }
                true
            }
        }

        setupAccessibility()
    }

    /**
     * Builds the screen-reader order: play/pause, rewind, forward, speed, chapter, bookmark, then
     * timer. Each link is set with accessibilityTraversalAfter, and all controls except play/pause
     * are also placed before back_button.
     */
    private fun setupAccessibility() {
        binding.primaryControls.apply {
            playPauseButton.accessibilityTraversalAfter = R.id.chapter
            playPauseButton.accessibilityTraversalBefore = R.id.rewind_button

            rewindButton.accessibilityTraversalAfter = R.id.play_pause_button
            rewindButton.accessibilityTraversalBefore = R.id.back_button

            forwardButton.accessibilityTraversalAfter = R.id.rewind_button
            forwardButton.accessibilityTraversalBefore = R.id.back_button
        }
        binding.secondaryControls.apply {
            speedText.accessibilityTraversalAfter = R.id.forward_button
            speedText.accessibilityTraversalBefore = R.id.back_button

            chapterButton.accessibilityTraversalAfter = R.id.speed_text
            chapterButton.accessibilityTraversalBefore = R.id.back_button

            bookmarkButton.accessibilityTraversalAfter = R.id.chapter_button
            bookmarkButton.accessibilityTraversalBefore = R.id.back_button

            timerButton.accessibilityTraversalAfter = R.id.bookmark_button
            timerButton.accessibilityTraversalBefore = R.id.back_button
        }

        // Rebuilds the spoken description each time it is queried, so it always reads the speed
        // string followed by the current speed text, such as "1.5x".
        binding.secondaryControls.speedText.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                var description = getString(R.string.PLAYER_SPEED_SLEEP_TIMER)
                description += binding.secondaryControls.speedText.text
                info.contentDescription = description
            }
        }
    }

    /**
     * Changes the resize mode only on screens that are not wide. Landscape fills the view, and
     * portrait fixes the width and scales the height to the video's aspect ratio; wide screens
     * keep the layout's mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!AppUtils.isWideScreen()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            } else {
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every other method uses this binding, so it must be created before onViewCreated
        // registers listeners and collectors.
        binding = VideoPlayerBinding.inflate(inflater, container, false)
        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Seeks only when the drag ends, not on every progress change. The seconds value
            // becomes milliseconds again, so 75 becomes 75,000. A null seekBar seeks to 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                viewModel.onSeekTo(((seekBar?.progress ?: 0) * 1000))
            }
        })
        binding.progressSeekBar.progressDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.progress_rounded_player_video, null)

        binding.primaryControls.apply {
            // This tint lasts only until the first state arrives, because updatePlayPauseButton
            // sets the icon to white on every update.
            playPauseButton.setColorFilter(resources.getColor(R.color.color_player))
            rewindButton.setOnClickListener { viewModel.rewind() }
            playPauseButton.setOnClickListener { viewModel.playPause() }
            forwardButton.setOnClickListener { viewModel.forward() }
        }
        // In the accessible layout, the large toggle acts as play/pause. Its activated state and
        // description come from updateAccessibilityToggle.
        binding.accessibilityControlsToggle.setOnClickListener { viewModel.playPause() }
        return binding.root
    }

    override fun onDestroy() {
        // Only a finishing activity pauses playback and, after super.onDestroy, disconnects the
        // player from the view. During recreation nothing is paused or disconnected here.
        if (requireActivity().isFinishing) {
            viewModel.pause()
            super.onDestroy()
            // Release the player from the view once the destruction has completed
            Handler(Looper.getMainLooper()).post {
                viewModel.disconnect(stopPlayer = false)
                binding.playerView.onPause()
                binding.playerView.player = null
            }
        } else {
            super.onDestroy()
        }
    }

    override fun onDestroyView() {
        // Notifies the view model of a configuration change before the UI jobs are cancelled and
        // the view goes away.
        if (requireActivity().isChangingConfigurations) {
            viewModel.onConfigurationChanged()
        }
        uiJob?.cancel()
        dialogJob?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onVideoResume()
    }

    override fun onStop() {
        super.onStop()
        // Pauses whenever the fragment stops for any reason other than a configuration change, so
        // a rotation does not pause playback.
        if (!requireActivity().isChangingConfigurations) {
            viewModel.pause()
        }
    }

    /**
     * In the accessible layout, the normal controls are visible only while paused, and the toggle
     * reflects the playing state. Outside it, the controls follow showControls, and a null
     * showControls leaves their visibility unchanged.
     */
    private fun updateUI(uiState: MediaPlayerViewModel.PlayerUiState) {
        binding.run {

            val accessibleContainer = binding.accessibilityControlsToggle
            accessibleContainer.setVisibleOrHiddenDefaulted(uiState.showAccessibleLayout)

            if (uiState.showAccessibleLayout) {
                updateAccessibilityToggle(uiState.isPlaying)
                playerControlsGroup.setVisibleOrHiddenDefaulted(!uiState.isPlaying)
            }
            if (uiState.showControls != null && !uiState.showAccessibleLayout) {
                playerControlsGroup.setVisibleOrHiddenDefaulted(uiState.showControls)
            }
            // An empty chapter title falls back to a numbered label. chapterIndex is zero-based,
            // so index 0 reads as chapter 1.
            chapterLabel.text = uiState.chapterTitle.ifEmpty {
                getString(R.string.PLAYER_CHAPTER_LABEL, uiState.chapterIndex + 1)
            }
            titleText.text = uiState.title
            updatePlayPauseButton(uiState.isPlaying)
            // Replaces any comma with a dot, so locales that use a decimal comma still show a
            // value like "1.5x".
            secondaryControls.speedText.text = "${uiState.speed.toString().formatDecimalPattern()}x".replace(",", ".")
            playbackSpeed = uiState.speed
            uiState.player?.let {
                // Attaches the player and installs the error provider only when the instance
                // differs from the one already shown, so repeated states do not bind again.
                if (playerView.player != it) {
                    playerView.player = it
                    playerView.setErrorMessageProvider(object : ErrorMessageProvider<PlaybackException> {
                        // Any playback error stops the player through the view model and logs the
                        // wrapped exception. It then returns a fixed pair with code 0 rather than
                        // a message built from the exception.
                        override fun getErrorMessage(throwable: PlaybackException): Pair<Int, String> {
                            viewModel.stop()
                            Logger.error(
                                AppUtils.wrapError(
                                    throwable,
                                    MediaPlayerActivity::class.java,
                                    "ExoPlayerError",
                                    throwable.message,
                                    0
                                )
                            )
                            return Pair(0, "")
                        }
                    })
                }
            }
        }
    }

    /**
     * Sets the icon and spoken description to the action a tap would perform: pause while playing,
     * play while paused. The tint is reset to white each time.
     */
    private fun updatePlayPauseButton(isPlaying: Boolean) {
        binding.primaryControls.playPauseButton.apply {
            if (isPlaying) {
                contentDescription = context.getString(R.string.PLAYER_PAUSE_BUTTON)
                setImageResource(R.drawable.i_pause)
            } else {
                contentDescription = context.getString(R.string.PLAYER_PLAY_BUTTON)
                setImageResource(R.drawable.i_play)
            }
            setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * activated follows isPlaying. The description offers opening the menu while playing and
     * closing it while paused, which matches the controls being hidden during playback.
     */
    private fun updateAccessibilityToggle(isPlaying: Boolean) {
        binding.accessibilityControlsToggle.apply {
            isActivated = isPlaying
            contentDescription =
                getString(if (isPlaying) R.string.ACCESSIBILITY_OPEN_MENU else R.string.ACCESSIBILITY_CLOSE_MENU)
        }
    }

    /**
     * Each dialog is shown on childFragmentManager under its own tag. The timer and speed pickers
     * are placed from their buttons' on-screen coordinates, and any other dialog type does
     * nothing.
     */
    private fun showDialog(dialog: MediaPlayerViewModel.DialogType) {
        when (dialog) {
            MediaPlayerViewModel.DialogType.ADD_BOOKMARK -> {
                BookmarkDialogFragment.newInstance().show(
                    childFragmentManager,
                    BookmarkDialogFragment.getClassName()
                )
            }
            MediaPlayerViewModel.DialogType.TIMER -> {
                val location = IntArray(2)
                binding.secondaryControls.timerButton.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                // The timer picker receives the minutes of the current timer option and opens at
                // the timer button's top-left corner on screen.
                val optionPicker = SleepTimerDialogFragment.newInstance(
                    sleepOptions = viewModel.timerState.value.timerOption.minutes,
                    positionX = x,
                    positionY = y,
                    isFullScreen = true
                )
                optionPicker.show(childFragmentManager, SleepTimerDialogFragment.getTag())
            }
            MediaPlayerViewModel.DialogType.CHAPTERS -> {
                val bookTitle = binding.titleText.text.toString()
                // Passes the root view's current size, which is 0 until the view has been laid
                // out.
                val viewHeight = binding.root.height
                val viewWidth = binding.root.width
                val tableOfContentsFragment = ChapterListDialogFragment.newInstance(bookTitle, viewHeight, viewWidth)
                tableOfContentsFragment.show(childFragmentManager, ChapterListDialogFragment::class.java.simpleName)
            }
            MediaPlayerViewModel.DialogType.SPEED -> {
                val location = IntArray(2)
                binding.secondaryControls.speedText.getLocationOnScreen(location)
                // Opens the speed picker 80 pixels to the right of the speed text's left edge, at
                // the same height, with the last speed stored by updateUI.
                val x = location[0] + 80
                val y = location[1]
                PlaybackSpeedFragment.newInstance(
                    speed = playbackSpeed,
                    x = x,
                    y = y,
                    isFullscreen = true
                ).show(childFragmentManager, PlaybackSpeedFragment.logTag)
            }
            else -> {}
        }
    }
}
