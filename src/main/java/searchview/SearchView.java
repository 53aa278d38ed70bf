package searchview;

import android.util.Pair;

import java.util.Map;

import search.presenter.SearchResultsPresenter;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.view.searchResult.SearchResultView;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;

/**
 * The search results screen (velvitro.reader.search.view.searchResult.SearchResultFragment) under
 * the names it implements. Both presenters drive it: search.presenter.SearchPresenter runs the
 * search its arguments ask for (app.view.SearchView) and search.presenter.SearchResultsPresenter
 * pages and filters the results (SearchResultView). The default methods hand each presenter call
 * that the screen knows under another name to that method.
 */
public interface SearchView extends app.view.SearchView, SearchResultView {

    /** The presenter of the results shown, null before there are any. */
    SearchResultsPresenter getPresenter();

    /** Runs the search the screen's arguments name (collection, subject or catalogue id). */
    void loadResults();

    /** The screen's title: the title argument or the results count. */
    String getTitle();

    /** The text searched, empty on this screen. */
    String getSearchHint();

    /** No results; finish tells whether the purchase suggestion may be offered. */
    void showNotFound(boolean finish);

    /** Opens the record of a suggestion by its catalogue id. */
    void openSuggestedRecord(String catalogId);

    /** Offers a purchase suggestion for the search with these parameters. */
    void setParameters(SearchResultParameters parameters);

    /** Shows how many filters are applied. */
    void updateFilterCount(int count);

    void clearFilters();

    void onSearchCleared();

    void onFiltersApplied();

    void showEmptyResults();

    void hideKeyboard();

    // What search.presenter.SearchPresenter calls (app.view.SearchView)

    @Override
    default void showEmptyResults(boolean allowGuest) {
        showNotFound(allowGuest);
    }

    /** The results screen has no learning experiences entry. */
    @Override
    default void showLibraryButton(String label) {
    }

    /** The results screen has no suggestion list to clear; the keyboard is put away. */
    @Override
    default void showDefaultContent() {
        hideKeyboard();
    }

    /** Filters come with the results on this screen; the applied ones are shown again. */
    @Override
    default void refreshFilters() {
        onFiltersApplied();
    }

    @Override
    default void openSuggestion(String query) {
        openSuggestedRecord(query);
    }

    @Override
    default void onHistoryCleared() {
        onSearchCleared();
    }

    /** The results screen shows no suggestions. */
    @Override
    default void showSuggestions() {
    }

    @Override
    default String getSearchText() {
        return getSearchHint();
    }

    /** Without a connection there is nothing to show, as with no results. */
    @Override
    default void showNoConnection() {
        showEmptyResults();
    }

    // What search.presenter.SearchResultsPresenter calls (SearchResultView)

    /** A filter was switched on or off: the count of applied filters is shown again. */
    @Override
    default void onPositionSelected(int position) {
        SearchResultsPresenter presenter = getPresenter();
        if (presenter != null && presenter.getFilterPresenter() != null) {
            updateFilterCount(presenter.getFilterPresenter().getSelectedFilters().size());
        }
    }

    @Override
    default void onResultsLoaded() {
        onFiltersApplied();
    }

    /** The results were empty: a purchase suggestion for that search is offered. */
    @Override
    default void reloadSearch(SearchResultParameters parameters) {
        setParameters(parameters);
    }
}
