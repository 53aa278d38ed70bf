/*
 * Groups the listener interfaces used by the search filter screens. The outer methods report
 * filter taps, value selections and value changes to whoever implements the contract, such as the
 * target passed to SearchFilterAdapter.
 */
package search.ui;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.dao.SearchFilter;
import velvitro.reader.search.model.dao.SearchFilterValue;

public interface SearchFilterContract {
    interface HistoryListener {
        void onRecordOpened(Record record);
        void onRecordsEmpty();
    }

    /**
     * Implemented by SearchFilterAdapter: its row holders report clicks and ask the adapter to
     * collapse the other rows.
     */
    interface FilterClickListener {
        void onFilterClicked(SearchFilter filter, int position);
        void collapseOthers(int position);
    }

    void onFilterValueSelected(SearchFilter filter, SearchFilterValue value);

    /**
     * SearchFilterAdapter forwards every row click here with the filter and its position.
     */
    void onFilterTapped(SearchFilter filter, int position);

    void onValueChanged(String key, int position);

    interface FacetListener {
        void onFacetSelected(SearchFilter filter, FilterValuesAdapter adapter, int position);

        boolean isValueSelectable(SearchFilter filter, SearchFilterValue value, int position);

    }

    interface SuggestionListener {
        void onSuggestionClicked(
                String clickedTerm,
                String originalTerm,
                FilterValuesAdapter adapter,
                int position
        );

        void onPositionChanged(int position);
        void onHistoryItemClicked(String historyTerm, FilterValuesAdapter adapter, int position);
    }

    interface FilterValueListener {
        void onValueSelected(SearchFilterValue value);
    }

    /**
     * Passed to each SearchFacetAdapter row holder.
     */
    interface QueryListener {
        void onQueryChanged(String query);
    }
}
