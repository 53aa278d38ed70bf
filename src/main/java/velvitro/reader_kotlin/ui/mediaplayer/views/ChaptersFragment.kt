/*
 * Shows the media player's chapters as a list and sends taps back to the shared view model. Two
 * flows from that view model feed the adapter. The chapter list replaces the adapter's items. The
 * player state tells the adapter whether playback is running and which chapter index is current. A
 * tap on an item goes to onChapterSelected.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import app.mediaplayer.views.ChapterAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ChaptersListBinding
import app.ui2.ItemSpacingDecoration
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import util.AppUtils

class ChaptersFragment : Fragment() {

    private lateinit var binding: ChaptersListBinding
    private lateinit var adapter: ChapterAdapter

    /**
     * Scoped to the host activity, so other screens of that activity share this instance and its
     * state.
     */
    private val viewModel by activityViewModel<MediaPlayerViewModel>()

    companion object {
        fun newInstance() = ChaptersFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here because the fragment manager adds the returned root to the container
        // itself.
        binding = ChaptersListBinding.inflate(inflater, container, false)

        // Adapter setup
        adapter = ChapterAdapter(ArrayList(), requireContext()) { mediaData ->
            viewModel.onChapterSelected(mediaData)
        }

        with(binding.chaptersList) {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because, inside with, a bare adapter resolves to the
            // RecyclerView's own property.
            adapter = this@ChaptersFragment.adapter
            addItemDecoration(ItemSpacingDecoration(AppUtils.pxFromDp(16)))
        }

        // Observe chapter list from ViewModel
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Tied to the view lifecycle, so this collector ends with a destroyed view while the
            // fragment stays in the back stack.
            viewModel.chaptersState.collect { data ->
                adapter.submitList(data.chapters)
            }
        }

        // Observe player state from ViewModel
        lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so player updates reach the adapter only while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    adapter.updateState(state.isPlaying, state.chapterIndex)
                }
            }
        }

        return binding.root
    }
}
