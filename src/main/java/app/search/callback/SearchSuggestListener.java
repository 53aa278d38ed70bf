/*
 * Receives search results for suggestions, or an error message.
 */
package app.search.callback;

import velvitro.reader.search.model.dao.SearchResults;

public interface SearchSuggestListener {

  void onSuggestResults(SearchResults results);

  void onError(
    String report
  );
}
