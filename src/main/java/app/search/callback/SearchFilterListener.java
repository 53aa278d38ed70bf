/*
 * Receives a whole filter list, a filter list tied to an id, or an error message.
 */
package app.search.callback;

import java.util.List;

import velvitro.reader.search.model.dao.SearchFilter;

public interface SearchFilterListener {

  void onFilters(List<SearchFilter> filters);

  void onFilterResults(String id, List<SearchFilter> filters);

  void onError(
    String report
  );
}
