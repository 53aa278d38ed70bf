package velvitro.reader.search.model.network.response;

import library.model.RecordItem;

import lc.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResponse {

    @c_2("records")
    RecordItem[] records;

    /**
     * Defaults to 0 when the payload omits total.
     */
    @c_2("total")
    int total = 0;

    @c_2("facets")
    Facet[] facets;

    @c_2("recordIds")
    Integer[] recordIds;

    /**
     * These getters return an empty list instead of null. When the array is present, the returned
     * list is fixed-size, so add and remove throw.
     */
    public List<Facet> getFacets() {
        if (facets == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(facets);
    }

    public List<Integer> getRecordIds() {
        if (recordIds == null) {
            return new ArrayList<>();
        }

        return Arrays.asList(recordIds);
    }

    public List<RecordItem> getRecords() {
        if (records == null) {
            return new ArrayList<>();
        }

        return Arrays.asList(records);
    }

    public int getTotal() {
        return total;
    }

}
