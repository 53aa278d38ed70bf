package velvitro.reader.search.view.searchResult;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters;

/**
 * The search results screen as search.presenter.SearchResultsPresenter drives it: the result list,
 * its filter panel and its sort options.
 */
public interface SearchResultView {

    /**
     * Null while the filter panel does not exist.
     */
    FilterView getFilterView();

    SearchStateView getSearchStateView();

    SearchResultParameters getParameters();

    void selectSort(Pair<String, String> order);

    void setPageIndex(int pageIndex);

    void onPositionSelected(int position);

    void onResultsLoaded();

    void openRecord(Record record);

    /**
     * Asked when the results are empty, with the parameters of the search that gave none.
     */
    void reloadSearch(SearchResultParameters parameters);

    void showNoConnection();

    void showError(String message);

    /**
     * The filter panel: the list of facets and, once one is opened, its values.
     */
    interface FilterView {

        void showFilterValues(String title, RecyclerView.Adapter adapter, int originalPosition);

        /**
         * True once the filter values are loaded, which hides the panel's reloading view.
         */
        void setFilterLoading(boolean loading);

        /**
         * True once the results are loaded (or failed), which hides the panel's reloading view.
         */
        void setFilterEnabled(boolean enabled);
    }

    /**
     * The result list's own state: the filter button and the progress shown while pages load.
     */
    interface SearchStateView {

        void setFilterButtonVisible(boolean visible);

        void setProgressState(boolean loaded, boolean firstPage);
    }

    interface SortOptionListener {

        void onSortSelected(String field, String order);
    }
}
