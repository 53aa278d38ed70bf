/*
 * Hosts search results inside a fragment. It inflates a frame holding the search-result toolbar
 * layout, sets that toolbar as the activity's action bar, and stacks the results list, or a
 * not-found screen, onto a secondary container through the child fragment manager's back stack.
 * Parameters arrive in onAttach or later through showResults. In onAttach they come from a
 * SearchView parent, from list data in the arguments converted to SearchResults, or from
 * PreferencesManager under the "preference_id" argument. Each accepted set builds a new
 * SearchResultsPresenter. Back presses walk into nested panes before popping this fragment's stack
 * or the navigation graph. The title comes from getTitle and is applied only while the fragment
 * isn't hidden.
 */
package velvitro.reader.search.view.searchResult;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import androidx.appcompat.app.AppCompatActivity;
import analytics3.AnalyticsTracker;
import app.lifecycle.BaseFragment;
import app.preferences.PreferencesManager;
import app.preferences.ViewExtensionsKt;
import app.di.ServiceLocator;
import es.velvitro.digcomp.R;
import app.search.SearchNotFoundFragment;
import app.userlists.SecondaryPaneFragment;
import search.presenter.SearchPresenter;
import search.presenter.SearchResultsPresenter;
import analytics.ScreenType;
import searchview.SearchView;
import fragments.BackNavigable;
import fragments.SplitFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;
import velvitro.reader.cyraVel.view.intent.AddCyraVelIntent;
import velvitro.reader_kotlin.ui.history.views.HistoryFragment;
import velvitro.reader_kotlin.ui.lists.models.RecordUI;
import velvitro.reader_kotlin.ui.lists.models.SearchFilterUI;
import velvitro.reader_kotlin.ui.lists.models.SearchFilterValueUI;
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi;
import velvitro.reader_kotlin.ui.lists.views.UserListsFragment;

public class SearchResultFragment extends BaseFragment implements SearchResultView, SearchView {

    /**
     * Fetched from ServiceLocator when the class is initialized, so the locator must already
     * provide AnalyticsTracker by then.
     */
    private static final AnalyticsTracker logger = ServiceLocator.get(AnalyticsTracker.class);
    /**
     * Set by setPageIndex; when non-empty, it takes priority over everything else in getTitle.
     */
    private String titleOverride;

    private SearchResultsPresenter resultsPresenter;
    private SearchPresenter searchPresenter;

    /**
     * onAttach sets at most one of these two, depending on the parent's type; openSuggestedRecord
     * tries them in this order.
     */
    private SplitFragment searchFragment;
    private SecondaryPaneFragment listFragment;
    private FrameLayout errorView;
    private FrameLayout mainFrame;
    private View disconnectionView;
    private SearchResultListFragment resultsFragment;
    private SearchResultParameters parameters;
    /**
     * Taken from the "search_value_type" argument in loadResults and copied into the parameters
     * that showResults builds.
     */
    private String searchType;

    /**
     * A sort order requested before the results list existed; showSearchResultsFragment applies it
     * to the new list and clears it.
     */
    private Pair<String, String> pendingSearch = null;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_main_item, viewGroup, false);
        errorView = view.findViewById(R.id.container_error_view);
        disconnectionView = LayoutInflater.from(activity).inflate(R.layout.view_disconnection, viewGroup, false);
        mainFrame = view.findViewById(R.id.main_framelayout);

        // The search-result layout, including its toolbar, lives as the first child of mainFrame,
        // which is what setFilterPanelHidden hides and shows.
        View layout = LayoutInflater.from(activity).inflate(R.layout.activity_search_result, null, false);
        Toolbar toolbar = layout.findViewById(R.id.toolbar);
        ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
        mainFrame.addView(layout);

        showSearchResultsFragment();

        // Enabled from the start, so back presses go here first while this fragment's lifecycle
        // owner is active; the panes handle it first and the nav stack is popped when they don't or
        // when the last pane was popped.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Trace: if no pane handled the press, the nav stack is popped. If a pane handled
                // it by popping the last pane, the nav stack is also popped. Only when a pane
                // handled it and one is still shown does the press end here.
                if (!SearchResultFragment.this.handleBackPress() || !isSecondaryFragmentShown()) {
                    NavHostFragment.findNavController(SearchResultFragment.this).popBackStack();
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return view;
    }

    private void showSearchResultsFragment() {
        logger.track("DASHBOARD_MENU_SEARCH_RESULT");
        // Without parameters nothing is shown; the list is only created once onAttach or showResults has
        // supplied them.
        if (parameters != null) {
            // The list fragment is reused across calls, and showSecondaryFragment skips adding it
            // when it is already added.
            if(resultsFragment == null) {
                resultsFragment = SearchResultListFragment.newInstance();
            }
            if(pendingSearch != null) {
                resultsFragment.selectSort(pendingSearch);
                pendingSearch = null;
            }
            showSecondaryFragment(resultsFragment, SearchResultListFragment.class.getName());
        }
    }

    /**
     * When no pane is shown yet, the main frame is hidden. Otherwise the current pane's view is
     * hidden from accessibility, so only the new pane on top is read. The pane is pushed under its
     * tag so back pops it, and executePendingTransactions makes it present at once, so
     * isSecondaryFragmentShown is true right after.
     */
    private void showSecondaryFragment(Fragment fragment, String tag) {
        if(!isSecondaryFragmentShown()) {
            setFilterPanelHidden(true);
        } else if(getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).getView() != null) {
            getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (isAdded() && !fragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.secondary_framelayout,
                            fragment,
                            tag)
                    .addToBackStack(tag)
                    .commit();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    private boolean isSecondaryFragmentShown() {
        return isAdded() && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout) != null && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).isAdded();
    }

    /**
     * Returns null when there are no arguments or no "preference_id" entry.
     */
    private SearchResultParameters getPreferenceParameters() {
        BaseBundle arguments = getArguments();
        PreferencesManager preferences = ServiceLocator.inject(PreferencesManager.class).getValue();
        String id = arguments != null ? arguments.getString("preference_id") : null;
        return id != null ? preferences.getSearchResultParameters(id) : null;
    }

    /**
     * Callers reach here only with non-null arguments that carry the list payload. Removing the
     * payload means a later onAttach won't convert it again; where no earlier branch matches,
     * onAttach reads back the copy stored here under "preference_id".
     */
    private void saveParameters(SearchResultParameters parameters) {
        Bundle arguments = getArguments();
        arguments.remove("search_value_listas");
        setArguments(arguments);

        PreferencesManager preferences = ServiceLocator.inject(PreferencesManager.class).getValue();
        String id = arguments.getString("preference_id");
        preferences.setSearchResultParameters(parameters, id);
    }


    /**
     * Runs after a snackbar is shown (posted to the UI thread) and forces a full refresh of the
     * list if it exists.
     */
    private void reloadResults() {
        if (resultsFragment != null) {
            resultsFragment.refresh(true, true);
        }
    }

    /**
     * Same refresh as reloadResults, triggered when the snackbar is hidden.
     */
    private void reloadResultsAgain() {
        if(resultsFragment != null) {
            resultsFragment.refresh(true, true);
        }
    }

    /**
     * A null set is ignored, leaving the previous parameters and presenter in place; each non-null
     * set gets its own presenter, which getPresenter returns.
     */
    private void updateParameters(SearchResultParameters parameters) {
        if(parameters != null) {
            this.parameters = parameters;
            resultsPresenter = new SearchResultsPresenter(this, parameters);
        }
    }

    @Override
    public void selectSort(Pair<String, String> order) {
        if (resultsFragment != null) {
            resultsFragment.selectSort(order);
        } else {
            pendingSearch = order;
        }
    }

    @Override
    public void setParameters(SearchResultParameters parameters) {
        new AddCyraVelIntent(activity, parameters).startForResult();
    }

    @Override
    public void showResults(String libraryId, String title, SearchFilterValue authorFilter, String searchKey, SearchResults searchResults, SearchFilter collectionFilter, boolean isWithContent, boolean isOnlyAvailableActivated, boolean isExactActivated, Map<SearchFilter, SearchFilterValue> selectedFilters, Pair<String, String> sort) {
        updateParameters(new SearchResultParameters(libraryId, title, authorFilter, searchKey, selectedFilters, searchResults, collectionFilter, searchType, isWithContent, isOnlyAvailableActivated, isExactActivated, sort));
        setResultsVisible(true);
        showSearchResultsFragment();
        searchIfNeeded(getTitle());
    }

    @Override
    public SearchResultParameters getParameters() {
        return parameters;
    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmptyResults() {

    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void onFiltersApplied() {

    }

    @Override
    public void openSuggestedRecord(String catalogId) {
        if(searchFragment != null) {
            searchFragment.openRecord(catalogId, ScreenType.SEARCH_SUGGEST);
        } else if(listFragment != null) {
            listFragment.openRecord(catalogId, ScreenType.SEARCH_SUGGEST, false);
        }
    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void openRecord(Record record) {
        // A non-empty publication id leads to the user-list detail screen, with the id parsed as
        // an int; a non-numeric id throws NumberFormatException. Any other record opens the record
        // graph by its title.
        if (record.getPublication()!= null && (record.getPublication().getId()) != null && !record.getPublication().getId().isEmpty()) {
            NavHostFragment.findNavController(SearchResultFragment.this).navigate(SearchResultFragmentDirections.Companion.actionSearchResultFragmentToUserListDetailFragment(Integer.parseInt(record.getPublication().getId())));
        } else {
            NavHostFragment.findNavController(SearchResultFragment.this).navigate(
                    SearchResultFragmentDirections.Companion.actionSearchResultFragmentToRecordNavGraph(
                            record.getTitle(),
                            ScreenType.SEARCH_SUGGEST.getTypeRegister(),
                            null,
                            null,
                            false,
                            false,
                            null));
        }
    }

    @Override
    public void hideSnackbar() {
        super.hideSnackbar();
        runOnUiThread(this::reloadResultsAgain);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this).getPreviousBackStackEntry();
        SearchResultParameters preferenceParameters = getPreferenceParameters();

        if (getParentFragment() instanceof SearchView) {
            updateParameters(((SearchView) getParentFragment()).getParameters());
        }

        if (getParentFragment() instanceof SplitFragment) {
            searchFragment = (SplitFragment) getParentFragment();
        } else if (getParentFragment() instanceof SecondaryPaneFragment) {
            listFragment = (SecondaryPaneFragment) getParentFragment();

            // Only for list or history parents that pass a payload; the converted results are
            // stored before being applied.
            if ((getParentFragment() instanceof UserListsFragment || getParentFragment() instanceof HistoryFragment) && getArguments() != null && getArguments().containsKey("search_value_listas")) {
                SearchResults results = toSearchResults((SearchResultUi) getArguments().getParcelable("search_value_listas"));
                SearchResultParameters listParameters = new SearchResultParameters("", "", null, "", new HashMap<>(), results, null, "", false, false, false, new Pair<>("", ""));
                saveParameters(listParameters);
                updateParameters(listParameters);
            }
        } else if (backStackEntry != null && backStackEntry.getDestination().getLabel() != null && (backStackEntry.getDestination().getLabel().equals("UserListsFragment") || backStackEntry.getDestination().getLabel().equals("HistoryFragment"))) {
            if ((getArguments() != null) && (getArguments().containsKey("search_value_listas")) && (getArguments().getParcelable("search_value_listas") != null)) {
                SearchResults results = toSearchResults((SearchResultUi) getArguments().getParcelable("search_value_listas"));
                SearchResultParameters parameters = new SearchResultParameters("", "", null, "", new HashMap<>(), results, null, "", false, false, false, new Pair<>("", ""));
                updateParameters(parameters);
                saveParameters(parameters);
            }
        } else if (getArguments() != null && getArguments().containsKey("search_value_lists_preference") && getArguments().getBoolean("search_value_lists_preference")) {
            updateParameters(getPreferenceParameters());
        } else if (getArguments() != null && getArguments().containsKey("search_value_listas") && getArguments().getParcelable("search_value_listas") != null) {
            SearchResults results = toSearchResults((SearchResultUi) getArguments().getParcelable("search_value_listas"));
            // Only this branch reads a flag from the arguments: "is_only_LE", which is false when
            // absent.
            SearchResultParameters parameters = new SearchResultParameters("", "", null, "", new HashMap<>(), results, null, "", false, false, getArguments().getBoolean("is_only_LE", false), new Pair<>("", ""));
            updateParameters(parameters);
            saveParameters(parameters);
        } else if (preferenceParameters != null) {
            updateParameters(preferenceParameters);
        }
    }

    /**
     * A null input yields an empty SearchResults. Filters default to an empty array, while records
     * and ids stay unset when their lists are null. For example, a UI object with total 5, null
     * filters and two record ids gives total 5, zero filters and ids of length 2.
     */
    private SearchResults toSearchResults(SearchResultUi searchResultsUI) {
        SearchResults searchResults = new SearchResults();

        if (searchResultsUI == null) {
            return searchResults;
        }

        searchResults.setTotal(searchResultsUI.getTotal());

        if (searchResultsUI.getFilters() != null) {
            searchResults.setFilters(toSearchFilters(searchResultsUI.getFilters()));
        } else {
            searchResults.setFilters(new SearchFilter[0]);
        }

        if (searchResultsUI.getRecords() != null) {
            searchResults.setRecords(toRecords(searchResultsUI.getRecords()));
        }

        if (searchResultsUI.getRecordIds() != null) {
            searchResults.setIds(toIntArray(searchResultsUI.getRecordIds()));
        }

        return searchResults;
    }

    private SearchFilter[] toSearchFilters(List<SearchFilterUI> listDatas) {
        SearchFilter[] filters = new SearchFilter[listDatas.size()];

        for (int i = 0; i < listDatas.size(); i++) {
            filters[i] = new SearchFilter(listDatas.get(i).getLabel(), listDatas.get(i).getName(), toFilterValues(listDatas.get(i).getValues()));
        }

        return filters;
    }

    private SearchFilterValue[] toFilterValues(List<SearchFilterValueUI> listFilters) {
        SearchFilterValue[] values = new SearchFilterValue[listFilters.size()];

        for (int i = 0; i < listFilters.size(); i++) {
            // A null value count becomes 0.
            values[i] = new SearchFilterValue(listFilters.get(i).getName(), listFilters.get(i).getNameToShow(), listFilters.get(i).getValue() == null ? 0 : listFilters.get(i).getValue());
        }

        return values;
    }

    private Record[] toRecords(List<RecordUI> listRecords) {
        Record[] records = new Record[listRecords.size()];

        for (int i = 0; i < listRecords.size(); i++) {
            records[i] = new Record(listRecords.get(i));
        }

        return records;
    }

    private int[] toIntArray(List<Integer> listIds) {
        int[] ids = new int[listIds.size()];

        for (int i = 0; i < listIds.size(); i++) {
            // Each Integer is unboxed, so a null element throws NullPointerException.
            ids[i] = listIds.get(i);
        }

        return ids;
    }

    @Override
    public void clearFilters() {
        // Requires the results list to exist, that is, parameters were set and
        // showSearchResultsFragment ran; the same holds for updateFilterCount, getFilterView and
        // getSearchStateView.
        resultsFragment.clearFilters();
    }

    @Override
    public void updateFilterCount(int count) {
        resultsFragment.updateFilterCount(count);
    }

    public void setResultsVisible(boolean visible) {
    }

    /**
     * Hiding removes the main frame and hides its first child from accessibility. Showing restores
     * both and refreshes the title.
     */
    private void setFilterPanelHidden(boolean hidden) {
        if (mainFrame != null) {
            mainFrame.getChildAt(0).setImportantForAccessibility(hidden ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            mainFrame.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }

        if(!hidden) {
            refreshTitleState();
        }
    }

    /**
     * With a pane shown, the loop stops at the innermost SplitFragment (or the top pane if its
     * child isn't one). That fragment handles the press when it is BackNavigable and canGoBack
     * returns true. Otherwise its own child stack is popped if it holds more than one fragment.
     * Failing both, this fragment's stack is popped and the new top pane becomes the target. The
     * remaining pane is told it is shown again; with none left, the main frame returns. With no
     * pane, the main frame is hidden only while the back stack is non-empty.
     */
    public boolean handleBackPress() {
        boolean handled = isSecondaryFragmentShown();
        if(handled) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            Fragment parent;

            //Handle nested SplitFragments
            do {
                parent = fragment;
                fragment = fragment.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            } while(fragment instanceof SplitFragment);

            handled = parent instanceof BackNavigable && ((BackNavigable) parent).canGoBack() ;
            if(!handled) {
                handled = parent.getChildFragmentManager().getFragments().size() > 1 && parent.getChildFragmentManager().popBackStackImmediate();
            }

            if(!handled) {
                handled = getChildFragmentManager().popBackStackImmediate();
                parent = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            }

            if(parent != null && parent.isAdded()) {
                parent.onHiddenChanged(false);
            } else {
                setFilterPanelHidden(false);
            }
        } else {
            setFilterPanelHidden(getChildFragmentManager().getBackStackEntryCount() > 0);
        }

        return handled;
    }

    @Override
    public SearchResultView.FilterView getFilterView() {
        return resultsFragment.getFilterView();
    }

    @Override
    public SearchResultView.SearchStateView getSearchStateView() {
        return resultsFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title whenever the fragment resumes.
        searchIfNeeded(getTitle());
    }

    @Override
    public void hideLoading() {
        loadResults();
    }

    @Override
    public SearchResultsPresenter getPresenter() {
        return resultsPresenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // searchPresenter is created only on this path, when onAttach produced no parameters;
        // loadResults and showNotFound rely on it.
        if (parameters == null) {
            setResultsVisible(false);
            searchPresenter = new SearchPresenter(this);
            searchPresenter.onConnectivityChanged(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadResults(){
        if (getArguments() != null && getArguments().containsKey("search_value_records_id") && getArguments().getString("search_value_records_id") != null) {
            searchPresenter.searchByCollection(getArguments().getString("search_value_records_id"), getArguments().getString("search_value_title"));
        }
        else if (getArguments().containsKey("search_value_subject")) {
            searchType = getArguments().getString("search_value_type");
            searchPresenter.selectFacetValue(
                    getArguments().getString("search_value_subject"),
                    searchType,
                    getString(R.string.REUSABLE_KEY_SERIES));
        }
        else if (getArguments().containsKey("search_value_catalog_id")) {
            searchPresenter.searchWithQuery(
                    getArguments().getString("search_value_catalog_id"),
                    getArguments().getString("search_value_title"));
        } else if (getArguments().getString("search_value_records_id") != null){
            searchPresenter.searchByCollection(getArguments().getString("search_value_records_id"), getArguments().getString("search_value_title"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showNotFound(boolean finish) {
        showSecondaryFragment(SearchNotFoundFragment.getInstance(), SearchNotFoundFragment.class.getName());

        if(searchPresenter.getLastParameters().isFiltersAvailable()) {
            searchIfNeeded(getArguments().getString("search_value_title"));
        }
    }

    @Override
    public void showSnackbar(String message) {
        super.showSnackbar(message);
        runOnUiThread(this::reloadResults);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        if (isDetached())
            return;

        if (isAdded() && getContext() != null) {
            String title;
            if(pageIndex == 1) {
                title = getContext().getString(R.string.STRING_SEARCH_RESULT_TITLE);
            } else {
                title = getContext().getString(R.string.STRING_SEARCH_RESULTS_TITLE);
            }

            titleOverride = String.format(title, pageIndex);
            if(!resultsFragment.isHidden()) {
                searchIfNeeded(getTitle());
            }
        }
    }

    @Override
    public String getTitle() {
        if(titleOverride != null && !titleOverride.isEmpty()) {
            return titleOverride;
        }

        String titleSearch = "";
        if (getArguments() != null) {
            if (getArguments().containsKey("search_value_title") && !getArguments().getString("search_value_title").isEmpty()) {
                titleSearch = getArguments().getString("search_value_title");
            } else if(parameters != null && getContext() != null) {
                String title;
                if(parameters.getResults().getTotal() == 1) {
                    title = getContext().getString(R.string.STRING_SEARCH_RESULT_TITLE);
                } else {
                    title = getContext().getString(R.string.STRING_SEARCH_RESULTS_TITLE);
                }

                titleSearch = String.format(title, ViewExtensionsKt.stripDecimalPoint(Integer.toString(parameters.getResults().getTotal())));
            }
        } else if(titleOverride != null) {
            titleSearch = titleOverride;
        }
        return titleSearch;
    }

    /**
     * Only sets the title, and only while the fragment is not hidden; no search is started here.
     */
    private void searchIfNeeded(String title) {
        if(!isHidden()) {
            setTitle(title);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        searchIfNeeded(getTitle());
    }

    @Override
    public String getSearchHint() {
        return "";
    }
}
