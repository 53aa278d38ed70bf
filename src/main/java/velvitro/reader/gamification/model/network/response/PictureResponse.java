package velvitro.reader.gamification.model.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A patron's picture as the comments carry it: either a badge colour with the nickname whose
 * initials it shows, or the URL of an image.
 */
public class PictureResponse implements Parcelable {

    @SerializedName("color")
    private String color;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("imageUrl")
    private String imageUrl;

    public PictureResponse() {
    }

    protected PictureResponse(Parcel in) {
        color = in.readString();
        nickname = in.readString();
        imageUrl = in.readString();
    }

    public String getColor() {
        return color;
    }

    /** Empty, not null, when the patron has no nickname. */
    public String getNickname() {
        return nickname != null ? nickname : "";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeString(nickname);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureResponse> CREATOR = new Creator<PictureResponse>() {
        @Override
        public PictureResponse createFromParcel(Parcel in) {
            return new PictureResponse(in);
        }

        @Override
        public PictureResponse[] newArray(int size) {
            return new PictureResponse[size];
        }
    };
}
