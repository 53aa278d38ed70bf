/*
 * Wraps the response of an Rx search stream in SearchResults and delivers it to a
 * SearchSuggestListener on completion; errors reach the same listener as their localized message.
 */
package app.search.subscribers;

import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.model.network.response.SearchResponse;

import app.search.callback.SearchSuggestListener;

import rx.Observer;

public class SearchAudiosSubscriber implements Observer<SearchResponse> {

    private final SearchSuggestListener callback;
    private SearchResults searchResults;

    public SearchAudiosSubscriber(SearchSuggestListener listener) {
        this.callback = listener;
    }

    @Override
    public void onCompleted() {
        // Passes whatever the last non-null onNext stored; if none arrived, the listener receives
        // null.
        callback.onSuggestResults(searchResults);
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
