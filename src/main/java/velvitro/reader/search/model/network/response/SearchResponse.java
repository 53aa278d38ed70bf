/*
 * Gson model of a records search result, holding records, facets, record ids and the total count,
 * with getters that turn absent arrays into empty lists.
 */
package velvitro.reader.search.model.network.response;

import library.model.RecordItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResponse {

    @SerializedName("records")
    RecordItem[] records;

    @SerializedName("total")
    int total = 0;

    @SerializedName("facets")
    Facet[] facets;

    @SerializedName("recordIds")
    Integer[] recordIds;

    /**
     * Returns a new empty ArrayList when facets is absent, otherwise a fixed-size Arrays.asList
     * view over the parsed array: set writes through to it, while add or remove throw
     * UnsupportedOperationException. The other list getters behave the same way.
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
