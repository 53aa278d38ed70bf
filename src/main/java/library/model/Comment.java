/*
 * Holds one user comment on a resource as mapped by Gson: its text, author, creation timestamp,
 * vote counts, status, an optional picture and the userVoted list.
 */
package library.model;

import java.util.List;

import velvitro.reader.gamification.model.network.response.PictureResponse;
import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("id")
    private String id;
    @SerializedName("comment")
    private String comment;
    @SerializedName("resourceId")
    private String resourceId;
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("resourceISBN")
    private String resourceISBN;
    /**
     * Kept as a long straight from the JSON number; no unit conversion happens here.
     */
    @SerializedName("creationDate")
    private long creationDate;
    @SerializedName("userAgent")
    private String userAgent;
    @SerializedName("rating")
    private int rating;
    @SerializedName("status")
    private String status;
    @SerializedName("parentId")
    private String parentId;
    /**
     * likes and dislikes are primitives, so a missing key reads as 0.
     */
    @SerializedName("likes")
    private int likes;
    @SerializedName("dislikes")
    private int dislikes;
    @SerializedName("sortNum")
    private int sortNum;
    @SerializedName("errorCode")
    private String errorCode;
    /**
     * Mapped into the shared PictureResponse type; it stays null when the comment has no
     * commentPicture key.
     */
    @SerializedName("commentPicture")
    private PictureResponse commentPicture;
    /**
     * Explicitly null rather than an empty list, so getUserVoted returns null when the JSON lacks
     * the key; check for null before iterating.
     */
    @SerializedName("userVoted")
    private List<String> userVoted = null;

    public String getComment() {
        return comment;
    }

    public PictureResponse getCommentPicture() {
        return commentPicture;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public int getDislikes() {
        return dislikes;
    }

    public String getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<String> getUserVoted() {
        return userVoted;
    }

}
