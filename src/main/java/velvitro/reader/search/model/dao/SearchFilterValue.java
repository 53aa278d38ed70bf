/*
 * A single selectable option inside a SearchFilter, holding a name, an optional display name, a
 * note, a subtitle, a hit count, child strings and a checked flag. The constructors cover both
 * facet data from the network and locally built values, and a null children argument is replaced
 * by an empty list. Getters smooth over missing data: children and subtitle never come back null,
 * and the display name falls back to the name. Parceling writes the name, note, subtitle, count
 * and children, which the Parcel constructor reads back in the same order.
 */
package velvitro.reader.search.model.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.search.model.network.response.Facet;

public class SearchFilterValue implements Parcelable {
    /**
     * Final, so every constructor must assign it exactly once.
     */
    private final int count;
    /**
     * Defaults to empty, which getDisplayName treats the same as null.
     */
    private String displayName = "";
    private List<String> children;
    private boolean checked;
    private String name;
    private String note = "";
    private String subtitle = "";

    public List<String> getChildren() {
        List<String> list = this.children;
        // Returns a new empty list when none is set, so anything added to it is not kept;
        // otherwise the stored list itself is returned.
        return list == null ? new ArrayList() : list;
    }

    public String getSubtitle() {
        String subtitle = this.subtitle;
        return subtitle == null ? "" : subtitle;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        String displayName = this.displayName;
        // Example: name "fic" with displayName "" returns "fic", while displayName "Fiction"
        // returns "Fiction".
        return (displayName == null || displayName.isEmpty()) ? this.name : this.displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNote() {
        return this.note;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setChecked(boolean selected) {
        this.checked = selected;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.note);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.count);
        parcel.writeStringList(this.children);
    }

    public SearchFilterValue(String name, String displayName, int count) {
        this.name = name;
        this.displayName = displayName;
        this.count = count;
    }

    /**
     * Package-private, so only code in this package, such as SearchFilter's facet constructor,
     * builds values from facet data. The facet's icon id is kept as the subtitle.
     */
    SearchFilterValue(Facet.FacetValue facetValue) {
        this.name = facetValue.getName();
        this.displayName = facetValue.getNameToShow();
        this.count = facetValue.getValue();
        this.subtitle = facetValue.getIconId();
    }

    public SearchFilterValue(String name, int count, List<String> children) {
        this.name = name;
        this.count = count;
        // A null list is replaced so that getChildren and parceling work with an empty list.
        if (children == null) {
            children = new ArrayList<>();
        }
        this.children = children;
    }

    public SearchFilterValue(String name, String note, String subtitle, int count, List<String> children) {
        this.name = name;
        this.note = note;
        this.count = count;
        this.subtitle = subtitle;
        if (children == null) {
            children = new ArrayList<>();
        }
        this.children = children;
    }

    protected SearchFilterValue(Parcel parcel) {
        this.name = parcel.readString();
        this.note = parcel.readString();
        this.subtitle = parcel.readString();
        this.count = parcel.readInt();
        // Reads the list written by writeStringList. displayName keeps its empty default here, so
        // getDisplayName returns the name after unparceling, and checked starts as false.
        this.children = parcel.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchFilterValue> CREATOR = new Parcelable.Creator<SearchFilterValue>() {
        @Override
        public SearchFilterValue createFromParcel(Parcel parcel) {
            return new SearchFilterValue(parcel);
        }

        @Override
        public SearchFilterValue[] newArray(int i) {
            return new SearchFilterValue[i];
        }
    };
}
