/*
 * Drives a search screen by keeping the current query, facet field, facet value, active filter and
 * selected value as mutable state. It starts searches through a CallbackSearchService with itself
 * as the listener, and wraps each returned SearchResults in a SearchResultParameters snapshot that
 * it hands to the SearchView. Typed text is debounced by a Timer before suggestions are requested.
 * Chosen suggestions, history items and filter taps mostly end in searchText, searchByField or
 * searchByFilterValue. Recent searches are kept in a list capped at 20 and mirrored to the history
 * repository and the adapter. URL-driven searches can return before filters are loaded, so their
 * results wait in pending fields until onFilters runs.
 */
package search.presenter;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.config.AccountType;
import app.config.AppConfiguration;
import kotlin.Lazy;
import app.library.model.RecentSearch;
import app.network.CookieHelper;
import app.repository.LocalFileDataSource;
import app.search.callback.SearchCountListener;
import app.search.callback.SearchFilterListener;
import app.search.callback.SearchRecordsListener;
import app.search.callback.SearchResultsListener;
import app.search.callback.SearchSuggestListener;
import app.search.callback.SearchSuggestionsListener;
import app.search.callback.CallbackSearchService;
import app.search.filters.SearchFilterBuilder;
import app.di.ServiceLocator;
import app.view.SearchView;
import search.ui.FilterPagerAdapter;
import search.ui.SearchFilterAdapter;
import search.ui.SearchFilterContract;
import search.ui.SearchHistoryAdapter;
import search.ui.SearchHistoryListener;
import search.ui.SuggestAdapter;
import app.preferences.PreferencesManager;
import app.repository2.SearchHistoryRepository;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.model.dao.SearchSuggest;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;

public class SearchPresenter implements SearchFilterContract, SearchHistoryListener,
        SearchSuggestListener, SearchFilterListener, SearchSuggestionsListener,
        app.search.callback.SearchHistoryListener, SearchResultsListener, SearchRecordsListener {

    /**
     * Displayed query text; every search entry point overwrites it, and deliverResults copies it
     * into the snapshot.
     */
    private String query = "";
    private String facetField = "";
    private String facetValue = "";
    private String collectionFilter = "";

    /**
     * Set only by onFilterValueSelected and cleared by onFilterTapped; it travels to the view with
     * each delivery.
     */
    private SearchFilter activeFilter = null;

    /**
     * Replaced wholesale by onFilters and empty before then. searchFromParams checks its size to
     * decide whether results must wait in the pending fields.
     */
    private List<SearchFilter> filters = new ArrayList<>();
    /**
     * Facet keys that updateSelectedFilters never copies into selectedFilters; the list is
     * fixed-size.
     */
    protected final List<String> excludedFacets = Arrays.asList(
            "availability_facet_ss", "ppu_facet_ss", "listas_ls");

    /**
     * Final and handed to FilterPagerAdapter in getTabsManager, so updateSelectedFilters refills
     * it in place with clear and add instead of assigning a new list.
     */
    private final List<SearchFilter> selectedFilters = new ArrayList<>();

    /**
     * Passed to SearchFilterAdapter when that adapter is first built. Reassigning this field later
     * in onFilterResults or restoreFacets does not change the list object already given to the
     * adapter.
     */
    private List<SearchFilter> facetList = new ArrayList<>();

    /**
     * Final list refilled by onSuggestions and emptied by onSuggestionClicked; the same instance
     * is set into SuggestAdapter when that adapter is created.
     */
    private final List<SearchSuggest> suggestions = new ArrayList<>();
    private FilterPagerAdapter tabsManager;
    private SearchFilterAdapter facetAdapter;
    private SearchHistoryAdapter recentAdapter;
    private SuggestAdapter suggestAdapter;

    /**
     * Both injected fields are initialised before the constructor body runs, so settings is ready
     * for checkLibrary.
     */
    private final PreferencesManager recordRepository = (PreferencesManager)
            ServiceLocator.inject(PreferencesManager.class).getValue();
    private final AppConfiguration settings = ServiceLocator.inject(LocalFileDataSource.class).getValue().getConfiguration();
    private String libraryName = "";
    private String libraryId = "";
    private String themeId = "";
    private String excludedFilter = "";

    private final SearchView view;
    private final CallbackSearchService searchService;

    private final SearchHistoryRepository historyStore = (SearchHistoryRepository)
            ServiceLocator.inject(SearchHistoryRepository.class).getValue();

    private List<RecentSearch> recentSearches = new ArrayList<>();

    /**
     * Read once from the configuration; deliverResults passes it to showEmptyResults only for
     * non-facet-only deliveries.
     */
    private final boolean allowGuest;
    private SearchFilterValue selectedValue;
    /**
     * Only searchAllCollections sets this true; the other entry points reset it to false, and it
     * is carried in every snapshot.
     */
    private boolean loading = false;
    private boolean libraryAvailable = false;
    /**
     * Null until the first deliverResults call.
     */
    private SearchResultParameters lastParameters;
    /**
     * Set by the searchFromParams callback when filters are still empty, and drained and nulled by
     * onFilters.
     */
    private SearchResults pendingResults;
    private List<String> pendingFacets;
    private String pendingSortField;
    private String pendingSortOrder;

    /**
     * Replaced on every keystroke, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer timer;

    /**
     * view must be assigned before checkLibrary, which may call view.showLibraryButton;
     * loadRecentSearches then replaces the empty history list with the stored one.
     */
    public SearchPresenter(SearchView view) {
        this.view = view;
        this.timer = new Timer();
        this.searchService = new CallbackSearchService();
        allowGuest = settings.getShowMelleRix();
        checkLibrary(settings);
        loadRecentSearches();
    }

    /**
     * Stores the snapshot before choosing a view call, so getLastParameters reflects empty results
     * too. Null results and zero ids count as empty. For example, onRecordsResults with zero ids
     * reaches showEmptyResults(false) whatever allowGuest holds.
     */
    private void deliverResults(SearchResults results, boolean reload, boolean facetOnly, Map<SearchFilter,
            SearchFilterValue> selectedFilters, Pair<String, String> sortPair) {
        lastParameters = new SearchResultParameters(query, facetField, selectedValue, facetValue,
                selectedFilters, results, activeFilter, libraryName, reload, facetOnly,
                loading, sortPair);
        if (results == null || results.getIds().length == 0) {
            if (!facetOnly) {
                view.showEmptyResults(allowGuest);
            } else {
                view.showEmptyResults(false);
            }
        } else {
            view.showResults(query, facetField, selectedValue, facetValue, results, activeFilter,
                    reload, facetOnly, loading, selectedFilters, sortPair);
        }
    }

    /**
     * A null button label is turned into "" before reaching the view; when the feature flag is
     * off, the view is not called.
     */
    private void checkLibrary(AppConfiguration settings) {
        libraryAvailable = settings.getShowExperiencesFeatures();
        if (libraryAvailable) {
            String libraryCallToAction = settings.getExploreExperiencesButtonLabel();
            if (null == libraryCallToAction) {
                libraryCallToAction = "";
            }
            view.showLibraryButton(libraryCallToAction);
        }
    }

    /**
     * tabsManager is dereferenced without a check, so getTabsManager must have run first; a
     * missing fragment for the section is skipped silently.
     */
    private void applyFilter(int section, SearchFilter filter) {
        FilterPagerAdapter.FilterPageFragment categoryFilterFragment = tabsManager.getFragmentAt(section);
        if (categoryFilterFragment != null) {
            categoryFilterFragment.setFilter(filter);
        }
    }

    private void scheduleSearch(String text) {
        // Restart the 500 ms delay on every keystroke before asking for suggestions
        timer.cancel();
        // A fresh Timer is needed because the one cancelled above accepts no further tasks.
        timer = new Timer();
        Date date = new Date(System.currentTimeMillis() + 500);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread, so the listener
                // callbacks start from there.
                searchService.loadSuggestions(text, libraryId, SearchPresenter.this);
            }
        }, date);
    }

    /**
     * Null until a result has been delivered.
     */
    public SearchResultParameters getLastParameters() {
        return lastParameters;
    }

    /**
     * Built lazily with the facetList reference current at first call.
     */
    public SearchFilterAdapter getFacetAdapter() {
        if (null == facetAdapter) {
            facetAdapter = new SearchFilterAdapter(facetList, this);
        }
        return facetAdapter;
    }

    public SearchHistoryAdapter getRecentAdapter() {
        if (null == recentAdapter) {
            recentAdapter = new SearchHistoryAdapter(recentSearches, this);
        }
        return recentAdapter;
    }

    /**
     * The context is injected on each call but used only when the adapter is first built;
     * suggestions is attached once by reference and later updated in place.
     */
    public SuggestAdapter getSuggestAdapter() {
        Lazy<Context> context = ServiceLocator.inject(Context.class);
        if (null == suggestAdapter) {
            suggestAdapter = new SuggestAdapter(context.getValue(), 0);
            suggestAdapter.setSuggestions(suggestions);
        }
        return suggestAdapter;
    }

    /**
     * Built once. It uses the themeId current at that moment and creates the facet adapter as a
     * side effect.
     */
    public FilterPagerAdapter getTabsManager(FragmentManager fragmentManager, Lifecycle lifecycle) {
        if (null == tabsManager) {
            tabsManager = new FilterPagerAdapter(fragmentManager, lifecycle, selectedFilters,
                    getFacetAdapter(), themeId, this);
        }
        return tabsManager;
    }

    private void refreshViews() {
        view.showDefaultContent();
        view.refreshFilters();
    }

    /**
     * A suggestion without a query runs a quoted label search here; one with a query is opened by
     * the view instead.
     */
    private void applySuggestion(SearchSuggest suggestion) {
        if (null == suggestion.getQuery() || suggestion.getQuery().isEmpty()) {
            applySuggestionQuery(suggestion);
        } else {
            view.openSuggestion(suggestion.getQuery());
        }
    }

    /**
     * Splits a query string such as "a=1&b=2" into decoded pairs. A parameter with no '=' gets an
     * empty value. A repeated key keeps its last value.
     */
    private static Map<String, String> parseQuery(String url) {
        String[] parameters = url.split("&");
        Map<String, String> values = new HashMap<>();
        for (String parameter : parameters) {
            // The limit of 2 keeps any further '=' in the value, so "a=b=c" yields key "a" and
            // value "b=c".
            String[] keyValue = parameter.split("=", 2);

            try {
                values.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Each facet entry has the form key:value with optional quotes. Both parts are unquoted and
     * matched against the loaded filters. For example, "format_facet_ss":"Ebook" selects the value
     * named Ebook in the filter keyed format_facet_ss. Only entries containing format_facet_ss are
     * marked checked; every other matched value is set unchecked.
     */
    private void applyPendingFacets(SearchResults results, List<String> facetList, String sortField,
                                    String sortOrder) {
        Map<SearchFilter, SearchFilterValue> selectedFilters = new HashMap<>();
        for (String facetValue : facetList) {
            for (SearchFilter filter : filters) {
                if (Objects.equals(facetValue.split(":")[0].replaceAll("\"", ""), filter.getKey())) {
                    for (SearchFilterValue value : filter.getValues()) {
                        if (Objects.equals(facetValue.split(":")[1].replaceAll("\"", ""), value.getName())) {
                            value.setChecked(facetValue.contains("format_facet_ss"));
                            selectedFilters.put(filter, value);
                        }
                    }
                }
            }
        }
        // With one matched facet, that value is chosen. With several, the pick follows HashMap
        // iteration order rather than the order of facetList.
        if (query.isEmpty() && selectedFilters.size() > 0) {
            // The value of the first entry in the map is used.
            this.selectedValue = selectedFilters.values().iterator().next();
        }
        // The sort pair from the URL reaches the view through the snapshot.
        deliverResults(results, false, false, selectedFilters, new Pair<>(sortField, sortOrder));
    }

    /**
     * Wraps the label in quotes as a phrase. For example, label Rain with key fndPartAuthor_ss
     * ends in searchTerms("author:\"Rain\""). Other keys fall back to allfields_txt inside
     * searchText.
     */
    private void applySuggestionQuery(SearchSuggest suggestion) {
        query = "\"".concat(suggestion.getLabel()).concat("\"");
        facetField = "";
        facetValue = "";
        selectedValue = null;
        view.showLoading();
        String searchKey = "";
        if (suggestion.getKey().equalsIgnoreCase("fndPartAuthor_ss")) {
            searchKey = "author:";
        } else if (suggestion.getKey().equalsIgnoreCase("fndPartSubject_ss")) {
            searchKey = "subject:";
        }
        searchText(query, searchKey);
    }

    private void updateSelectedFilters() {
        // Clears selectedFilters, then adds the non-excluded filters.
        selectedFilters.clear();
        for (SearchFilter filter : filters) {
            if (excludedFacets.contains(filter.getKey()) || this.excludedFilter.equals(filter.getKey()))
                continue;
            selectedFilters.add(filter);
            if (filter.getKey().equals("format_facet_ss")) {
                selectedFilters.indexOf(filter);
            }
        }
    }

    /**
     * Clears the in-memory list, the store and the view, but not the adapter; resetSearch handles
     * the adapter.
     */
    private void clearResults() {
        recentSearches.clear();
        historyStore.clearSearchHistory();
        view.onHistoryCleared();
    }

    public boolean hasRecentSearches() {
        return recentSearches.size() > 0;
    }

    public boolean isLibraryAvailable() {
        return libraryAvailable;
    }

    /**
     * Replaces the list reference, so an adapter built earlier keeps the previous list object.
     */
    public void loadRecentSearches() {
        recentSearches = historyStore.getSearchHistory();
    }

    /**
     * The parameters cross over: title becomes the displayed query while query becomes facetValue
     * and is sent to searchRelevance. String.valueOf turns a null query into "null".
     */
    public void searchWithQuery(String query, String title) {
        this.query = title;
        facetField = "";
        selectedValue = null;
        facetValue = String.valueOf(query);
        loading = false;
        view.showLoading();
        searchService.searchRelevance(facetValue, this);
    }

    /**
     * On reconnect it reloads results; otherwise it only stops the spinner.
     */
    public void onConnectivityChanged(boolean networkAvailable) {
        if (networkAvailable) {
            searchService.loadSearchResults(this);
        } else {
            view.hideLoading();
        }
    }

    /**
     * Same reset as searchAllCollections except that loading stays false and loadAll is used.
     */
    public void clearSearch() {
        collectionFilter = "";
        facetValue = "";
        facetField = "";
        query = "";
        loading = false;
        view.showLoading();
        selectedValue = null;
        searchService.loadAll(this);
    }

    public void searchAllCollections() {
        collectionFilter = "";
        facetValue = "";
        facetField = "";
        query = "";
        loading = true;
        view.showLoading();
        selectedValue = null;
        // getSuggestAdapter creates the suggestion adapter here if needed, only to obtain a
        // context.
        searchService.loadLocal(this, getSuggestAdapter().getContext());
    }

    public void collapseAllFilters() {
        if (facetAdapter != null) {
            facetAdapter.collapseAll();
        }
    }

    public void onQueryTyped(String text) {
        scheduleSearch(text);
    }

    /**
     * pos indexes the current suggestions list. The label is saved to history before the search,
     * and the list is then emptied so the dropdown clears.
     */
    public void onSuggestionClicked(int pos) {
        SearchSuggest suggestion = suggestions.get(pos);
        addRecentSearch(suggestion.getLabel());
        applySuggestion(suggestion);
        suggestions.clear();
        getSuggestAdapter().notifyDataSetChanged();
    }

    /**
     * Tries to turn a tapped facet name into a filter tap first. When facetName equals parentKey,
     * only coleccion_facet_ss values are searched; otherwise every filter is. The first
     * case-insensitive name match calls onFilterTapped and returns. Otherwise, "materia_facet_ss:"
     * goes to searchSuggest with the prefix joined to the text, and any other key goes to
     * searchText.
     */
    public void selectFacetValue(String query, String facetName, String parentKey) {
        if (this.query.isEmpty()) {
            this.query = query;
        }
        if (null != facetName && facetName.equals(parentKey)) {
            for (SearchFilter filter : filters) {
                if (filter.getKey().equals("coleccion_facet_ss")) {
                    for (SearchFilterValue value : filter.getValues()) {
                        if (value.getName().equalsIgnoreCase(query)) {
                            onFilterTapped(filter, filter.getValues().indexOf(value));
                            return;
                        }
                    }
                }
            }
        } else {
            for (SearchFilter filter : filters) {
                for (SearchFilterValue value : filter.getValues()) {
                    if (value.getName().equalsIgnoreCase(query)) {
                        onFilterTapped(filter, filter.getValues().indexOf(value));
                        return;
                    }
                }
            }
        }
        if (null != facetName && facetName.equals("materia_facet_ss:")) {
            searchService.searchSuggest(facetName.concat(query), this);
        } else {
            searchText(query, (null == facetName ? "" : facetName));
        }
    }

    /**
     * A null query is ignored. An empty key becomes allfields_txt:, so searchText("rain", "")
     * sends "allfields_txt:rain". The stored query drops newlines, while the term sent is built
     * from the parameter.
     */
    public void searchText(String query, String searchKey) {
        if (null == query) {
            return;
        }
        addRecentSearch(query);
        this.query = query.replace("\n", "");
        facetValue = "";
        facetField = "";
        selectedValue = null;
        loading = false;
        view.showLoading();
        if (searchKey.equalsIgnoreCase("")) {
            searchKey = "allfields_txt:";
        }
        searchService.searchTerms(searchKey.concat(query), this);
    }

    /**
     * title is only for display; text is kept as collectionFilter and sent to loadRecords, whose
     * results arrive in onRecordsResults.
     */
    public void searchByCollection(String text, String title) {
        query = title;
        facetField = "";
        selectedValue = null;
        facetValue = "";
        loading = false;
        collectionFilter = text;
        view.showLoading();
        searchService.loadRecords(collectionFilter, this);
    }

    /**
     * With text already in the box, suggestions are reloaded at once for the new library,
     * bypassing the debounce timer.
     */
    public void setLibrary(String name, String id) {
        libraryName = name;
        libraryId = id;
        if (view.getSearchText().isEmpty()) {
            view.showDefaultContent();
        } else {
            searchService.loadSuggestions(view.getSearchText(), libraryId, this);
        }
    }

    public void searchFromUrl(String url) {
        Map<String, String> params = parseQuery(url);
        searchFromParams(params);
    }

    /**
     * The full remaining list is written back to the store, not just the removal.
     */
    public void removeRecentSearch(RecentSearch item) {
        recentSearches.remove(item);
        historyStore.replaceSearchHistory(recentSearches);
    }

    /**
     * The empty check runs before trimming, so "  " passes and is stored as an empty entry. Quotes
     * are removed, so "\"Rain\" " is stored as Rain. Removing and then inserting at 0 moves an
     * equal existing entry to the front, and a 21st entry drops the oldest one.
     */
    public void addRecentSearch(String item) {
        if (item.isEmpty()) {
            return;
        }
        String query = item.trim().replace("\"", "");
        RecentSearch entry = new RecentSearch(query);
        recentSearches.remove(entry);
        recentSearches.add(0, entry);
        if (recentSearches.size() > 20) {
            recentSearches.remove(recentSearches.size() - 1);
        }
        if (null != recentAdapter) {
            recentAdapter.addOrMoveToTop(entry);
        }
        historyStore.replaceSearchHistory(recentSearches);
    }
    /**
     * recentAdapter is dereferenced directly, so getRecentAdapter must have been called first.
     */
    public void resetSearch() {
        recentAdapter.clearHistory();
        clearResults();
    }

    /**
     * An offline device gets the no-connection view instead of the service message.
     */
    @Override
    public void onError(String message) {
        if (!CookieHelper.isNetworkAvailable()) {
            view.showNoConnection();
        } else {
            view.showError(message);
        }
    }

    @Override
    public void onHistoryEmpty() {
        clearResults();
    }

    @Override
    public void onSuggestResults(SearchResults results) {
        deliverResults(results, false, false, new HashMap<>(), new Pair<>("", ""));
    }

    /**
     * Copied into the final list so the adapter holding that instance sees the new items.
     */
    @Override
    public void onSuggestions(List<SearchSuggest> suggestions) {
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
        view.showSuggestions();
    }

    /**
     * section is captured so the loaded values reach the fragment of the tab that changed.
     */
    @Override
    public void onValueChanged(String key, final int section) {
        searchService.loadFilterValues(key, filter -> applyFilter(section, filter));
    }

    @Override
    public void onHistoryResults(SearchResults results) {
        deliverResults(results, false, false, new HashMap<>(), new Pair<>("", ""));
    }

    /**
     * This is the only delivery that passes reload as true.
     */
    @Override
    public void onSearchResults(SearchResults results) {
        deliverResults(results, true, false, new HashMap<>(), new Pair<>("", ""));
    }

    /**
     * Order matters here. restoreFacets runs first, only while no facets exist, and sets
     * excludedFilter before updateSelectedFilters reads it. Pending URL results are then applied
     * against the new filters and cleared so they apply once.
     */
    @Override
    public void onFilters(List<SearchFilter> filters) {
        this.filters = filters;
        if (null == facetList || facetList.size() == 0) {
            restoreFacets();
        }
        updateSelectedFilters();
        view.hideLoading();
        if (null != pendingResults) {
            applyPendingFacets(pendingResults, pendingFacets, pendingSortField, pendingSortOrder);
            pendingResults = null;
            pendingFacets = null;
            pendingSortOrder = null;
            pendingSortField = null;
        }
    }

    @Override
    public void onHistoryItemSelected(RecentSearch item) {
        searchText(item.getText(), "");
    }

    /**
     * Replaces facetList with a new list and stores the theme used by a tabs adapter created
     * later.
     */
    @Override
    public void onFilterResults(String theme, List<SearchFilter> filters) {
        facetList = new ArrayList<>();
        this.themeId = theme;
        facetList.addAll(filters);
        refreshViews();
    }

    /**
     * Searches by the value's name under the filter key. It clears query and facetField but leaves
     * facetValue unchanged.
     */
    @Override
    public void onFilterValueSelected(SearchFilter filter, SearchFilterValue value) {
        view.showLoading();
        query = "";
        facetField = "";
        selectedValue = value;
        activeFilter = filter;
        searchService.searchByField(filter.getKey(), value.getName(), this);
    }

    @Override
    public void onHistoryItemDeleted(RecentSearch query) {
        removeRecentSearch(query);
    }

    /**
     * Expected keys are facets ("a;b"), query ("field:text"), order ("field:dir") and
     * collectionId. A query without ':' is used whole. An order value without ':' throws
     * ArrayIndexOutOfBoundsException. The
     * first page of 24 results is requested, with the raw values passed through.
     */
    public void searchFromParams(Map<String, String> params) {
        query = "";
        facetField = "";
        String sortField = "";
        String sortOrder = "";
        List<String> facetList = new ArrayList<>();
        if (params.containsKey("facets")) {
            // Arrays.asList gives a fixed-size list; it is only read later.
            facetList = Arrays.asList(params.get("facets").split(";"));
        }
        if (params.containsKey("query")) {
            String[] queryParts = params.get("query").split(":", 2);
            // With the limit of 2, "title:rain" gives "rain" and "a:b:c" gives "b:c".
            query = queryParts[queryParts.length - 1];
        }
        // Tested with a null check rather than containsKey, so a present but null order is
        // skipped.
        if (null != params.get("order")) {
            sortField = params.get("order").split(":")[0];
            sortOrder = params.get("order").split(":")[1];
        }
        // collectionId takes precedence; the parsed facets and sort are then unused.
        if (params.containsKey("collectionId")) {
            facetValue = params.get("collectionId");
            searchService.searchRelevance(params.get("collectionId"), this);
        } else {
            List<String> finalFacetList = facetList;
            String finalSortField = sortField;
            String finalSortOrder = sortOrder;
            searchService.searchPaged(0,
                    24,
                    params.get("order"),
                    params.get("facets"),
                    params.get("query"),
                    null,
                    true,
                    new SearchCountListener() {
                        @Override
                        public void onError(String message) {
                            view.showError(message);
                        }

                        @Override
                        public void onCountResults(SearchResults results) {
                            // filters is read when the callback fires, so it can be filled by then
                            // even if it was empty when the request started.
                            if (filters.size() > 0) {
                                applyPendingFacets(results, finalFacetList, finalSortField, finalSortOrder);
                            } else {
                                // Filters are not loaded yet; applied once onFilters arrives
                                pendingResults = results;
                                pendingFacets = finalFacetList;
                                pendingSortField = finalSortField;
                                pendingSortOrder = finalSortOrder;
                            }
                        }
                    });
        }
    }

    /**
     * Missing settings or a missing account type count as default. Otherwise the stored value is
     * compared with each enum constant's toString.
     */
    public Boolean isDefaultOrLibrary() {
        if (settings == null) {
            return true;
        }
        String accountType = settings.getCustomerTypeData().getDbValue();
        if (accountType == null) {
            return true;
        }
        return accountType.equals(AccountType.DEFAULT.toString()) ||
                accountType.equals(AccountType.LIBRARY.toString());
    }

    @Override
    public void onRecordsResults(SearchResults results) {
        deliverResults(results, false, true, new HashMap<>(), new Pair<>("", ""));
    }

    /**
     * Applies the builder only when it has a non-empty title and non-null filters. It sets the
     * facets, the theme and the single key that updateSelectedFilters must also skip.
     */
    public void restoreFacets() {
        SearchFilterBuilder searchFilterBuilder = new SearchFilterBuilder();
        if (searchFilterBuilder.getFilterTitle() != null &&
                !searchFilterBuilder.getFilterTitle().isEmpty() &&
                searchFilterBuilder.buildFilters() != null) {
            facetList = new ArrayList<>();
            facetList.addAll(searchFilterBuilder.buildFilters());
            themeId = searchFilterBuilder.getFilterTitle();
            excludedFilter = searchFilterBuilder.getFacetName();
        }
    }

    /**
     * A negative index means the filter as a whole, so a value named after the filter's title is
     * made up; otherwise, index 2 takes the third value. Author and collection keys go through
     * searchText with author: or series2:, which resets facetField and selectedValue again and
     * records history. Other keys search by facetField and the chosen value.
     */
    @Override
    public void onFilterTapped(SearchFilter filter, int index) {
        activeFilter = null;
        query = index < 0 ? filter.getTitle() : filter.getValueName(index);
        facetField = filter.getKey();
        facetValue = "";
        selectedValue = index < 0 ? new SearchFilterValue(query, -1, Collections.singletonList(query)) : filter.getValues().get(index);
        view.showLoading();
        if (filter.getKey().contains("autor_facet")) {
            searchText(selectedValue.getName(), "author:");
        } else if (filter.getKey().contains("coleccion_facet_ss")) {
            searchText(selectedValue.getName(), "series2:");
        } else {
            searchService.searchByFilterValue(facetField, selectedValue, this);
        }
    }
}
