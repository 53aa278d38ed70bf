/*
 * Shows a paged result list with facet filtering and sorting. It is built from a
 * SearchResultParameters and seeds a SearchResultsAdapter and a FilterListAdapter from the view's
 * parameters. Sort changes, tab position changes, availability toggles and page requests each
 * issue a searchPaged call built from offset, pageSize, sort, facet string and base query.
 * Responses arrive in onCountResults, which feeds both adapters and records whether the page was
 * short, which stops further paging. Thema values are grouped under the configured first-level
 * nodes by code prefix.
 */
package search.presenter;

import app.config.AppConfiguration;
import app.di.ServiceLocator;
import app.network.CookieHelper;
import app.preferences.PreferencesManager;
import app.repository.LocalFileDataSource;
import app.search.callback.SearchCountListener;
import app.search.callback.SearchFilterItemListener;
import app.search.callback.CallbackSearchService;
import util.AppUtils;
import search.ui.FilterListAdapter;
import search.ui.FilterValuesAdapter;
import search.ui.SearchFacetAdapter;
import search.ui.SearchFilterContract;
import search.ui.SearchResultsAdapter;

import app.config.HomeFilter;
import app.config.FirstLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;
import velvitro.reader.search.view.searchResult.SearchResultView;

public class SearchResultsPresenter implements SearchFilterContract.HistoryListener,
        SearchCountListener, SearchResultView.SortOptionListener, SearchFilterContract.SuggestionListener,
        SearchFilterItemListener {

    private final PreferencesManager recordService = (PreferencesManager)
            ServiceLocator.inject(PreferencesManager.class).getValue();
    private final AppConfiguration settings;
    private final CallbackSearchService searchService = new CallbackSearchService();

    private final SearchResultView view;
    private final SearchResultParameters parameters;

    /**
     * Read from the same configuration flag as the other presenter; passed to updateResults except
     * for the initial facet-search fill.
     */
    private final boolean offline;
    /**
     * Fixed at construction; it is both the requested page length and the threshold for
     * lastPageShort.
     */
    private final int pageSize;
    private SearchResultsAdapter presenter;
    /**
     * Becomes true once a response holds fewer ids than pageSize; loadNextPage then does nothing.
     */
    private boolean lastPageShort = false;
    /**
     * Passed to updateResults; only loadNextPage sets it true, and the reset paths set it false.
     */
    private boolean reloadRequested;
    private FilterListAdapter filterPresenter;
    private FilterListAdapter themaPresenter;
    private FilterValuesAdapter currentFilterSet;
    /**
     * Starts true. When set false, buildFilterQuery appends the availability facet to the facet
     * string.
     */
    private boolean availabilityOnly = true;
    private String sortField = "";
    private String sortOrder = "";
    /**
     * Holds the value last passed to loadNextPage, or 0 after a reset.
     */
    private int offset = 0;

    /**
     * pageSize must be assigned before initPresenters, which compares the first result count with
     * it. The view is given a sort selection only when the incoming sort field is non-empty.
     */
    public SearchResultsPresenter(SearchResultView view, SearchResultParameters parameters) {
        this.view = view;
        this.parameters = parameters;
        this.settings = ServiceLocator.inject(LocalFileDataSource.class).getValue().getConfiguration();
        this.offline = settings.getShowMelleRix();
        if (!parameters.getSortPair().first.isEmpty()) {
            view.selectSort(parameters.getSortPair());
        }
        this.pageSize = AppUtils.getPaddingLarge();
        initPresenters();
    }

    /**
     * Uses only the first value of each selected filter. For example, key format_facet_ss with
     * first value Ebook adds format_facet_ss:"Ebook"; to the string. filterPresenter must exist,
     * so initPresenters has to have found view parameters.
     */
    private String buildFilterQuery() {
        String facetParameters = "";
        for (SearchFilter filter : filterPresenter.getSelectedFilters()) {
            facetParameters = facetParameters
                    .concat(filter.getKey()
                            .concat(":\"").concat(filter.getValueName(0)))
                    .concat("\";");
        }
        if (!availabilityOnly) {
            facetParameters = facetParameters.concat("availability_facet_ss:\"Disponible\";");
        }
        return facetParameters;
    }

    /**
     * The raw query is searched only for a plain search with no search key and no title; otherwise
     * the base query is empty.
     */
    private String buildBaseQuery() {
        if (parameters.getSearchKey().isEmpty() && parameters.getTitle().isEmpty()) {
            return parameters.getQuery();
        }
        return "";
    }

    /**
     * Does nothing when the view has no parameters, which leaves presenter and filterPresenter
     * null. The filter list's query label is the plain query, or the value name when a value
     * arrived without its filter. The constructor's filter selection is then added and the
     * response facets loaded.
     */
    private void initPresenters() {
        if (view.getParameters() != null) {
            lastPageShort = view.getParameters().getResults().getIds().length < pageSize;
            if (null == presenter) {
                presenter = new SearchResultsAdapter(this);
            }
            if (isFacetSearch()) {
                presenter.updateResults(view.getParameters().getResults(), reloadRequested, false);
            } else {
                presenter.updateResults(view.getParameters().getResults(), reloadRequested, offline);
            }
            String userQuery = "";
            if (view.getParameters().getTitle().isEmpty() &&
                    view.getParameters().getSearchKey().isEmpty()) {
                userQuery = view.getParameters().getQuery();
            }
            if (view.getParameters().getFilter() == null &&
                    view.getParameters().getFilterValue() != null) {
                userQuery = view.getParameters().getFilterValue().getName();
            }
            if (null == filterPresenter) {
                filterPresenter = new FilterListAdapter(userQuery, this, false, false,
                        view.getParameters().getSelectedFilters());
            }
            if (parameters.getFilter() != null && parameters.getFilterValue() != null) {
                filterPresenter.addSelection(parameters.getFilter(), parameters.getFilterValue());
            }
            if (view.getParameters() != null && view.getParameters().getResults() != null &&
                    view.getParameters().getResults().getFilters() != null) {
                filterPresenter.setFilters(view.getParameters().getResults().getFilters());
            }
        }
    }

    /**
     * Runs before onCountResults sets the new filters, so it counts the facet list from the
     * previous response.
     */
    private void updateLoadState() {
        view.getSearchStateView().setFilterButtonVisible(getResultsAdapter().getItemCount() > 0);
    }

    private void searchFacet(String value) {
        if (null != view.getFilterView()) {
            view.getFilterView().setFilterLoading(false);
        }
        searchService.searchWithFilters(value, buildFilterQuery(), buildBaseQuery(),
                view.getParameters(), this);
    }

    /**
     * An empty sort field becomes "relevance:desc"; field title with order asc becomes
     * "title:asc". Filtering is disabled until a response or error re-enables it.
     */
    private void loadResults() {
        if (null != view.getFilterView()) {
            view.getFilterView().setFilterEnabled(false);
        }
        searchService.searchPaged(offset,
                pageSize,
                sortField.isEmpty() ? "relevance:desc" : sortField.concat(":").concat(sortOrder),
                buildFilterQuery(), buildBaseQuery(), view.getParameters(), availabilityOnly, this);
    }

    /**
     * Only sorting goes through here; it is the one path that also empties the result adapter.
     */
    private void resetPaging() {
        offset = 0;
        reloadRequested = false;
        view.getSearchStateView().setProgressState(false, true);
        presenter.clearResults();
    }

    @Override
    public void onError(String message) {
        if (null != view.getFilterView()) {
            view.getFilterView().setFilterEnabled(true);
        }
        if (!CookieHelper.isNetworkAvailable()) {
            view.showNoConnection();
        } else {
            view.showError(message);
        }
    }

    /**
     * Synchronized on this presenter. Facets are replaced only when the response has some, so an
     * empty facet list keeps the earlier filters.
     */
    @Override
    public synchronized void onCountResults(SearchResults results) {
        updateLoadState();
        if (null != view.getFilterView()) {
            view.getFilterView().setFilterEnabled(true);
        }
        presenter.updateResults(results, reloadRequested, offline);
        if (results.getFilters().size() > 0) {
            filterPresenter.setFilters(results.getFilters());
        }
        lastPageShort = results.getIds().length < pageSize;
        view.onResultsLoaded();
        showResultCount(results.getTotal());
    }

    /**
     * Resets paging without clearing the adapter, then reloads.
     */
    @Override
    public void onPositionChanged(int i) {
        offset = 0;
        reloadRequested = false;
        loadResults();
        view.onPositionSelected(i);
    }

    @Override
    public void onSortSelected(String field, String order) {
        this.sortField = field;
        this.sortOrder = order;
        resetPaging();
        loadResults();
    }

    /**
     * Keeps the values adapter so a later onFilter call can update it.
     */
    @Override
    public void onSuggestionClicked(String suggest, String query, FilterValuesAdapter values,
                                    int themeCount) {
        this.currentFilterSet = values;
        searchFacet(suggest);
        view.getFilterView().showFilterValues(query, values, themeCount);
    }

    /**
     * currentFilterSet is set only by onSuggestionClicked or onHistoryItemClicked, and one of them
     * must run first.
     */
    @Override
    public void onFilter(SearchFilter filter) {
        if (null != view.getFilterView()) {
            view.getFilterView().setFilterLoading(true);
        }
        currentFilterSet.updateFilter(filter);
    }

    /**
     * The thema tree is built only on the first call; later calls just attach the new values
     * adapter.
     */
    @Override
    public void onHistoryItemClicked(String query, FilterValuesAdapter values, int themaCount) {
        List<SearchFilterValue> filterValues = values.getCurrentValues();
        HomeFilter theme = settings.getThemeFilter();
        this.currentFilterSet = values;
        if (null == themaPresenter) {
            themaPresenter = new FilterListAdapter(theme.getLabel(), this, false, true, new HashMap<>());
            List<SearchFilter> filters = new ArrayList<>();
            // Group the values under each first-level thema node whose code list matches a prefix of the value
            for (FirstLevel node : theme.getFirstLevel()) {
                List<SearchFilterValue> selectedValues = new ArrayList<>();
                for (SearchFilterValue filterValue : filterValues) {
                    int length = filterValue.getName().length();
                    // Tries every prefix from longest to shortest. For value ABC, the first
                    // criterion is checked for " ABC*", " AB*" and " A*". Each matching prefix
                    // adds the value once more, so a value matching two prefixes is listed twice.
                    for (int i = length; i > 0; i--) {
                        if (node.getCriteria().get(0).contains(" " + filterValue.getName().substring(0, i) + "*")) {
                            selectedValues.add(filterValue);
                        }
                    }
                }
                SearchFilterValue[] selectedValueArray = new SearchFilterValue[selectedValues.size()];
                for (int i = 0; i < selectedValues.size(); i++) {
                    selectedValueArray[i] = selectedValues.get(i);
                }
                // Nodes that collect no values get no filter entry.
                if (selectedValueArray.length > 0) {
                    filters.add(new SearchFilter(node.getLabel(), "thema_facet_ss", selectedValueArray));
                }
            }
            themaPresenter.setFilters(filters);
        }
        themaPresenter.setValueAdapter(values);
        view.getFilterView().showFilterValues(query, themaPresenter, themaCount);
    }

    @Override
    public void onRecordOpened(Record record) {
        if (!CookieHelper.isNetworkAvailable()) {
            view.showNoConnection();
        } else {
            view.openRecord(record);
        }
    }

    /**
     * An empty record list makes the view rerun the search with its own parameters.
     */
    @Override
    public void onRecordsEmpty() {
        view.reloadSearch(view.getParameters());
    }

    public SearchFacetAdapter getResultsAdapter() {
        return filterPresenter.getPresenter(false);
    }

    public FilterListAdapter getFilterPresenter() {
        return this.filterPresenter;
    }

    public SearchResultsAdapter getPresenter() {
        return presenter;
    }

    public boolean isOnlineSearch() {
        return settings.getShowAvailabilityFilter();
    }

    public boolean hasCollectionFilter() {
        return parameters.isExactMatch();
    }

    public boolean isFacetSearch() {
        return parameters.isFiltersAvailable();
    }

    /**
     * pageNumber is used directly as the new offset. A call is ignored after a short page or when
     * pageNumber is not greater than offset: with offset 24, loadNextPage(24) does nothing and
     * loadNextPage(48) loads. Page 0 skips the progress indicator.
     */
    public void loadNextPage(int pageNumber) {
        if (lastPageShort || !(offset < pageNumber)) {
            return;
        }
        if (pageNumber != 0) {
            view.getSearchStateView().setProgressState(false, false);
        }
        offset = pageNumber;
        reloadRequested = true;
        loadResults();
    }

    /**
     * Restarts at offset 0 but keeps the current adapter contents until the response arrives.
     */
    public void setAvailabilityOnly(boolean availabilityOnly) {
        this.availabilityOnly = availabilityOnly;
        offset = 0;
        reloadRequested = false;
        loadResults();
    }

    public void showResultCount(int count) {
        view.setPageIndex(count);
        view.getSearchStateView().setProgressState(true, true);
    }
}
