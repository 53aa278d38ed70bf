/*
 * Lists bookmarks from the activity-scoped media player view model. onCreateView builds the
 * binding and adapter, wires the RecyclerView, then collects bookmarksState while the view is
 * started; each emission replaces the list, and delete and select taps call back into the view
 * model.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import app.mediaplayer.views.BookmarkAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentBookmarksListBinding
import app.ui2.ItemSpacingDecoration
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.preferences.pxFromDp

class BookmarksFragment : Fragment() {
    companion object {
        fun newInstance(): BookmarksFragment = BookmarksFragment()
    }

    private lateinit var binding: FragmentBookmarksListBinding
    internal lateinit var adapter: BookmarkAdapter
    /**
     * Scoped to the host activity rather than this fragment, so its state outlives fragment
     * recreation.
     */
    private val viewModel: MediaPlayerViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBookmarksListBinding.inflate(inflater, container, false)

        // Starts empty until the first bookmarks state arrives.
        adapter = BookmarkAdapter(
            ArrayList(),
            { bookmark -> viewModel.onBookmarkDeleted(bookmark) },
            { bookmark -> viewModel.onBookmarkSelected(bookmark) },
        )

        binding.recyclerView.run {
            addItemDecoration(ItemSpacingDecoration(16.pxFromDp()))
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside run, a bare adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@BookmarksFragment.adapter
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.bookmarksState.collect(BookmarksCollector(this@BookmarksFragment))
        }

        return binding.root
    }
}
