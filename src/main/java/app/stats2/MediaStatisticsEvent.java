/*
 * Reading statistics event that also sends a chapter value, taken from the source event's
 * getUserName and serialized under the key chapter.
 */
package app.stats2;

import com.google.gson.annotations.SerializedName;
import app.statistics.StatisticsEvent;

public class MediaStatisticsEvent extends ReadingStatisticsEvent {

    @SerializedName("chapter")
    private String chapter;

    public MediaStatisticsEvent(StatisticsEvent value, Boolean isTablet, String userAgent, String eventSource) {
        super(value, isTablet, userAgent, eventSource);
        chapter = value.getUserName();
    }
}
