/*
 * Holds one set of search output: the matching records, filter groups, record ids and the total
 * hit count. The SearchResponse constructor converts each network record to a Record, each facet
 * to a SearchFilter and each boxed id to an int, while a null response leaves every field at its
 * default. Getters hand back empty collections instead of null, so callers need no null checks.
 * The object is passed on as a Parcelable that writes the total, records, filters and ids in that
 * order.
 */
package velvitro.reader.search.model.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.search.model.network.response.Facet;
import velvitro.reader.search.model.network.response.SearchResponse;

public class SearchResults implements Parcelable {
    private Record[] records;
    private SearchFilter[] filters;
    private int total = 0;
    /**
     * Raw facets from the response, with package access. It is not written to the parcel, so it is
     * null on a copy rebuilt from a Parcel.
     */
    List<Facet> filterResponses;
    private int[] ids;

    public SearchResults() {
    }

    public List<SearchFilter> getFilters() {
        SearchFilter[] searchFilterArr = this.filters;
        // Arrays.asList gives a fixed-size view over the stored array, not a copy.
        return searchFilterArr == null ? new ArrayList<>() : Arrays.asList(searchFilterArr);
    }

    public int[] getIds() {
        int[] iArr = this.ids;
        // Returns a fresh empty array when no ids are set; otherwise it returns the stored array
        // itself, so a caller's changes to it show up here.
        return iArr == null ? new int[0] : iArr;
    }

    public List<Record> getRecords() {
        Record[] recordArr = this.records;
        return recordArr != null ? Arrays.asList(recordArr) : new ArrayList();
    }

    public int getTotal() {
        return this.total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setFilters(SearchFilter[] searchFilterArr) {
        this.filters = searchFilterArr;
    }

    public void setIds(int[] iArr) {
        this.ids = iArr;
    }

    public void setRecords(Record[] recordArr) {
        this.records = recordArr;
    }

    public void setTotal(int i) {
        this.total = i;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.total);
        parcel.writeTypedArray(this.records, i);
        parcel.writeTypedArray(this.filters, i);
        parcel.writeIntArray(this.ids);
    }

    public SearchResults(SearchResponse searchResponse) {
        // With a null response nothing is assigned: the total stays 0 and the arrays stay null,
        // which the getters turn into empty results.
        if (searchResponse != null) {
            this.total = searchResponse.getTotal();
            this.records = new Record[searchResponse.getRecords().size()];
            // i is kept for the id loop further down, while the record loop counts with i2.
            int i = 0;
            int i2 = 0;
            while (true) {
                Record[] recordArr = this.records;
                if (i2 >= recordArr.length) {
                    break;
                }
                recordArr[i2] = new Record(searchResponse.getRecords().get(i2));
                i2++;
            }
            this.filterResponses = searchResponse.getFacets();
            // Example: a response with two facets yields two SearchFilter entries in the same
            // order.
            this.filters = new SearchFilter[this.filterResponses.size()];
            for (int i3 = 0; i3 < this.filters.length; i3++) {
                this.filters[i3] = new SearchFilter(this.filterResponses.get(i3));
            }
            this.ids = new int[searchResponse.getRecordIds().size()];
            while (true) {
                int[] iArr = this.ids;
                if (i < iArr.length) {
                    // Ids keep the response's order, so ids[k] matches getRecordIds().get(k).
                    iArr[i] = searchResponse.getRecordIds().get(i).intValue();
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    protected SearchResults(Parcel parcel) {
        // The 0 is replaced at once by the value read from the parcel.
        this.total = 0;
        // Reads must follow the write order of writeToParcel: total, records, filters, ids.
        this.total = parcel.readInt();
        this.records = parcel.createTypedArray(Record.CREATOR);
        this.filters = parcel.createTypedArray(SearchFilter.CREATOR);
        this.ids = parcel.createIntArray();
    }

    public static final Parcelable.Creator<SearchResults> CREATOR = new Parcelable.Creator<SearchResults>() {
        @Override
        public SearchResults createFromParcel(Parcel parcel) {
            return new SearchResults(parcel);
        }

        @Override
        public SearchResults[] newArray(int i) {
            return new SearchResults[i];
        }
    };
}
