package library.model;

import java.util.List;

import velvitro.reader.gamification.model.network.response.PictureResponse;

/**
 * User comment on a resource with rating, votes and optional picture.
 */
public class Comment {
    @lc.c_2("id")
    private String id;
    @lc.c_2("comment")
    private String comment;
    @lc.c_2("resourceId")
    private String resourceId;
    @lc.c_2("clientId")
    private String clientId;
    @lc.c_2("userId")
    private String userId;
    @lc.c_2("userName")
    private String userName;
    @lc.c_2("resourceISBN")
    private String resourceISBN;
    /**
     * Stored as a long number rather than as a date string; 0 when the response has no value.
     */
    @lc.c_2("creationDate")
    private long creationDate;
    @lc.c_2("userAgent")
    private String userAgent;
    /**
     * Primitive counters such as rating, likes and dislikes read 0 when absent from the response.
     */
    @lc.c_2("rating")
    private int rating;
    @lc.c_2("status")
    private String status;
    /**
     * Set when this comment answers another comment; otherwise it may be null.
     */
    @lc.c_2("parentId")
    private String parentId;
    @lc.c_2("likes")
    private int likes;
    @lc.c_2("dislikes")
    private int dislikes;
    @lc.c_2("sortNum")
    private int sortNum;
    @lc.c_2("errorCode")
    private String errorCode;
    @lc.c_2("commentPicture")
    private PictureResponse commentPicture;
    /**
     * Null when the response has no userVoted list, so callers must check before iterating.
     */
    @lc.c_2("userVoted")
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
