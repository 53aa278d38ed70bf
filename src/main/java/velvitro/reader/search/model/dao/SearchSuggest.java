/*
 * One search suggestion shown to the user, made of a label, a filter key and the query to run.
 * When built from a network Suggestion, it takes the record id as the query and creates a
 * BookInfoFormat only when the suggestion carries a non-empty format. The key picks the fallback
 * icon and the title string among title, author, publisher and subject. resolveIcon prefers the
 * format's own icon when that icon has a positive resource id. The object is passed between
 * components as a Parcelable.
 */
package velvitro.reader.search.model.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.velvitro.digcomp.R;

import java.util.Objects;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.search.model.network.response.Suggestion;

public class SearchSuggest implements Parcelable {
    final String label;
    final String key;
    final String query;
    /**
     * Null unless the suggestion had a non-empty format; both resolveIcon and writeToParcel handle
     * the null case.
     */
    private BookInfoFormat format = null;

    private int getDefaultIcon() {
        // Keys are matched ignoring case, and any key other than the title, author or publisher
        // key gets the subject icon.
        return key.equalsIgnoreCase("fndPartTitle_ss") ? R.drawable.i_title_24 : key.equalsIgnoreCase("fndPartAuthor_ss") ? R.drawable.i_user_24 : key.equalsIgnoreCase("fndPartPublisher_ss") ? R.drawable.i_publisher_24 : R.drawable.i_subject_24;
    }

    public int resolveIcon(Context context) {
        BookInfoFormat bookInfoFormat = this.format;
        // A resource id of 0 or less means the format has no icon, so the key-based icon is used
        // instead. Example: a format whose icon id is 0, with key fndPartAuthor_ss, gives
        // i_user_24.
        if (bookInfoFormat != null && bookInfoFormat.getIconRes(context) > 0) {
            return this.format.getIconRes(context);
        }
        return getDefaultIcon();
    }

    public String getKey() {
        return this.key;
    }

    public int getTitleResId() {
        // Checks the keys in the same order as getDefaultIcon, so an unknown key maps to the
        // subject string.
        return this.key.equalsIgnoreCase("fndPartTitle_ss") ? R.string.STRING_TITLE : this.key.equalsIgnoreCase("fndPartAuthor_ss") ? R.string.STRING_AUTHOR : this.key.equalsIgnoreCase("fndPartPublisher_ss") ? R.string.STRING_SEARCH_PUBLISHER : R.string.STRING_SEARCH_SUBJECT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return this.label;
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.label);
        parcel.writeString(this.key);
        parcel.writeString(this.query);
        // Written with flags 0; a null format is written as a null entry and read back as null.
        parcel.writeParcelable(this.format, 0);
    }

    public SearchSuggest(Suggestion suggestion) {
        this.label = suggestion.getLabel();
        this.key = suggestion.getFilter();
        this.query = suggestion.getRecordId();
        if (suggestion.getFormat() != null && !Objects.equals(suggestion.getFormat(), "")) {
            this.format = new BookInfoFormat(suggestion.getFormat());
        }
    }

    private SearchSuggest(Parcel parcel) {
        this.label = parcel.readString();
        this.key = parcel.readString();
        this.query = parcel.readString();
        // Passing BookInfoFormat's class loader lets readParcelable find that class's CREATOR.
        this.format = (BookInfoFormat) parcel.readParcelable(BookInfoFormat.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchSuggest> CREATOR = new Parcelable.Creator<SearchSuggest>() {
        @Override
        public SearchSuggest createFromParcel(Parcel parcel) {
            return new SearchSuggest(parcel);
        }

        @Override
        public SearchSuggest[] newArray(int i) {
            return new SearchSuggest[i];
        }
    };
}
