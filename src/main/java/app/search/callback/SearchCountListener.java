package app.search.callback;

import velvitro.reader.search.model.dao.SearchResults;

/**
 * Receives search results or an error message
 */

public interface SearchCountListener {

  /**
   * Called with the results of a paged search.
   */
  void onCountResults(SearchResults results);

  void onError(
    String report
  );
}
