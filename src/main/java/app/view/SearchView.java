package app.view;

import android.util.Pair;

import java.util.Map;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;

/**
 * The search screen as its presenter (search.presenter.SearchPresenter) drives it.
 */
public interface SearchView {

    void showLoading();

    void hideLoading();

    /**
     * No results; allowGuest tells whether the purchase-suggestion option may be offered.
     */
    void showEmptyResults(boolean allowGuest);

    void showResults(String query, String facetField, SearchFilterValue selectedValue, String facetValue,
                     SearchResults results, SearchFilter activeFilter, boolean reload, boolean facetOnly,
                     boolean loading, Map<SearchFilter, SearchFilterValue> selectedFilters,
                     Pair<String, String> sortPair);

    /**
     * The label is never null; it is empty when the configuration gives none.
     */
    void showLibraryButton(String label);

    void showDefaultContent();

    void refreshFilters();

    void openSuggestion(String query);

    void onHistoryCleared();

    void showSuggestions();

    String getSearchText();

    void showNoConnection();

    void showError(String message);
}
