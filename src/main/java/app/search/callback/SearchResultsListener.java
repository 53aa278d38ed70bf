package app.search.callback;

import velvitro.reader.search.model.dao.SearchResults;

/**
 * Receives search results or an error message
 */

public interface SearchResultsListener {

  /**
   * Called with the results of a successful search.
   */
  void onSearchResults(SearchResults results);

  void onError(
     String string
  );
}
