/*
 * Turns a library Comment into a parcelable review for display. Every getter except the counts
 * replaces null with an empty string, an empty list or a new PictureResponse, so callers never get
 * null from them. The Comment constructor fills fields under names that differ from their content:
 * authorName holds the formatted creation date, authorLastName the formatted time, and date the
 * commenter's user id. The parcel writer and the parcel constructor mirror each other field for
 * field.
 */
package velvitro.reader.record.model.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import library.model.Comment;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import velvitro.reader.gamification.model.network.response.PictureResponse;

import util.AppUtils;

public class ReviewInfo implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("comment")
    private String comment;
    @SerializedName("username")
    private String username;
    @SerializedName("likes")
    private int likes;
    @SerializedName("dislikes")
    private int dislikes;
    private String date;
    private String authorName;
    private String authorLastName;
    private String rhid;
    private List<String> tags = new ArrayList<>();
    private long timestamp;
    private PictureResponse picture;

    /**
     * Both AppUtils calls format the same creation timestamp, which is also kept raw in timestamp.
     * tags receives the user-voted list from the Comment and may be null, replacing the empty list
     * from the field initializer.
     */
    public ReviewInfo(Comment comment, String rhid) {
        this.rhid = rhid;
        this.id = comment.getId();
        this.comment = comment.getComment();
        this.username = comment.getUserName();
        this.likes = comment.getLikes();
        this.dislikes = comment.getDislikes();
        this.authorName = AppUtils.formatDate(comment.getCreationDate());
        this.authorLastName = AppUtils.formatTime(comment.getCreationDate());
        this.date = comment.getUserId();
        this.tags = comment.getUserVoted();
        this.timestamp = comment.getCreationDate();
        this.picture = comment.getCommentPicture();
    }

    /**
     * Leaves every field null or zero except tags, which starts empty; the null-safe getters cover
     * the rest.
     */
    public ReviewInfo() {
    }

    public String getComment() {
        return comment != null ? comment : "";
    }

    public PictureResponse getPicture() {
        return picture != null ? picture : new PictureResponse();
    }

    public String getAuthorName() {
        return authorName != null ? authorName : "";
    }

    public int getDislikes() {
        return dislikes;
    }

    public String getAuthorLastName() {
        return authorLastName != null ? authorLastName : "";
    }

    public String getId() {
        return id != null ? id : "";
    }

    public int getLikes() {
        return likes;
    }

    public String getDate() {
        return date != null ? date : "";
    }

    public List<String> getTags() {
        // The fallback list is a new instance on each call, so anything added to it is not kept in
        // the object.
        return tags != null ? tags : new ArrayList<>();
    }

    public String getUsername() {
        return username != null ? username : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.comment);
        dest.writeString(this.username);
        dest.writeInt(this.likes);
        dest.writeInt(this.dislikes);
        dest.writeString(this.authorName);
        dest.writeString(this.authorLastName);
        dest.writeString(this.rhid);
        dest.writeString(this.date);
        dest.writeValue(this.picture);
        // A flag byte comes before the list so the reader can restore null and empty separately:
        // 0x00 means null and nothing follows, while 0x01 is followed by the list.
        if (tags == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tags);
        }
        dest.writeLong(this.timestamp);
    }

    protected ReviewInfo(Parcel in) {
        this.id = in.readString();
        this.comment = in.readString();
        this.username = in.readString();
        this.likes = in.readInt();
        this.dislikes = in.readInt();
        this.authorName = in.readString();
        this.authorLastName = in.readString();
        this.rhid = in.readString();
        this.date = in.readString();
        // Read after date and before the tags flag, which is the same position writeValue used on
        // the writing side.
        this.picture = (PictureResponse) in.readValue(PictureResponse.class.getClassLoader());
        if (in.readByte() == 0x01) {
            tags = new ArrayList<>();
            in.readList(tags, String.class.getClassLoader());
        } else {
            tags = null;
        }
        // timestamp is the last value on both sides; adding a field requires inserting it at the
        // same position in both methods.
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<ReviewInfo> CREATOR = new Parcelable.Creator<ReviewInfo>() {
        @Override
        public ReviewInfo createFromParcel(Parcel source) {
            return new ReviewInfo(source);
        }

        @Override
        public ReviewInfo[] newArray(int size) {
            return new ReviewInfo[size];
        }
    };
}
