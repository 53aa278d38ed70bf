/*
 * Holds a record id and title that Gson fills from the "recordId" and "title" keys, and it can be
 * passed between Android components as a Parcelable.
 */
package velvitro.reader.record.model.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecordExperience implements Parcelable {
    @SerializedName("recordId")
    private String recordId;
    @SerializedName("title")
    private String title;

    /**
     * Reads the strings in the same order writeToParcel writes them; swapping the two lines would
     * exchange id and title after a round trip.
     */
    protected RecordExperience(Parcel in) {
        recordId = in.readString();
        title = in.readString();
    }

    public static final Creator<RecordExperience> CREATOR = new Creator<RecordExperience>() {
        @Override
        public RecordExperience createFromParcel(Parcel in) {
            return new RecordExperience(in);
        }

        @Override
        public RecordExperience[] newArray(int size) {
            return new RecordExperience[size];
        }
    };

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recordId);
        dest.writeString(title);
    }
}
