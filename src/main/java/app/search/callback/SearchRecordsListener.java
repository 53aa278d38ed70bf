package app.search.callback;

import velvitro.reader.search.model.dao.SearchResults;

/**
 * Receives search results or an error message
 */

public interface SearchRecordsListener {

  /**
   * Called with the records loaded for the given ids.
   */
  void onRecordsResults(SearchResults results);

  void onError(
    String report
  );
}
