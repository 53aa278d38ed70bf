/*
 * Gson reads and writes the fields under their SerializedName keys. The constructor copies a
 * LastUsed row and adds the library, user and device ids taken from the session at that moment.
 * BookDownloadManager posts it only when the record id is non-empty, and it reads getDateLastUsed
 * from the response.
 */
package entities;

import com.google.gson.annotations.SerializedName;

import app.book.LastUsed;
import app.di.ServiceLocator;
import app.repository.LocalFileDataSource;

/**
 * The last reading position of a book (a LastUsed row) as /lastReadings/v3 takes and returns it,
 * for the signed-in patron of the current library. The position is the CFI, the chapter its href.
 */
public class ProgressRequest {

    @SerializedName("id")
    private String id;

    @SerializedName("userId")
    private String userId;

    @SerializedName("libraryId")
    private String libraryId;

    /**
     * The JSON key bookId carries the record id of the book.
     */
    @SerializedName("bookId")
    private String recordId;

    @SerializedName("dateLastRead")
    private long dateLastUsed;

    @SerializedName("progress")
    private double progress;

    @SerializedName("locationCfi")
    private String position;

    @SerializedName("hRef")
    private String chapter;

    @SerializedName("contextReadingPoint")
    private String contextReadingPoint;

    @SerializedName("deviceId")
    private String deviceId;

    public ProgressRequest(LastUsed lastUsed) {
        // The session is looked up on every construction, so each request reflects the signed-in
        // state at the time it is built.
        LocalFileDataSource session = ServiceLocator.inject(LocalFileDataSource.class).getValue();
        this.libraryId = session.getClientLibrary().getClientId();
        this.userId = session.getUserId();
        this.deviceId = session.getDeviceId();
        this.id = lastUsed.getId();
        this.recordId = lastUsed.getRecordId();
        this.dateLastUsed = lastUsed.getDateLastUsed();
        this.progress = lastUsed.getProgress();
        this.position = lastUsed.getPosition();
        this.chapter = lastUsed.getChapter();
        this.contextReadingPoint = lastUsed.getContextReadingPoint();
    }

    /**
     * Getters exist only for the values copied from LastUsed; the library, user and device ids
     * have none.
     */
    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public long getDateLastUsed() {
        return dateLastUsed;
    }

    public double getProgress() {
        return progress;
    }

    public String getPosition() {
        return position;
    }

    public String getChapter() {
        return chapter;
    }

    public String getContextReadingPoint() {
        return contextReadingPoint;
    }
}
