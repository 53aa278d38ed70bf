package callbacks;

import search.ui.FilterValuesAdapter;
import velvitro.reader.search.view.searchResult.SearchResultView;

/**
 * The callback the suggestion screen's filter panel gives its filter-values list.
 */
public class SuggestFilterCallback implements FilterValuesAdapter.FilterAdapterCallback {

    private final SearchResultView.FilterView filterView;

    public SuggestFilterCallback(SearchResultView.FilterView filterView) {
        this.filterView = filterView;
    }
}
