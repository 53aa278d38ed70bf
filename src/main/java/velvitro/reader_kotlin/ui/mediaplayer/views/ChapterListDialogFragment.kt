/*
 * Builds the chapter dialog from the three arguments that newInstance stores, then lets the base
 * dialog build its view. onCreateView creates a ChapterAdapter whose click callback passes the
 * chosen item to the shared view model and closes the dialog. onViewCreated feeds that adapter
 * from two view-model flows while the view is at least started: chaptersState supplies the list,
 * and state supplies the playing flag and the current chapter index. The adapter must exist before
 * onViewCreated hands it on, so it is created first.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.mediaplayer.views.ChapterAdapter
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The video player's table of contents: the chapters of the shared view model in the player's
 * list dialog, titled with the book's title and placed at the centre of the player view whose
 * size is given. Picking a chapter plays it and closes the dialog.
 */
class ChapterListDialogFragment : MediaPlayerDialogFragment() {

    /**
     * Scoped to the host activity, so the chapter picked here reaches the same view model the
     * player screen observes.
     */
    private val viewModel: MediaPlayerViewModel by activityViewModel()

    private lateinit var adapter: ChapterAdapter

    companion object {
        /**
         * Arguments go in a Bundle so they are kept when the fragment is recreated; is_fullscreen
         * is always stored as true.
         */
        fun newInstance(bookTitle: String, viewHeight: Int, viewWidth: Int): ChapterListDialogFragment =
            ChapterListDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("book_title", bookTitle)
                    putInt("view_height", viewHeight)
                    putInt("view_width", viewWidth)
                    putBoolean("is_fullscreen", true)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Starts with an empty list; the chapters arrive later from chaptersState in
        // onViewCreated.
        adapter = ChapterAdapter(ArrayList(), requireContext()) { mediaData ->
            viewModel.onChapterSelected(mediaData)
            dismiss()
        }
        arguments?.let {
            // X is half the given width and Y is the full height, so a 1080 by 600 view gives 540
            // and 600.
            setPositionX(it.getInt("view_width") / 2)
            setPositionY(it.getInt("view_height"))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setRecyclerAdapter(adapter)
        setTitle(arguments?.getString("book_title").orEmpty())
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The inner launch lets both collectors run together; without it the state
                // collector would only start after the chapters collector finished.
                launch { viewModel.chaptersState.collect { adapter.submitList(it.chapters) } }
                viewModel.state.collect { adapter.updateState(it.isPlaying, it.chapterIndex) }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
