/*
 * Converts suggestions from an Rx stream into SearchSuggest objects and gives the whole list to a
 * SearchSuggestionsListener on completion, or the error's localized message on failure.
 */
package app.search.subscribers;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.search.model.dao.SearchSuggest;
import velvitro.reader.search.model.network.response.Suggestion;

import app.search.callback.SearchSuggestionsListener;

import rx.Observer;

public class SearchSuggestSubscriber implements Observer<List<Suggestion>> {

    private final SearchSuggestionsListener callback;
    /**
     * Accumulates across every onNext call rather than keeping the last batch; with no items,
     * completion delivers an empty list.
     */
    private final List<SearchSuggest> suggestions;

    public SearchSuggestSubscriber(SearchSuggestionsListener listener) {
        this.callback = listener;
        this.suggestions = new ArrayList<>();
    }


    @Override
    public void onCompleted() {
        this.callback.onSuggestions(this.suggestions);
    }

    @Override
    public void onError(Throwable e) {
        this.callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(List<Suggestion> results) {
        // Skips null lists and null entries.
        if (results != null) {
            for ( Suggestion s : results)
                if ( s != null )
                    this.suggestions.add(new SearchSuggest(s));
        }
    }
}
