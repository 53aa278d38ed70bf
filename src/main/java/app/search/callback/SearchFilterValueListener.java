/*
 * Receives the filter for one value, or null when loading it fails.
 */
package app.search.callback;

import velvitro.reader.search.model.dao.SearchFilter;

public interface SearchFilterValueListener {

  void onFilterValue(SearchFilter filter);
}
