package app.search.callback;

import velvitro.reader.search.model.dao.SearchResults;

/**
 * Receives search results or an error message
 */

public interface SearchHistoryListener {

  /**
   * Called with the results of a successful history search.
   */
  void onHistoryResults(SearchResults results);

  void onError(String evt);
}
