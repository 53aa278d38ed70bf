package views;

import android.util.Pair;

import java.util.Map;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;
import velvitro.reader.search.view.widgets.ToolbarSearchView;

/**
 * The search screen (velvitro.reader.search.view.SearchViewFragment) under the names it
 * implements. It is the view search.presenter.SearchPresenter drives (app.view.SearchView) and
 * it hears the toolbar's search field (ToolbarSearchView.ToolbarSearchListener): the default
 * methods below hand each of those calls to the screen's own method.
 */
public interface SearchView extends app.view.SearchView, ToolbarSearchView.ToolbarSearchListener {

    /** Hides the loading view and shows the filter pages again. */
    void reloadSearchPages();

    /** Builds the filter pager (once) and its tabs. */
    void showSearchPages();

    /** Shows the learning experiences entry, under the library's own name when it has one. */
    void showExperiences(String libraryCustomName);

    /** The search field gained (true) or lost (false) focus: search mode starts or ends. */
    void onSearchModeChanged(boolean active);

    void onConnectionLost();

    /** Shows the recent searches panel. */
    void onHistoryRequested();

    void onLoadingStarted();

    void onLoadingFinished();

    void onSearchTextChanged(CharSequence text);

    /** Opens the record a suggestion points at. */
    void openSearchTerm(String term);

    /** A search with empty text: the whole catalogue is browsed. */
    void onBrowseCatalogRequested();

    /** The search type menu opens (true) or closes (false). */
    void onFilterMenuToggled(boolean show);

    void showSearchResults(String searchKey, String limitPeriod, SearchFilterValue periodFilter,
                           String collectionTitle, SearchResults results, SearchFilter category,
                           boolean exactQuotesInSearch, boolean hasSubTypeFilters,
                           boolean hasAvailableFormats, Map<SearchFilter, SearchFilterValue> facetFilters,
                           Pair<String, String> sortBy);

    /** No results; hasSubTypes offers the purchase suggestion. */
    void showNotFound(boolean hasSubTypes);

    /** The parameters of the last results shown, null before any. */
    SearchResultParameters getSearchResultParameters();

    // What the presenter calls (app.view.SearchView)

    @Override
    default void showLoading() {
        onLoadingStarted();
    }

    @Override
    default void hideLoading() {
        onLoadingFinished();
    }

    @Override
    default void showEmptyResults(boolean allowGuest) {
        showNotFound(allowGuest);
    }

    @Override
    default void showResults(String query, String facetField, SearchFilterValue selectedValue, String facetValue,
                             SearchResults results, SearchFilter activeFilter, boolean reload, boolean facetOnly,
                             boolean loading, Map<SearchFilter, SearchFilterValue> selectedFilters,
                             Pair<String, String> sortPair) {
        showSearchResults(query, facetField, selectedValue, facetValue, results, activeFilter, reload,
                facetOnly, loading, selectedFilters, sortPair);
    }

    @Override
    default void showLibraryButton(String label) {
        showExperiences(label);
    }

    /** Empty text: the suggestion or not-found panel goes and the landing content is back. */
    @Override
    default void showDefaultContent() {
        onClearRequested();
    }

    @Override
    default void refreshFilters() {
        reloadSearchPages();
    }

    @Override
    default void openSuggestion(String query) {
        openSearchTerm(query);
    }

    /** The history panel is shown again, now without entries. */
    @Override
    default void onHistoryCleared() {
        onHistoryRequested();
    }

    @Override
    default void showNoConnection() {
        onConnectionLost();
    }

    // What the toolbar's search field reports (ToolbarSearchView.ToolbarSearchListener)

    @Override
    default void onSearchFocusChanged(boolean hasFocus) {
        onSearchModeChanged(hasFocus);
    }

    @Override
    default void onExpandedChanged(boolean isExpanded) {
        onFilterMenuToggled(isExpanded);
    }

    @Override
    default void onQueryEdited(CharSequence query) {
        onSearchTextChanged(query);
    }

    @Override
    default void onEmptySearch() {
        onBrowseCatalogRequested();
    }
}
