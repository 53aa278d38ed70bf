/*
 * One filter group for search results, made of a title, a key and an array of selectable values.
 * It is built either from a network Facet, by copying its label and name and wrapping each facet
 * value in a SearchFilterValue, or from explicit fields. Index-based getters let list code read a
 * value's label, name or count by position. The class travels between components as a Parcelable
 * that writes the title, key and values in that order.
 */
package velvitro.reader.search.model.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import velvitro.reader.search.model.network.response.Facet;

public class SearchFilter implements Parcelable {
    /**
     * Stored as an array; setValues and the Facet constructor each create a new array sized to
     * their input.
     */
    private SearchFilterValue[] values;
    private String title;
    private String key;

    public SearchFilter() {
    }

    public String getTitle() {
        return this.title;
    }

    public String getKey() {
        return this.key;
    }

    public List<SearchFilterValue> getValues() {
        // Arrays.asList gives a fixed-size view backed by the array, so set() changes the filter's
        // own values while add or remove throws.
        return Arrays.asList(this.values);
    }

    /**
     * Negative indexes and indexes past the end return an empty string instead of throwing. The
     * label falls back to the value's name when no display name is set.
     */
    public String getValueLabel(int i) {
        if (i < 0) {
            return "";
        }
        SearchFilterValue[] searchFilterValueArr = this.values;
        if (i < searchFilterValueArr.length) {
            return searchFilterValueArr[i].getDisplayName();
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Indexes at or past the end give a count of 0.
     */
    public int getValueCount(int i) {
        SearchFilterValue[] searchFilterValueArr = this.values;
        if (i < searchFilterValueArr.length) {
            return searchFilterValueArr[i].getCount();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two filters are equal when their keys match ignoring case, so "Author" and "author"
        // compare equal whatever their values; any other object falls back to identity.
        if (obj instanceof SearchFilter) {
            return ((SearchFilter) obj).getKey().equalsIgnoreCase(getKey());
        }
        return super.equals(obj);
    }

    public String getValueName(int i) {
        if (i < 0) {
            return "";
        }
        SearchFilterValue[] searchFilterValueArr = this.values;
        if (i < searchFilterValueArr.length) {
            return searchFilterValueArr[i].getName();
        }
        return "";
    }

    public int getSize() {
        return this.values.length;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Copies the list into a new array, so later changes to the list do not reach the filter.
     */
    public void setValues(List<SearchFilterValue> list) {
        this.values = new SearchFilterValue[list.size()];
        for (int i = 0; i < list.size(); i++) {
            this.values[i] = list.get(i);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.key);
        // The Parcel constructor reads these back in the same order, so both sides must change
        // together.
        parcel.writeTypedArray(this.values, flags);
    }

    public SearchFilter(String title, String key, SearchFilterValue[] values) {
        this.title = title;
        this.key = key;
        this.values = values;
    }

    /**
     * Example: a facet with three values yields a values array of length 3, each element built
     * from the facet value at the same position. The loop returns once i reaches the array length.
     */
    public SearchFilter(Facet facet) {
        this.title = facet.getLabel();
        this.key = facet.getName();
        this.values = new SearchFilterValue[facet.getValues().length];
        int i = 0;
        while (true) {
            SearchFilterValue[] searchFilterValueArr = this.values;
            if (i >= searchFilterValueArr.length) {
                return;
            }
            searchFilterValueArr[i] = new SearchFilterValue(facet.getValues()[i]);
            i++;
        }
    }

    protected SearchFilter(Parcel parcel) {
        this.title = parcel.readString();
        this.key = parcel.readString();
        this.values = parcel.createTypedArray(SearchFilterValue.CREATOR);
    }

    public static final Parcelable.Creator<SearchFilter> CREATOR = new Parcelable.Creator<SearchFilter>() {
        @Override
        public SearchFilter createFromParcel(Parcel parcel) {
            return new SearchFilter(parcel);
        }

        @Override
        public SearchFilter[] newArray(int i) {
            return new SearchFilter[i];
        }
    };
}
