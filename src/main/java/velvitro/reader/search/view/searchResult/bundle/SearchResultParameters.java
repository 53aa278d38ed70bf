/*
 * Holds twelve values of one search delivery in final fields, set once in the constructor and read
 * back through getters, so a changed search needs a new instance. Nothing here checks or converts
 * its values: any of them may be null, and the map, the results and the sort pair are the very
 * objects the caller passed in.
 */
package velvitro.reader.search.view.searchResult.bundle;

import android.util.Pair;

import java.util.Map;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;
import velvitro.reader.search.model.dao.SearchResults;

/**
 * The state of the last search delivery, handed from the search screen to the results screen and
 * kept in preferences (as JSON) between them. The facet field the search was narrowed by is its
 * title, the facet value its search key, and the library name its origin.
 */
public class SearchResultParameters {

    private final String query;
    private final String title;
    private final SearchFilterValue filterValue;
    private final String searchKey;
    /**
     * Maps each facet to one chosen value, so a facet holds at most one selected value at a time.
     */
    private final Map<SearchFilter, SearchFilterValue> selectedFilters;
    private final SearchResults results;
    private final SearchFilter filter;
    private final String origin;
    private final boolean exactMatch;
    private final boolean filtersAvailable;
    private final boolean onlyAvailable;
    private final Pair<String, String> sortPair;

    /**
     * Takes every value as given, without null checks or copies; the caller's map, results and
     * pair stay shared with this object.
     */
    public SearchResultParameters(String query, String title, SearchFilterValue filterValue,
            String searchKey, Map<SearchFilter, SearchFilterValue> selectedFilters,
            SearchResults results, SearchFilter filter, String origin, boolean exactMatch,
            boolean filtersAvailable, boolean onlyAvailable, Pair<String, String> sortPair) {
        this.query = query;
        this.title = title;
        this.filterValue = filterValue;
        this.searchKey = searchKey;
        this.selectedFilters = selectedFilters;
        this.results = results;
        this.filter = filter;
        this.origin = origin;
        this.exactMatch = exactMatch;
        this.filtersAvailable = filtersAvailable;
        this.onlyAvailable = onlyAvailable;
        this.sortPair = sortPair;
    }

    public String getQuery() {
        return query;
    }

    public String getTitle() {
        return title;
    }

    public SearchFilterValue getFilterValue() {
        return filterValue;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Returns the stored map itself, so a change made through it shows both here and in the
     * caller's map.
     */
    public Map<SearchFilter, SearchFilterValue> getSelectedFilters() {
        return selectedFilters;
    }

    public SearchResults getResults() {
        return results;
    }

    public SearchFilter getFilter() {
        return filter;
    }

    public String getOrigin() {
        return origin;
    }

    public boolean isExactMatch() {
        return exactMatch;
    }

    public boolean isFiltersAvailable() {
        return filtersAvailable;
    }

    public boolean isOnlyAvailable() {
        return onlyAvailable;
    }

    public Pair<String, String> getSortPair() {
        return sortPair;
    }
}
