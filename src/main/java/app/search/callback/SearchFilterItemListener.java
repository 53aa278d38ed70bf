/*
 * Receives search filters one at a time; a failed load passes null.
 */
package app.search.callback;

import velvitro.reader.search.model.dao.SearchFilter;

public interface SearchFilterItemListener {

  void onFilter(SearchFilter filter);
}
