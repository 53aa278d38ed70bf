/*
 * Sends search, filter and suggestion requests through a Retrofit SearchService, filling in fixed
 * arguments such as the user id, sort order and flag values so that callers pass only what varies.
 * The filter list is also saved in PreferencesManager and served from there when its request
 * fails.
 */
package search.repository;

import android.content.Context;

import app.repository.LocalFileDataSource;
import app.repository.ResourceDataSource;

import java.util.List;
import java.util.Map;

import app.network.RetrofitProvider;

import velvitro.reader.search.model.network.SearchService;
import velvitro.reader.search.model.network.response.Facet;
import velvitro.reader.search.model.network.response.SearchResponse;
import velvitro.reader.search.model.network.response.Suggestion;

import app.di.ServiceLocator;

import rx.Single;

import app.preferences.PreferencesManager;

import util.AppUtils;

/**
 * Wraps SearchService calls, adding the request value from requestConfig.maxFacetsValues() to most of them.
 */
public class SearchRepository {

    private final LocalFileDataSource userSession;
    private final ResourceDataSource requestConfig;
    private final PreferencesManager searchHistory;
    private final RetrofitProvider retrofitProvider;

    public SearchRepository() {
        // Dependencies are resolved immediately, so ServiceLocator must have all three registered
        // before construction.
        this.userSession = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        this.requestConfig = ServiceLocator.inject(ResourceDataSource.class).getValue();
        this.searchHistory = ServiceLocator.inject(PreferencesManager.class).getValue();
        this.retrofitProvider = RetrofitProvider.getInstance();
    }

    private SearchService getSearchService(){
        // Builds a new service proxy from the default Retrofit instance on every call.
        return retrofitProvider.getDefaultRetrofit().create(SearchService.class);
    }

    public Single<SearchResponse> fetchRecords(Map<String, String> params) {
        return getSearchService().getRecords(params, requestConfig.maxFacetsValues());
    }

    public Single<List<Facet>> fetchSearchFilters() {
        // On success, the list is saved before it is emitted. Any request or caching error is
        // swallowed, and the previously saved list is emitted instead.
        return getSearchService().getSearchFilters(userSession.getLocale(),requestConfig.maxFacetsValues())
                .flatMap((ListOfFacets) -> cacheFilters(ListOfFacets))
                .onErrorReturn(this::fallbackFilters);

    }

    private Single<List<Facet>> cacheFilters(List<Facet> filters) {
        searchHistory.setSearchFilterResponses(filters);
        return Single.just(filters);
    }

    private List<Facet> fallbackFilters(Throwable Throwable) {
        return searchHistory.getSearchFilterResponses();
    }

    public boolean hasConfiguredUrl() {
        // Returns true when the client library URL is non-empty.
        return !userSession.getClientLibrary().getUrl().isEmpty();
    }

    public Single<SearchResponse> fetchSearchByWord(String word) {
        // The word, filter and experience searches pass AppUtils.getPaddingLarge() and 0 as the
        // first two arguments, with relevance:desc ordering plus false, true and the user id.
        return getSearchService().getSearchByWord(AppUtils.getPaddingLarge(), 0, "relevance:desc", word, false, true, userSession.getUserId(), requestConfig.maxFacetsValues());
    }

    public Single<SearchResponse> fetchSearchExperiences(String language, Context context) {
        // language and context are not passed to the service.
        return getSearchService().getSearchExperiences(AppUtils.getPaddingLarge(), 0, "relevance:desc", false, true, true, userSession.getUserId(), true, requestConfig.maxFacetsValues());
    }

    /**
     * hasVelvitroAvailable is not forwarded, and languages and types go to the service in swapped
     * order.
     */
    public Single<SearchResponse> fetchSearchByQuery(int first, int size, String order, String query, String languages, String types, boolean hasVelvitroAvailable, boolean hasAvailableBooks) {
        return getSearchService().getSearchByQuery(first, size, order, query, types, languages, false, true, userSession.getUserId(), hasAvailableBooks, requestConfig.maxFacetsValues());
    }

    public Single<SearchResponse> fetchSearchByFilter(String filter) {
        return getSearchService().getSearchByFilter(AppUtils.getPaddingLarge(), 0, "relevance:desc", filter, false, true, userSession.getUserId(), requestConfig.maxFacetsValues());
    }

    /**
     * This call is the only one here without requestConfig.maxFacetsValues().
     */
    public Single<Facet> fetchAllFilters(String types, String languages, String ids, String collectionCode, boolean freeEbook) {
        return getSearchService().getAllFilters(types, languages, collectionCode, ids, false, true, userSession.getUserId(), freeEbook);
    }

    public Single<List<Suggestion>> fetchSearchSuggest(String query, String bestMatch) {
        // Uses the short overload when bestMatch is null, empty or starts with allfields. Any
        // other bestMatch is sent as an extra argument: for example, title:x selects the
        // three-argument call.
        return bestMatch == null || bestMatch.isEmpty() || bestMatch.startsWith("allfields") ? getSearchService().getSearchSuggest(query, requestConfig.maxFacetsValues()) : getSearchService().getSearchSuggest(query, bestMatch, requestConfig.maxFacetsValues());
    }

}
