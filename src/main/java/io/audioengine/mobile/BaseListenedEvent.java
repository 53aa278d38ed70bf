package io.audioengine.mobile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

abstract class BaseListenedEvent {

    public static final String TABLE = "listenedEvents";

    transient Integer pendingId;

    @lc.c_2("timestamp")                      public String mTimestamp;
    @lc.c_2("screen_state")                   public String mScreenState;
    @lc.c_2("path_to_ear")                    public String mPathToEar;

    @lc.c_2("part_number")                    public Integer mPartNumber;
    @lc.c_2("chapter_number")                 public Integer mChapterNumber;
    @lc.c_2("start_position")                 public Long mStartPosition;
    @lc.c_2("end_position")                   public Long mEndPosition;

    public BaseListenedEvent() {}

    /**
     * Sets only timestamp, screen state and path; part, chapter and positions stay untouched.
     */
    void init(String viaSegue, String screenState) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Timestamp is UTC, second precision, with no zone suffix, so readers must assume UTC.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimestamp = simpleDateFormat.format(new Date());
        mScreenState = screenState;
        mPathToEar = viaSegue;
    }

    BaseListenedEvent(int partIndex, int chapterIndex, long playHead) {
        mPartNumber = partIndex;
        mChapterNumber = chapterIndex;

        // Start and end both begin at the play head, giving a zero-length span.
        mStartPosition = playHead;
        mEndPosition = playHead;
    }
}
