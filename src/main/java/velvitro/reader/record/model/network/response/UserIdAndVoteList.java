/*
 * Holds one user's vote on a record, mapped from the "userId" and "vote" keys, and parcels the
 * vote compactly.
 */
package velvitro.reader.record.model.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UserIdAndVoteList implements Parcelable {
    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("vote")
    private int vote;

    /**
     * Mirrors writeToParcel: a 0 flag byte means no int follows, so vote becomes 0; any other flag
     * means the next int is the vote.
     */
    protected UserIdAndVoteList(Parcel in) {
        userId = in.readString();
        if (in.readByte() == 0) {
            vote = 0;
        } else {
            vote = in.readInt();
        }
    }

    public static final Creator<UserIdAndVoteList> CREATOR = new Creator<UserIdAndVoteList>() {
        @Override
        public UserIdAndVoteList createFromParcel(Parcel in) {
            return new UserIdAndVoteList(in);
        }

        @Override
        public UserIdAndVoteList[] newArray(int size) {
            return new UserIdAndVoteList[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public int getVote() {
        return vote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        // A zero vote is written as one flag byte with no int. For example, a vote of 3 writes
        // byte 1 and then int 3, while a vote of 0 writes only byte 0, which the constructor turns
        // back into 0.
        if (vote == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(vote);
        }
    }
}
