/*
 * Base for listening events that Gson serializes under snake_case keys. pendingId is kept out of
 * that JSON. TABLE gives the table name.
 */
package io.audioengine.mobile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.google.gson.annotations.SerializedName;

abstract class BaseListenedEvent {

    public static final String TABLE = "listenedEvents";

    /**
     * Gson skips transient fields by default, so this id never appears in the serialized event.
     */
    transient Integer pendingId;

    @SerializedName("timestamp")                      public String mTimestamp;
    @SerializedName("screen_state")                   public String mScreenState;
    @SerializedName("path_to_ear")                    public String mPathToEar;

    @SerializedName("part_number")                    public Integer mPartNumber;
    @SerializedName("chapter_number")                 public Integer mChapterNumber;
    @SerializedName("start_position")                 public Long mStartPosition;
    @SerializedName("end_position")                   public Long mEndPosition;

    public BaseListenedEvent() {}

    /**
     * The timestamp has no zone suffix or milliseconds, so readers must treat it as UTC.
     */
    void init(String viaSegue, String screenState) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Without this the formatter would use the device's default time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimestamp = simpleDateFormat.format(new Date());
        mScreenState = screenState;
        mPathToEar = viaSegue;
    }

    /**
     * Start and end both begin at playHead, so a new event spans zero length. This constructor
     * does not call init, so timestamp, screen state and path stay null until init runs.
     */
    BaseListenedEvent(int partIndex, int chapterIndex, long playHead) {
        mPartNumber = partIndex;
        mChapterNumber = chapterIndex;

        mStartPosition = playHead;
        mEndPosition = playHead;
    }
}
