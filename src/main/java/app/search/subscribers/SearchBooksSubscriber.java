/*
 * Turns the response of an Rx search stream into SearchResults and reports it to a
 * SearchCountListener on completion, or reports the error's localized message.
 */
package app.search.subscribers;

import velvitro.reader.search.model.dao.SearchResults;
import velvitro.reader.search.model.network.response.SearchResponse;

import app.search.callback.SearchCountListener;

import rx.Observer;

public class SearchBooksSubscriber implements Observer<SearchResponse> {

    private final SearchCountListener callback;
    private SearchResults searchResults;

    public SearchBooksSubscriber(SearchCountListener listener) {
        this.callback = listener;
    }

    @Override
    public void onCompleted() {
        callback.onCountResults(searchResults);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(SearchResponse searchResponse) {
        // Each call replaces the stored result, so only the last response reaches onCompleted; a
        // null response is handed straight to the SearchResults constructor.
        this.searchResults = new SearchResults(searchResponse);
    }

}
