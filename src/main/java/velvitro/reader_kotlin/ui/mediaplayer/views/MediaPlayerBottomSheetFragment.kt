/*
 * Shows a bottom sheet inflated from its generated binding, with a close button and a two-page
 * ViewPager2 that a TabLayoutMediator keeps in step with the tabs. The pages and the tab titles
 * use the same position test, so page 0 is always the chapters page under the contents title, and
 * page 1 is the bookmarks page under the bookmarks title. However the sheet is closed, onDismiss
 * tells the shared view model.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding.BottomSheetMediaPlayerBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digcomp.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel

/**
 * The audio player's chapters and bookmarks (bottom_sheet_media_player): the book's title over two
 * tabs, the chapter list (ChaptersFragment) and the bookmark list (BookmarksFragment), both on the
 * activity's MediaPlayerViewModel. The player's chapter option opens it.
 */
class MediaPlayerBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Activity-scoped, so onDismissDialog reaches the player's own view model instance.
     */
    private val viewModel: MediaPlayerViewModel by activityViewModel()

    companion object {
        fun newInstance(bookTitle: String) = MediaPlayerBottomSheetFragment().apply {
            arguments = Bundle().apply { putString("book_title", bookTitle) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetMediaPlayerBinding.inflate(inflater, container, false)
        binding.title.text = arguments?.getString("book_title").orEmpty()
        binding.closeButton.setImageResource(R.drawable.i_close_24)
        binding.closeButton.contentDescription = getString(R.string.ACCESSIBILITY_BUTTON_CLOSE)
        binding.closeButton.setOnClickListener { dismiss() }
        // FragmentStateAdapter(this) ties the page fragments to this fragment's child manager and
        // lifecycle; any position other than 0 yields the bookmarks page.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) ChaptersFragment.newInstance() else BookmarksFragment.newInstance()
        }
        // attach() is what creates the tabs and links them to the pager; the lambda runs once for
        // each page position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.REUSABLE_KEY_CONTENTS else R.string.EREADER_BOOKMARKS)
        }.attach()
        return binding.root
    }

    /**
     * Runs on any dismissal, not only on the close button, after the base class has closed the
     * dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissDialog()
    }
}
