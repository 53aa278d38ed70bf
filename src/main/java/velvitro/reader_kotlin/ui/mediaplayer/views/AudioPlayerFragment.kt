/*
 * onCreate either starts the player through the activity's view model, with the values from the
 * arguments, or reconnects to the player it already holds. onCreateView wires the seek bar and the
 * playback buttons to that view model. onViewCreated wires the option buttons and starts four
 * collectors: screen state to updateUI, dialog requests to showDialog, timer state to the sleep
 * label, and progress to the bar and times. The timer and progress collectors share
 * isUntilFinishChapter and remainingTimeText. onDestroyView tells the view model about
 * configuration changes and cancels the two fragment-scoped collectors.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import analytics3.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import app.common.loadThumbnailArgb
import app.mediaplayer.strategy.PlayerController
import app.mediaplayer.strategy.PlayerProvider
import app.preferences.formatPlayerDuration
import app.preferences.formatTime
import app.preferences.isAccessibilityTouchEnabled
import app.preferences.setDimmed
import app.ui.binding.AudioPlayerBinding
import app.userlists.BaseFragment
import es.velvitro.digcomp.R
import kotlinx.coroutines.Job
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import utils.formatDecimalPattern
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel

/**
 * The audio player screen: cover, title and chapter, the progress bar with the chapter's
 * bookmarks, the playback buttons and the speed, chapters, bookmark and sleep timer options. It
 * drives the activity's MediaPlayerViewModel, as the video player does. Opened with a record it
 * prepares the player for that checkout; embedded (wide screens show it in the main screen) it
 * only shows the player that is already running.
 */
class AudioPlayerFragment : BaseFragment() {

    /**
     * Activity-scoped, so the player and its state outlive this fragment and are shared with the
     * other player screens of the activity.
     */
    private val viewModel: MediaPlayerViewModel by activityViewModel()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val playerProvider: PlayerProvider by inject()
    /**
     * Set by the timer collector and read by the progress collector to decide whether the sleep
     * label follows the chapter.
     */
    private var isUntilFinishChapter = false
    /**
     * The latest formatted time left in the chapter, reused by the timer label in chapter-end
     * mode.
     */
    private var remainingTimeText: String = ""
    /**
     * The speed from the latest state, passed to the speed dialog so it opens on the current
     * value.
     */
    private var playbackSpeed = 0f

    /**
     * Both jobs run in the fragment's lifecycleScope, not the view's, so onDestroyView cancels
     * them by hand.
     */
    private var uiJob: Job? = null
    private var dialogJob: Job? = null

    private lateinit var binding: AudioPlayerBinding

    companion object Factory {
        /**
         * Writes every value under the keys onCreate reads back; the speed goes under
         * "speed_value".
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
            isQuanerel: Boolean,
            speed: Float,
            isPaused: Boolean,
            isStreaming: Boolean
        ): AudioPlayerFragment {
            val fragment = AudioPlayerFragment()
            val args = Bundle()
            args.putString("recordId", recordId)
            args.putString("author", author)
            args.putString("title", title)
            args.putString("cover", cover)
            args.putString("nubeplayer_id", nubeplayerId)
            args.putBoolean("ocs", ocs)
            args.putLong("length", length)
            args.putInt("chapter", chapter)
            args.putLong("progress", progress)
            args.putInt("checkoutId", checkoutId)
            args.putLong("last_used_date", lastUsedDate)
            args.putBoolean("is_quanerel", isQuanerel)
            args.putFloat("speed_value", speed)
            args.putBoolean("is_paused", isPaused)
            args.putBoolean("is_streaming", isStreaming)
            fragment.arguments = args
            return fragment
        }

        /**
         * The player docked in the main screen: no record is opened, the running player is shown.
         */
        fun newInstance(isEmbedded: Boolean): AudioPlayerFragment {
            val fragment = AudioPlayerFragment()
            fragment.arguments = Bundle().apply { putBoolean("is_embedded", isEmbedded) }
            return fragment
        }
    }

    /**
     * False when there are no arguments or the key is missing.
     */
    private val isEmbedded: Boolean
        get() = arguments?.getBoolean("is_embedded") == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all, the view model is neither initialised nor connected.
        arguments?.let {
            // As in the video player: a fresh start prepares the player for the checkout and
            // hands it its initial values; after recreation, or when embedded, the activity's view
            // model already holds the player and only reconnects.
            if (savedInstanceState == null && !isEmbedded) {
                // The prepared player is handed to init before initValues sends the starting
                // values.
                viewModel.init(
                    playerProvider.preparePlayer(
                        it.getInt("checkoutId"),
                        // As in the video player: a protected loan, streamed or downloaded, plays
                        // through the decrypting service.
                        it.getBoolean("ocs"),
                        it.getBoolean("is_quanerel"),
                        !it.getBoolean("ocs"),
                        it.getBoolean("is_paused")
                    )
                )
                // Missing strings become "" and a missing chapter becomes 0. A missing speed reads
                // as 0f, because getFloat's default is used. The accessibility-touch setting is
                // sent along with the values.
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
                        isAudio = true,
                        speed = it.getFloat("speed_value"),
                        isPausedBeforeOpen = it.getBoolean("is_paused"),
                        isStreaming = it.getBoolean("is_streaming")
                    ), isAccessibilityTouchEnabled(requireContext())
                )
            } else {
                // Reused when the fragment is recreated or embedded, so no new player is prepared.
                viewModel.connect()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AudioPlayerBinding.inflate(inflater, container, false)
        // Only releasing the thumb seeks, so dragging does not seek on every step; a bar value of
        // 125 seeks to 125000 ms.
        binding.playerProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The bar counts seconds; the view model seeks in milliseconds.
                viewModel.onSeekTo(((seekBar?.progress ?: 0) * 1000))
            }
        })
        // Each button only calls the view model; the results come back through the state
        // collectors.
        binding.playerButtons.apply {
            rewindButton.setOnClickListener { viewModel.rewind() }
            playPauseButton.setOnClickListener { viewModel.playPause() }
            forwardButton.setOnClickListener { viewModel.forward() }
            nextButton.setOnClickListener { viewModel.next() }
            prevButton.setOnClickListener { viewModel.previous() }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each option logs an analytics event, then asks the view model, which answers through
        // dialogToShow.
        binding.menuOptions.speedText.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_AUDIO_SPEED_MENU")
            viewModel.onSpeedOptionClicked()
        }
        binding.menuOptions.chapterButton.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_OPEN_AUDIO_TOC")
            viewModel.onChapterOptionClicked()
        }
        binding.menuOptions.tempButton.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_AUDIO_SLEEP_TIMER")
            viewModel.onTimerOptionClicked()
        }
        binding.menuOptions.bookmarkButton.setOnClickListener {
            analyticsTracker.trackEvent("EVENT_OPEN_BOOKMARKS_LIST_AUDIO")
            viewModel.onAddBookmarkOptionClicked()
        }
        // Close stops playback before finishing the activity, unlike back.
        binding.closeButton.setOnClickListener {
            viewModel.stop()
            requireActivity().finish()
        }
        // Back leaves the player without stopping it, so playback goes on in the mini player.
        binding.backButton.setOnClickListener { requireActivity().onBackPressed() }
        // Embedded in the main screen there is no player screen to close.
        binding.closeButton.visibility = if (isEmbedded) View.GONE else View.VISIBLE
        binding.backButton.visibility = if (isEmbedded) View.GONE else View.VISIBLE

        // Collects only while the fragment is started and renders each state through updateUI.
        uiJob = lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state -> updateUI(state) }
        }

        // A null emission shows nothing; each non-null one opens its dialog.
        dialogJob = lifecycleScope.launchWhenStarted {
            viewModel.dialogToShow.collect { selectedDialog ->
                if (selectedDialog != null) showDialog(selectedDialog)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A set timer shows either the chapter's time left or its own countdown. An unset
            // timer with no time left outside chapter-end mode hides the label but keeps its
            // space, and any other unset state leaves the label as it was.
            viewModel.timerState.collect {
                if (it.isSet) {
                    isUntilFinishChapter = it.untilFinishChapter
                    binding.menuOptions.sleepTimerLabel.apply {
                        text = if (it.untilFinishChapter) remainingTimeText else it.remainingTimeFormatted
                        visibility = View.VISIBLE
                    }
                } else if (it.remainingTime <= 0L && !it.untilFinishChapter) {
                    isUntilFinishChapter = false
                    binding.menuOptions.sleepTimerLabel.visibility = View.INVISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.progressUiState.collect {
                // Nothing is shown until the chapter's length is known.
                if (it.length > 0) {
                    binding.playerProgress.apply {
                        // Milliseconds become whole seconds, so a length of 3725400 gives a max of
                        // 3725; max is only assigned when it changes.
                        val total = (it.length / 1000L).toInt()
                        if (max != total) {
                            max = total
                        }
                        // Buffered and played positions are truncated to seconds in the same way.
                        secondaryProgress = (it.bufferProgress / 1000L).toInt()
                        progress = (it.progress / 1000L).toInt()
                    }
                    // Each time gets a visible text and a separate spoken description.
                    binding.elapsedTime.text = formatTime(requireContext(), it.progress, true)
                    binding.elapsedTime.contentDescription = formatPlayerDuration(requireContext(), it.progress)
                    binding.totalTime.text = formatTime(requireContext(), it.length, true)
                    binding.totalTime.contentDescription = formatPlayerDuration(requireContext(), it.length)

                    // Time left in the chapter: length 600000 with progress 150000 gives 450000
                    // ms.
                    remainingTimeText = formatTime(requireContext(), (it.length - it.progress), true)
                    binding.timeLeftChapter.text = remainingTimeText
                    binding.timeLeftChapter.contentDescription =
                        formatPlayerDuration(requireContext(), it.length - it.progress)
                    // In chapter-end mode the timer label follows the time left in the chapter.
                    if (isUntilFinishChapter) {
                        binding.menuOptions.sleepTimerLabel.text = remainingTimeText
                    }
                    // Marks the current chapter's bookmarks on the bar.
                    binding.playerProgress.setDots(it.currentChapterBookmarks)
                }
            }
        }
    }

    /**
     * Renders one PlayerUiState. The buttons stay dimmed while loading, and the speed is kept for
     * the speed dialog.
     */
    private fun updateUI(uiState: MediaPlayerViewModel.PlayerUiState) {
        binding.title.text = uiState.title
        // Chapters without a title show their number; chapterIndex is zero-based.
        binding.chapter.text = uiState.chapterTitle.ifEmpty {
            getString(R.string.PLAYER_CHAPTER_LABEL, uiState.chapterIndex + 1)
        }
        loadThumbnailArgb(binding.image, uiState.coverUrl)
        // A null background keeps the one already set.
        uiState.background?.let { binding.main.background = it }
        binding.loadingView.visibility = if (uiState.isLoading) View.VISIBLE else View.GONE
        updatePlayPauseButton(uiState.isPlaying)
        binding.playerButtons.apply {
            forwardButton.setDimmed(uiState.isLoading)
            rewindButton.setDimmed(uiState.isLoading)
            // Next is dimmed on the last chapter and previous on the first, besides while loading.
            nextButton.setDimmed(uiState.isLoading || uiState.lastChapter)
            prevButton.setDimmed(uiState.isLoading || uiState.chapterIndex == 0)
            playPauseButton.setDimmed(uiState.isLoading)
        }
        // Commas in the formatted value become dots, so a result of "1,5" shows as "1.5x".
        binding.menuOptions.speedText.text = "${uiState.speed.toString().formatDecimalPattern()}x".replace(",", ".")
        playbackSpeed = uiState.speed
    }

    private fun updatePlayPauseButton(isPlaying: Boolean) {
        binding.playerButtons.playPauseButton.apply {
            if (isPlaying) {
                contentDescription = context.getString(R.string.PLAYER_PAUSE_BUTTON)
                setImageResource(R.drawable.i_pause)
            } else {
                contentDescription = context.getString(R.string.PLAYER_PLAY_BUTTON)
                setImageResource(R.drawable.i_play)
            }
        }
    }

    /**
     * Covers each of the four dialog types. The timer and speed pop-ups open at their buttons'
     * screen positions.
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
                // getLocationOnScreen fills the array with the view's x and y on screen.
                val location = IntArray(2)
                binding.menuOptions.tempButton.getLocationOnScreen(location)
                SleepTimerDialogFragment.newInstance(
                    sleepOptions = viewModel.timerState.value.timerOption.minutes,
                    positionX = location[0],
                    positionY = location[1],
                    isFullScreen = false
                ).show(childFragmentManager, SleepTimerDialogFragment.getTag())
            }
            MediaPlayerViewModel.DialogType.CHAPTERS -> {
                // The chapter sheet receives the title currently shown on screen.
                MediaPlayerBottomSheetFragment.newInstance(binding.title.text.toString())
                    .show(childFragmentManager, MediaPlayerBottomSheetFragment::class.java.simpleName)
            }
            MediaPlayerViewModel.DialogType.SPEED -> {
                val location = IntArray(2)
                binding.menuOptions.speedText.getLocationOnScreen(location)
                PlaybackSpeedFragment.newInstance(
                    speed = playbackSpeed,
                    x = location[0],
                    y = location[1],
                    isFullscreen = false
                ).show(childFragmentManager, PlaybackSpeedFragment.logTag)
            }
        }
    }

    override fun onDestroyView() {
        // Only a configuration change is reported to the view model, which is kept across it.
        if (requireActivity().isChangingConfigurations) {
            viewModel.onConfigurationChanged()
        }
        // These jobs would otherwise outlive the view, and a new view would start a second pair of
        // collectors.
        uiJob?.cancel()
        dialogJob?.cancel()
        super.onDestroyView()
    }
}
