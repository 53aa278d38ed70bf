/*
 * Reading event with chapter and isAudio keys, readable here through getters only.
 */
package app.stats2;

import com.google.gson.annotations.SerializedName;

public class ReadingEventChapter extends ReadingEvent {
    public String getChapter() {
        return chapter;
    }

    public boolean isAudio() {

        return audio;
    }

    @SerializedName("chapter")
    private String chapter;

    @SerializedName("isAudio")
    private boolean audio;

    /**
     * Passes false and two nulls, so device is Phone and source and userAgent stay null.
     */
    protected ReadingEventChapter() {
        super(false, null, null);
    }
}
