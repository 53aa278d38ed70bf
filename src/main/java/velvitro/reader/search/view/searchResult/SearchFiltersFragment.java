/*
 * Shows the search filters panel: a list of filters supplied by a SearchFiltersCallback, a
 * drill-down list of one filter's values, a text box that narrows whichever drill-down adapter is
 * shown, and a pair of show-all/show-available choices. The callback comes from newInstance or, in
 * onAttach, from the parent fragment, and apply, reset and show-all changes are forwarded to it.
 * Two containers swap places: showFilterValues hides containerFilters and shows
 * containerFiltersFacets, while resetSearchView reverses that and clears the search text. After
 * the view exists, a background task posts the list setup and the sort-visibility refresh to the
 * UI thread, and delayed posts move focus to the toolbar title and scroll back to the filter last
 * opened.
 */
package velvitro.reader.search.view.searchResult;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import search.ui.FilterListAdapter;
import search.ui.FilterValuesAdapter;
import analytics3.AnalyticsTracker;
import app.lifecycle.BaseFragment;
import app.ui.binding.SearchResultFilterBinding;
import app.di.ServiceLocator;
import es.velvitro.digcomp.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import animation.CustomAnimator;
import recycler.LineDividerDecoration;
import schedulers.SchedulerProvider;
import util.AppUtils;
import rx.Observable;

public class SearchFiltersFragment extends BaseFragment implements SearchResultView.FilterView, TextWatcher {

    /**
     * Saved in onAttach and used for the layout managers and the divider decoration.
     */
    private Context context;

    /**
     * Held per instance: set by newInstance, or taken from the parent in onAttach, so it lives no
     * longer than this fragment.
     */
    private SearchFiltersCallback callback;

    private SearchResultFilterBinding binding;

    /**
     * Index of the child in searchFilterList that scrollToSelected returns to; showFilterValues
     * and setScrollPosition set it.
     */
    private int scrollPosition = 0;

    /**
     * Implemented by the host: getFilterAdapter supplies the top-level filter list, and
     * hasAvailabilityOptions decides whether the sort controls are shown.
     */
    public interface SearchFiltersCallback {
        void onResetFilters();
        void onApplyFilters();
        RecyclerView.Adapter getFilterAdapter();
        void onShowAllChanged(boolean showAll);
        boolean hasAvailabilityOptions();
    }

    /**
     * Leaves the drill-down and returns to the filter list. Clearing the text in resetSearchView
     * fires afterTextChanged, which filters the current adapter with "". A FilterValuesAdapter is
     * then collapsed to four. Any other adapter is cast to FilterListAdapter, rebound with a fresh
     * layout manager and animator, has its filtering reset, and has its value adapter collapsed.
     */
    private void setupFilterList() {
        binding.textToolbar.setText(getString(R.string.STRING_SEARCH_FILTERS_TITLE));
        resetSearchView();
        if (binding.searchFilterFacets.getAdapter() != null) {
            if (binding.searchFilterFacets.getAdapter() instanceof FilterValuesAdapter) {
                ((FilterValuesAdapter) binding.searchFilterFacets.getAdapter()).collapseToFour();
            } else {
                binding.searchFilterFacets.setLayoutManager(new LinearLayoutManager(context));
                binding.searchFilterFacets.setAdapter(binding.searchFilterFacets.getAdapter());
                binding.searchFilterFacets.setItemAnimator(new DefaultItemAnimator());
                ((FilterListAdapter) binding.searchFilterFacets.getAdapter()).resetFilteredFilters();
                ((FilterListAdapter) binding.searchFilterFacets.getAdapter()).getValueAdapter().collapseToFour();
            }
        }
    }

    /**
     * The callback is kept only on the instance and not in a Bundle, so a fragment the system
     * recreates depends on onAttach to find it again.
     */
    public static SearchFiltersFragment newInstance(SearchFiltersCallback callback) {
        SearchFiltersFragment fragment = new SearchFiltersFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Binds the top-level filter list. The adapter is only set when the callback exists and
     * returns one; otherwise the list keeps whatever adapter it had.
     */
    private void setupResultsList() {
        binding.searchFilterList.setLayoutManager(new LinearLayoutManager(context));

        if (callback != null && callback.getFilterAdapter() != null) {
            binding.searchFilterList.setAdapter(callback.getFilterAdapter());
        }
        binding.searchFilterList.setItemAnimator(new CustomAnimator());

        binding.searchFilterList.addItemDecoration(new LineDividerDecoration(context, R.drawable.line_divider_8));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent that is a SearchResultView always replaces the callback, even one passed to
        // newInstance, and the cast requires that parent to also implement SearchFiltersCallback.
        // Any other parent implementing the callback is used only when none was given.
        if (getParentFragment() instanceof SearchResultView) {
            callback = (SearchFiltersCallback) getParentFragment();
        } else if (callback == null && getParentFragment() instanceof SearchFiltersCallback) {
            callback = (SearchFiltersCallback) getParentFragment();
        }
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SearchResultFilterBinding.inflate(inflater, container, false);

        // On tablets the apply button gets no click listener here.
        if (!AppUtils.isTablet()) {
            binding.buttonFilter.setOnClickListener(this::onApplyClicked);

        }

        scheduleFocus();

        binding.buttonRemoveFilters.setOnClickListener(this::onResetClicked);
        binding.icCloseFilter.setOnClickListener(this::onCloseClicked);

        // The radio button and its label text each select the same option: the first pair selects
        // "show all", the second pair selects "show available".
        binding.radioButtonShowAll.setOnClickListener(this::onSortAscClicked);
        binding.allTitlesValue.setOnClickListener(this::onSortAscIconClicked);
        binding.availableTitlesValue.setOnClickListener(this::onSortDescClicked);
        binding.radioButtonShowAvailable.setOnClickListener(this::onSortDescIconClicked);

        return binding.getRoot();
    }

    /**
     * Inside the drill-down, closing returns to the filter list. From the filter list, closing
     * applies the filters through the callback.
     */
    public void handleClose() {
        if (binding.containerFiltersFacets.getVisibility() == View.VISIBLE) {
            setupFilterList();
        } else {
            callback.onApplyFilters();
        }
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void scheduleFocus() {
        if (binding.textToolbar != null) {
            // View.postDelayed runs on the UI thread, 500 ms after this call.
            binding.textToolbar.postDelayed(this::focusSearchField, 500L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.textSearch.addTextChangedListener(this);
        setHasOptionsMenu(true);
        // prepareFiltersTask runs on the background scheduler. Both steps post their view work
        // back with runOnUiThread, so only the callback's hasAvailabilityOptions query runs off
        // the UI thread.
        Observable
                .fromCallable(this::prepareFiltersTask)
                .subscribeOn(SchedulerProvider.background())
                .subscribe();
    }

    private void onCloseClicked(View view) {
        handleClose();
    }

    private void onResetClicked(View view) {
        resetFilters();
    }

    private void onSortAscClicked(View view) {
        selectAscending();
    }

    private void onSortAscIconClicked(View view) {
        selectAscending();
    }

    private void onSortDescClicked(View view) {
        selectDescending();
    }

    private void onSortDescIconClicked(View view) {
        selectDescending();
    }

    private void onApplyClicked(View view) {
        callback.onApplyFilters();
        ServiceLocator.get(AnalyticsTracker.class).track("EVENT_APPLY_FILTERS");
    }


    private Boolean prepareFiltersTask() throws Exception {
        refreshResultsList();
        refreshFilterVisibility();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        super.onHiddenChanged(visible);
        if (!visible) {
            refreshFilterVisibility();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Re-filters whichever adapter the drill-down list holds, using the full current text from the
     * field rather than the Editable argument.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (binding.searchFilterFacets.getAdapter() != null) {
            if (binding.searchFilterFacets.getAdapter() instanceof FilterValuesAdapter) {
                ((FilterValuesAdapter) binding.searchFilterFacets.getAdapter()).filterValues(binding.textSearch.getText().toString());
            } else {
                ((FilterListAdapter) binding.searchFilterFacets.getAdapter()).filterFilters(binding.textSearch.getText().toString());
            }
        }
    }

    @Override
    public void showFilterValues(String title, RecyclerView.Adapter adapter, int originalPosition) {
        scrollPosition = originalPosition;
        binding.containerFilters.setVisibility(View.GONE);
        binding.containerFiltersFacets.setVisibility(View.VISIBLE);
        binding.searchFilterFacets.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.searchFilterFacets.setAdapter(adapter);
        binding.searchFilterFacets.setItemAnimator(new DefaultItemAnimator());
        binding.textToolbar.setText(title);
    }

    @Override
    public void setFilterLoading(boolean loading) {
        // The reloading view is hidden while loading is true and shown when it is false. When
        // loading starts with the drill-down open, the panel returns to the filter list first; a
        // scroll back to the remembered filter is then scheduled.
        if (isAdded()) {
            binding.reloadingFilterView.setVisibility(loading ? View.GONE : View.VISIBLE);
            if(loading) {
                if(binding.containerFiltersFacets.getVisibility() == View.VISIBLE) {
                    resetSearchView();
                    binding.textToolbar.setText(getString(R.string.STRING_SEARCH_FILTERS_TITLE));
                }
                scheduleScroll();
            }
        }
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        if (isAdded()) {
            binding.reloadingFilterView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }

    public void refreshFilters() {
        refreshResultsList();
        refreshFilterVisibility();
    }

    private void focusSearchField() {
        binding.textToolbar.requestFocus();
        binding.textToolbar.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the UI thread.
     */
    private void scheduleScroll() {
        new Handler().postDelayed(this::scrollToSelected, 500L);
    }

    /**
     * The child's y inside the list plus the list's y inside the scroll container gives the
     * target. For example, a child at 120 px in a list placed 300 px down scrolls to 420.
     * getChildAt only covers laid-out children, so an index out of range yields null, and the
     * exception is swallowed without scrolling.
     */
    private void scrollToSelected() {
        try {
            float y = binding.searchFilterList.getChildAt(scrollPosition).getY() + binding.searchFilterList.getY();
            binding.containerFilters.smoothScrollTo(0, (int) y);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows or hides all five sort controls together: the heading, both radio buttons and both
     * labels.
     */
    private void setSortVisibility(boolean hasSort) {
        binding.textView.setVisibility(hasSort ? View.VISIBLE : View.GONE);
        binding.radioButtonShowAll.setVisibility(hasSort ? View.VISIBLE : View.GONE);
        binding.radioButtonShowAvailable.setVisibility(hasSort ? View.VISIBLE : View.GONE);
        binding.allTitlesValue.setVisibility(hasSort ? View.VISIBLE : View.GONE);
        binding.availableTitlesValue.setVisibility(hasSort ? View.VISIBLE : View.GONE);
    }

    private void refreshFilterVisibility() {
        applySortVisibility(callback.hasAvailabilityOptions());
    }

    private void refreshResultsList() {
        if(isAdded()) {
            runOnUiThread(this::setupResultsList);
        }
    }

    private void selectAscending() {
        binding.radioButtonShowAll.setChecked(true);
        binding.radioButtonShowAvailable.setChecked(false);
        callback.onShowAllChanged(true);
    }

    /**
     * Unlike selectAscending, this also calls setFilterLoading(false), which makes the reloading
     * view visible.
     */
    private void selectDescending() {
        binding.radioButtonShowAll.setChecked(false);
        binding.radioButtonShowAvailable.setChecked(true);
        callback.onShowAllChanged(false);
        setFilterLoading(false);
    }

    private void applySortVisibility(boolean hasSort) {
        runOnUiThread(() -> setSortVisibility(hasSort));
    }

    public void resetFilters() {
        callback.onResetFilters();
    }

    private void resetSearchView() {
        binding.textSearch.setText("");
        binding.containerFiltersFacets.setVisibility(View.GONE);
        binding.containerFilters.setVisibility(View.VISIBLE);
    }
}
