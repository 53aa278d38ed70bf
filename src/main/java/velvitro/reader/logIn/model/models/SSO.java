/*
 * Parcelable single sign-on entry whose type and url Gson fills from the matching JSON keys; the
 * parcel stores type, then url.
 */
package velvitro.reader.logIn.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SSO implements Parcelable {
    @SerializedName("type")
    public String type = "";

    @SerializedName("url")
    public String url = "";

    /**
     * Not parcelled, so a copy rebuilt through CREATOR has enabled false.
     */
    private boolean enabled = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.url);
    }

    public SSO() {
    }

    /**
     * Reads must follow writeToParcel's order, and a null string written there replaces the empty
     * default.
     */
    protected SSO(Parcel in) {
        this.type = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<SSO> CREATOR = new Parcelable.Creator<SSO>() {
        @Override
        public SSO createFromParcel(Parcel source) {
            return new SSO(source);
        }

        @Override
        public SSO[] newArray(int size) {
            return new SSO[size];
        }
    };
}
