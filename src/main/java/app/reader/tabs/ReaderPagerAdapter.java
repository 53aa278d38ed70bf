/*
 * Supplies three reader side tabs to a ViewPager2: a chapter index and two bookmark-list
 * fragments, built with arguments 0 and 1, for bookmarks and notes. Once a fragment is created it
 * is kept in a field, so the pause, resume and theme calls can reach it. Each of those calls
 * checks for null, because a tab is built only when the pager first asks for it. The theme held in
 * the listener field is applied to each fragment when it is created and again whenever setListener
 * is called.
 */
package app.reader.tabs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.annotations.BookmarksFragment;
import app.chapters.ChapterListFragment;
import app.reader.settings2.ReaderTheme;

import es.velvitro.digcomp.R;

public class ReaderPagerAdapter extends FragmentStateAdapter {

    /**
     * The tab order here must match the cases in createFragment, and the array length also sets
     * the item count.
     */
    private final int[] tabTitles = {R.string.READER_INDEX, R.string.EREADER_BOOKMARKS,
            R.string.EREADER_NOTES};

    private ChapterListFragment indexFragment;

    private BookmarksFragment bookmarksFragment;
    private BookmarksFragment notesFragment;
    private ReaderTheme listener;


    public ReaderPagerAdapter(@NonNull FragmentManager fragmentManager,
                              @NonNull Lifecycle lifecycle,
                              ReaderTheme listener) {
        super(fragmentManager, lifecycle);
        // A null theme leaves the field at its default.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Lets each list fragment that exists update its adapter state when the host pauses.
     */
    public void onPause() {
        if (bookmarksFragment != null) {
            bookmarksFragment.updateAdapterState();
        }

        if (notesFragment != null) {
            notesFragment.updateAdapterState();
        }
    }

    /**
     * The position must be 0 to 2, or the array lookup throws.
     */
    public CharSequence getTabTitle(Context context, int position) {
        return context.getString(tabTitles[position]);
    }

    /**
     * Reloads notes and bookmarks so changes made while paused show up; the index tab is not
     * reloaded.
     */
    public void onResume() {
        if (notesFragment != null) {
            notesFragment.loadItems();
        }
        if (bookmarksFragment != null) {
            bookmarksFragment.loadItems();
        }
    }

    public void applyListener() {
        if (indexFragment != null) {
            indexFragment.setTheme(listener);
        }
        if (notesFragment != null) {
            notesFragment.setTheme(listener);
        }
        if (bookmarksFragment != null) {
            bookmarksFragment.setTheme(listener);
        }
    }

    public void setListener(ReaderTheme listener) {
        this.listener = listener;
        applyListener();
    }

    @Override
    public int getItemCount() {
        return tabTitles.length;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // When the pager asks for a position again, the cached instance is returned with the
        // current theme reapplied.
        switch (position) {
            case 0:
                if (indexFragment == null) indexFragment = ChapterListFragment.newInstance();
                indexFragment.setTheme(listener);
                return indexFragment;

            case 1:
                if (bookmarksFragment == null) {
                    bookmarksFragment = BookmarksFragment.newInstance(0);
                }
                bookmarksFragment.setTheme(listener);
                return bookmarksFragment;
            case 2:
                if (notesFragment == null) {
                    notesFragment = BookmarksFragment.newInstance(1);
                }
                notesFragment.setTheme(listener);
                return notesFragment;

            // Positions outside 0 to 2 get a fresh notes-style fragment, which is not kept in a
            // field.
            default:
                return BookmarksFragment.newInstance(1);
        }
    }
}
