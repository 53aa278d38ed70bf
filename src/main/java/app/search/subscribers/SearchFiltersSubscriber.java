/*
 * Builds the search filter list from the facets an Rx stream emits and reports it to a
 * SearchFilterListener, together with a SearchFilterBuilder's title and built filters. onNext and
 * the error fallback both go through storeFilters, which replaces the list and creates a new
 * builder. onCompleted then reports whatever is stored at that moment.
 */
package app.search.subscribers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.network.response.Facet;

import app.search.callback.SearchFilterListener;
import app.search.callback.CallbackSearchService;
import app.search.filters.SearchFilterBuilder;

import org.koin.java.KoinJavaComponent;

import rx.Observer;

/**
 * Turns facets into SearchFilter objects. When the request fails, it falls back to cached facets
 * from CallbackSearchService.
 */
public class SearchFiltersSubscriber implements Observer<List<Facet>> {

    private final SearchFilterListener callback;
    private final CallbackSearchService filterCache;
    private SearchFilterBuilder queryHolder;
    /**
     * Starts empty, so a completion without any onNext reports an empty list.
     */
    private List<SearchFilter> filters = new ArrayList<>();

    public SearchFiltersSubscriber(SearchFilterListener listener) {
        this.callback = listener;
        filterCache = new CallbackSearchService();
    }

    @Override
    public void onCompleted() {
        this.callback.onFilters(filters);
        // queryHolder is null until storeFilters has run, so in that case only onFilters fires.
        if (this.queryHolder != null && this.queryHolder.getFilterTitle() != null && this.queryHolder.buildFilters() != null) {
            this.callback.onFilterResults(this.queryHolder.getFilterTitle(), this.queryHolder.buildFilters());
        }
    }

    @Override
    public void onError(Throwable e) {
        List<Facet> facets = this.filterCache.getCachedResults();
        // When the cache is empty the failure is reported; otherwise the cached facets are
        // delivered through onCompleted, exactly as if the request had succeeded.
        if (facets.isEmpty()) {
            this.callback.onError(e.getLocalizedMessage());
        } else {
            storeFilters(facets);
            onCompleted();
        }
    }

    private void storeFilters(List<Facet> facets) {
        KoinJavaComponent.inject(Context.class);
        filters = new ArrayList<>();
        for (Facet facet : facets) {
            filters.add(new SearchFilter(facet));
        }
        this.queryHolder = new SearchFilterBuilder();
    }

    @Override
    public void onNext(List<Facet> facets) {
        storeFilters(facets);
    }
}
