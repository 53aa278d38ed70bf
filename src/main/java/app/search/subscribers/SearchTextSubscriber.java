/*
 * Stores the latest search response from an Rx stream as SearchResults and gives it to a
 * SearchHistoryListener's onHistoryResults when the stream completes; errors arrive as their
 * localized message.
 */
package app.search.subscribers;

import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.model.network.response.SearchResponse;

import app.search.callback.SearchHistoryListener;

import rx.Observer;

public class SearchTextSubscriber implements Observer<SearchResponse> {

    private final SearchHistoryListener callback;
    private SearchResults searchResults;

    public SearchTextSubscriber(SearchHistoryListener listener) {
        this.callback = listener;
    }

    @Override
    public void onCompleted() {
        callback.onHistoryResults(searchResults);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(SearchResponse searchResponse) {
        // Every response, including null, is wrapped and replaces the stored result.
        this.searchResults = new SearchResults(searchResponse);
    }
}
