/*
 * Keeps the latest non-null search response from an Rx stream as SearchResults and delivers it to
 * a SearchResultsListener's onSearchResults once the stream completes; errors arrive as their
 * localized message.
 */
package app.search.subscribers;

import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.model.network.response.SearchResponse;

import app.search.callback.SearchResultsListener;

import rx.Observer;

public class SearchItemsSubscriber implements Observer<SearchResponse> {

    private final SearchResultsListener callback;
    private SearchResults searchResults;

    public SearchItemsSubscriber(SearchResultsListener listener) {
        this.callback = listener;
    }

    @Override
    public void onCompleted() {
        // Reports null if the stream completed without a non-null response.
        callback.onSearchResults(searchResults);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(SearchResponse searchResponse) {
        if (searchResponse != null) {
            this.searchResults = new SearchResults(searchResponse);
        }
    }
}
