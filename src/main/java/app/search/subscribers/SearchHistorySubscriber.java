/*
 * Wraps the response of an Rx search stream in SearchResults and passes it to a
 * SearchRecordsListener's onRecordsResults on completion; errors reach the listener as their
 * localized message.
 */
package app.search.subscribers;

import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.model.network.response.SearchResponse;

import app.search.callback.SearchRecordsListener;

import rx.Observer;

public class SearchHistorySubscriber implements Observer<SearchResponse> {

    private final SearchRecordsListener callback;
    private SearchResults searchResults;

    public SearchHistorySubscriber(SearchRecordsListener listener) {
        this.callback = listener;
    }

    @Override
    public void onCompleted() {
        callback.onRecordsResults(searchResults);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(SearchResponse searchResponse) {
        // Null responses are skipped, so a later null never erases an earlier result; with no
        // non-null response, completion reports null.
        if (searchResponse != null) {
            this.searchResults = new SearchResults(searchResponse);
        }
    }
}
