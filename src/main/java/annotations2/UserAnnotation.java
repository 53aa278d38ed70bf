/*
 * Builds the JSON payload for one user annotation. The constructor fills every field from a
 * BookRecord plus the current user's library and user ids, and Gson writes each field under its
 * SerializedName key. Setters are public, so callers can overwrite any value after construction;
 * only notes and selectedText filter their input.
 */
package annotations2;

import app.annotation2.BookRecord;
import app.repository.LocalFileDataSource;
import app.di.ServiceLocator;
import com.google.gson.annotations.SerializedName;

/**
 * Annotation payload sent through SerializedName keys. notes and selectedText start as "" and their
 * setters map null to "", so neither is null after construction.
 */
public class UserAnnotation {
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("libraryId")
    private String libraryId;
    @SerializedName("bookId")
    private String bookId;
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("idRef")
    private String idRef;
    @SerializedName("locationCfi")
    private String locationCfi;
    /**
     * Boxed Boolean, so it holds whatever the setter receives, null included.
     */
    @SerializedName("isBookmark")
    private Boolean isBookmark;
    @SerializedName("color")
    private String color;
    @SerializedName("progress")
    private double progress;
    @SerializedName("contextReadingPoint")
    private String contextReadingPoint;
    @SerializedName("notes")
    private String notes = "";
    @SerializedName("selectedText")
    private String selectedText = "";

    /**
     * Resolves LocalFileDataSource at construction time, so libraryId and userId come from
     * whatever user is stored when this object is made. The book getters feed fields whose names
     * differ from theirs, so the JSON key that carries each value is decided by the setter called
     * on each line below, not by the getter's name.
     */
    public UserAnnotation(BookRecord book) {
        LocalFileDataSource userInfo = ServiceLocator.inject(LocalFileDataSource.class).getValue();

        setLibraryId(userInfo.getClientLibrary().getClientId());
        setUserId(userInfo.getUserId());
        setBookId(book.getAuthor());
        setId(book.getUuid());
        setBookmark(book.isFavorite());
        setColor(book.getLocalPath());
        setCreateDate(book.getTimestamp());
        setIdRef(book.getTitle());
        setLocationCfi(book.getThumbnail());
        // Because these two values go through setNotes and setSelectedText, a null publisher or
        // cover is stored as "" rather than null.
        setNotes(book.getPublisher());
        setSelectedText(book.getCover());
        setProgress(book.getProgress());
        setContextReadingPoint(book.getExtra());
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookmark(Boolean bookmark) {
        isBookmark = bookmark;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContextReadingPoint(String contextReadingPoint) {
        this.contextReadingPoint = contextReadingPoint;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdRef(String idRef) {
        this.idRef = idRef;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public void setLocationCfi(String locationCfi) {
        this.locationCfi = locationCfi;
    }

    public void setNotes(String notes) {
        this.notes = notes == null ? "" : notes;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText == null ? "" : selectedText;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
