/*
 * Fragment that shows a book's chapter list and forwards chapter taps to a PictureListController.
 * The controller is created in onAttach from the host, which must implement HoldsView.
 * onCreateView inflates the layout and wires item clicks. onViewCreated then takes the adapter and
 * current book from the controller and applies the theme. A theme passed to setTheme takes effect
 * only if it is set before the view is created.
 */
package app.chapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import adapter.ChapterAdapter;
import analytics3.AnalyticsTracker;
import app.book.LastUsed;
import app.view.contract.HoldsView;
import app.picture.list.PictureListController;
import app.ui.binding.NavigationContentBinding;
import app.lifecycle.BaseFragment;
import app.di.ServiceLocator;
import app.reader.settings2.ReaderTheme;

public class ChapterListFragment extends BaseFragment {

    ChapterAdapter adapter;
    PictureListController presenter;
    private ReaderTheme theme;
    private NavigationContentBinding binding;

    public ChapterListFragment() {
        super(false);
    }

    /**
     * Does nothing while no theme is set, and it is called only from onViewCreated.
     */
    private void applyTheme() {
        if (theme != null) {
            applyThemeColors();
            // Theme colours are strings; Color.parseColor throws IllegalArgumentException if one
            // cannot be parsed.
            binding.layout.setBackgroundColor(Color.parseColor(theme.getBkgHtml(requireContext())));
            adapter.setTheme(theme);
        }
    }

    private void applyThemeColors() {
        setActionBarColorValue(Color.parseColor(theme.getBkgHtml(requireContext())));
        setTitleColor(Color.parseColor(theme.getAppTextColor(requireContext())));
        activity.tintBackIcon(Color.parseColor(theme.getIconTintText(requireContext())));
    }

    private void onChapterClicked(AdapterView adapterView, View view, int position, long id) {
        AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);
        // Records the analytics event before navigating, so each tap is logged even if the
        // controller ignores the position.
        analyticsTracker.trackEvent("EVENT_READER_GO_TO_CHAPTER_FROM_TOC");
        presenter.onItemClick(position);
    }

    public static ChapterListFragment newInstance() {
        return new ChapterListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement HoldsView.
        presenter = new PictureListController((HoldsView) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NavigationContentBinding.inflate(inflater, container, false);
        binding.navItems.setOnItemClickListener((parent, view, position, id) -> onChapterClicked(parent, view, position, id));
        return binding.getRoot();
    }

    public void loadChapters() {
        // An existing adapter with items is kept; a missing or empty one is replaced by the
        // controller's.
        if (adapter == null || adapter.getCount() == 0) {
            adapter = presenter.getAdapter();
        }
        // Must run after the adapter is chosen, because setBook writes into whichever adapter is
        // current.
        setBook(presenter.getSettings());
        binding.navItems.setAdapter(adapter);
    }

    public void setBook(LastUsed book) {
        adapter.setBook(book);
    }

    public void setTheme(ReaderTheme theme) {
        this.theme = theme;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Chapters load first because applyTheme passes the theme to the adapter.
        loadChapters();
        applyTheme();
    }
}
