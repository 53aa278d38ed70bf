/*
 * Receives a list of search suggestions, or an error message.
 */
package app.search.callback;

import java.util.List;

import velvitro.reader.search.model.dao.SearchSuggest;

public interface SearchSuggestionsListener {

  void onSuggestions(List<SearchSuggest> suggestions);

  void onError(String message);
}
