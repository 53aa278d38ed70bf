/*
 * Wraps a record's attached resource as a Parcelable title and URI pair, so it can travel between
 * Android components. The title comes from the source's mode and the URI from its file name.
 */
package velvitro.reader.record.model.dao;

import android.os.Parcel;
import android.os.Parcelable;

import library.model.RecordItem;

public class AttachedResource implements Parcelable {

    private String uri = "";
    private String title = "";

    /**
     * A null source gives an empty title and URI instead of failing.
     */
    public AttachedResource(RecordItem.AttachedResource resource) {
        setTitle(resource != null ? resource.getMode() : "");
        setUri(resource != null ? resource.getFileName() : "");
    }

    public String getUri() {
        // Guards against a null URI, which the Parcel constructor or setUri can store.
        return uri == null ? "" : uri;
    }

    public String getTitle() {
        return title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, title then URI, must match the read order in the Parcel constructor;
        // swapping either side swaps the two values.
        dest.writeString(this.title);
        dest.writeString(this.uri);
    }

    protected AttachedResource(Parcel in) {
        this.title = in.readString();
        this.uri = in.readString();
    }

    public static final Parcelable.Creator<AttachedResource> CREATOR = new Parcelable.Creator<AttachedResource>() {
        @Override
        public AttachedResource createFromParcel(Parcel source) {
            return new AttachedResource(source);
        }

        @Override
        public AttachedResource[] newArray(int size) {
            return new AttachedResource[size];
        }
    };
}
