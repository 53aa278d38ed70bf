/*
 * Holds rating statistics for a record: the mean, the total count, a count for each star level and
 * the votes per user. Gson fills these fields from JSON, and the object can also be parcelled
 * between Android components. The parcel constructor and writeToParcel must keep the same field
 * order, because a Parcel stores values by position only. Counts are taken as delivered; nothing
 * here derives the total or the mean from the per-star fields.
 */
package velvitro.reader.record.model.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class RecordRate implements Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("mean")
    private float mean;
    @Expose
    @SerializedName("totalRatings")
    private int totalRatings;
    @Expose
    @SerializedName("oneStar")
    private int oneStar;
    @Expose
    @SerializedName("twoStars")
    private int twoStars;
    @Expose
    @SerializedName("threeStars")
    private int threeStars;
    @Expose
    @SerializedName("fourStars")
    private int fourStars;
    @Expose
    @SerializedName("fiveStars")
    private int fiveStars;
    @Expose
    @SerializedName("userIdAndVoteList")
    private List<UserIdAndVoteList> userIdAndVoteList;

    protected RecordRate(Parcel in) {
        id = in.readString();
        mean = in.readFloat();
        totalRatings = in.readInt();
        oneStar = in.readInt();
        twoStars = in.readInt();
        threeStars = in.readInt();
        fourStars = in.readInt();
        fiveStars = in.readInt();
        // A fresh list is created because readList appends into an existing list; a null list
        // written by writeToParcel therefore comes back as an empty list.
        userIdAndVoteList = new ArrayList<>();
        in.readList(userIdAndVoteList, UserIdAndVoteList.class.getClassLoader());
    }

    public static final Creator<RecordRate> CREATOR = new Creator<RecordRate>() {
        @Override
        public RecordRate createFromParcel(Parcel in) {
            return new RecordRate(in);
        }

        @Override
        public RecordRate[] newArray(int size) {
            return new RecordRate[size];
        }
    };

    public int getFiveStars() {
        return fiveStars;
    }

    public int getFourStars() {
        return fourStars;
    }

    public float getMean() {
        return mean;
    }

    public int getOneStar() {
        return oneStar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getThreeStars() {
        return threeStars;
    }

    public int getTotalRatings() {
        return totalRatings;
    }

    public int getTwoStars() {
        return twoStars;
    }

    public List<UserIdAndVoteList> getUserIdAndVoteList() {
        return userIdAndVoteList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeFloat(mean);
        dest.writeInt(totalRatings);
        dest.writeInt(oneStar);
        dest.writeInt(twoStars);
        dest.writeInt(threeStars);
        dest.writeInt(fourStars);
        dest.writeInt(fiveStars);
        // The list goes last, so the constructor reads it after the eight scalar fields. Each
        // element is written through UserIdAndVoteList's Parcelable support.
        dest.writeList(userIdAndVoteList);

    }
}
