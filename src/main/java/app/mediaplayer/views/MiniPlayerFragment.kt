/*
 * Renders the mini-player bar from a view model shared with the hosting activity, and sends each
 * button press straight back to that view model. Two coroutines tied to the view lifecycle collect
 * the playback state and the progress state, and rewrite the bound views on every emission. The
 * binding is created in onCreateView and must exist before onViewCreated starts those collectors
 * and calls configureLayout. The phone-specific layout is applied once per view creation, while
 * tint, icon and dimming are reapplied on each state emission.
 */
package app.mediaplayer.views

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.common.loadThumbnailArgb
import app.common.setVisibleOrHiddenDefaulted
import app.preferences.dpToPixels
import app.preferences.setDimmed
import app.ui.binding.MiniPlayerBinding
import util.AppUtils
import colors.getColorByRef
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment that shows the mini-player bar.
 *
 * - Observes [MediaPlayerViewModel.state] and
 *   [MediaPlayerViewModel.progressUiState] to update the UI.
 * - User interactions (play/pause, rewind, forward, etc.) delegate to the
 *   [MediaPlayerViewModel].
 *
 * UI behavior:
 * - Shows current chapter/title and cover image.
 * - Handles play/pause icon states and control dimming for loading, first or last chapter.
 * - On tablets, tints the play/pause button with the miniplayer background color.
 * - On phones, hides the forward, previous and next buttons and shrinks the play/pause button.
 */
class MiniPlayerFragment : Fragment() {
    /**
     * Assigned anew each time the view is inflated; reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MiniPlayerBinding

    /**
     * Using the activity as owner means every fragment of that activity that asks for this view
     * model with the same owner gets the same instance.
     */
    private val viewModel: MediaPlayerViewModel by viewModel(ownerProducer = {
        requireActivity()
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MiniPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // launchWhenStarted pauses collection while the view lifecycle is below STARTED, and the
        // scope is cancelled when the view is destroyed, so the collectors never write to a
        // discarded binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                val chapterText =
                    state.chapterTitle.ifEmpty { getString(R.string.PLAYER_CHAPTER_LABEL, state.chapterIndex + 1) }
                // An empty chapter title falls back to the label with a 1-based index, so
                // chapterIndex 0 shows chapter 1; text is only reassigned when it actually
                // differs.
                if (chapterText != binding.chapter.text) {
                    binding.chapter.text = chapterText
                }
                if (binding.title.text != state.title) {
                    binding.title.text = state.title
                }
                binding.chapter.isSelected = true
                binding.title.isSelected = true
                updatePlayPauseIcon(state.isPlaying)
                binding.container.setBackgroundColor(state.miniplayerBackground)

                // Only tablets are tinted here; on phones configureLayout sets a fixed player
                // color tint once, and skipping this branch keeps that tint from being overwritten
                // on every emission.
                if (AppUtils.isTablet()) {
                    binding.playerButtons.playPauseButton.imageTintList =
                        ColorStateList.valueOf(state.miniplayerBackground)
                }

                loadThumbnailArgb(binding.image, state.coverUrl)

                updateControlsVisibility(
                    state.isLoading,
                    state.chapterIndex,
                    state.lastChapter
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.progressUiState.collect { progressState ->
                binding.progress.max = progressState.length.toInt()
                binding.progress.progress = progressState.progress.toInt()
            }
        }

        // Click listeners
        binding.playerButtons.playPauseButton.setOnClickListener { viewModel.playPause() }
        binding.playerButtons.rewindButton.setOnClickListener { viewModel.rewind() }
        binding.playerButtons.forwardButton.setOnClickListener { viewModel.forward() }
        binding.playerButtons.nextButton.setOnClickListener { viewModel.next() }
        binding.playerButtons.prevButton.setOnClickListener { viewModel.previous() }
        binding.container.setOnClickListener { viewModel.onMiniPlayerClick() }

        // Runs after the listeners are attached and once per created view, not per emission.
        configureLayout()
    }

    private fun configureLayout() {
        // The bar only displays position, so user input on it is turned off.
        binding.progress.isEnabled = false
        if (!AppUtils.isTablet()) {
            // For phones, the forward, previous and next buttons should not be visible
            val playPauseParams =
                binding.playerButtons.playPauseButton.layoutParams as ConstraintLayout.LayoutParams
            binding.playerButtons.forwardButton.setVisibleOrHiddenDefaulted(false)
            binding.playerButtons.nextButton.setVisibleOrHiddenDefaulted(false)
            binding.playerButtons.prevButton.setVisibleOrHiddenDefaulted(false)
            val playPauseButton = binding.playerButtons.playPauseButton

            val layoutParams = playPauseButton.layoutParams as ConstraintLayout.LayoutParams
            // With the background removed and padding zeroed, the icon fills the whole 24dp box
            // set below.
            playPauseButton.background = null

            playPauseButton.imageTintList =
                ColorStateList.valueOf(requireContext().getColorByRef(R.color.color_player))
            playPauseButton.setPadding(0, 0, 0, 0)

            layoutParams.width = dpToPixels(24)
            layoutParams.height = dpToPixels(24)

            // Reassigning layoutParams requests a new layout so the new width and height take
            // effect.
            playPauseButton.layoutParams = layoutParams
        }
    }

    private fun updatePlayPauseIcon(playing: Boolean) {
        val playPauseButton = binding.playerButtons.playPauseButton
        if (playing) {
            // The content description names the action a tap performs: pause while playing, play
            // otherwise.
            playPauseButton.contentDescription = getString(R.string.PLAYER_PAUSE_BUTTON)
            playPauseButton.setImageResource(R.drawable.i_pause)
        } else {
            playPauseButton.contentDescription = getString(R.string.PLAYER_PLAY_BUTTON)
            playPauseButton.setImageResource(R.drawable.i_play)
        }
    }

    private fun updateControlsVisibility(
        isLoading: Boolean,
        chapterIndex: Int,
        isLastChapter: Boolean
    ) {
        binding.playerButtons.forwardButton.setDimmed(isLoading)
        binding.playerButtons.rewindButton.setDimmed(isLoading)
        // Next is also dimmed on the last chapter and previous at index 0; for example,
        // chapterIndex 0 while not loading dims only the previous button.
        binding.playerButtons.nextButton.setDimmed(isLoading || isLastChapter)
        binding.playerButtons.prevButton.setDimmed(isLoading || chapterIndex == 0)
        binding.playerButtons.playPauseButton.setDimmed(isLoading)
    }
}
