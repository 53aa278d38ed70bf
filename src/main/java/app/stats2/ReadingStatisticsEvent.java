/*
 * Reading event for a session span: it keeps ReadingEvent's mapping but clears id and adds open
 * and close timestamps plus a fixed eventSource.
 */
package app.stats2;

import com.google.gson.annotations.SerializedName;
import app.statistics.StatisticsEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ReadingStatisticsEvent extends ReadingEvent {

    public ReadingStatisticsEvent(StatisticsEvent value, Boolean isTablet, String userAgent, String eventSource) {
        super(value, isTablet, userAgent, eventSource);
        // Formats times as UTC ISO-8601 with milliseconds and a literal Z; for example epoch
        // millisecond 0 becomes 1970-01-01T00:00:00.000Z.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale("en"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        setId("");
       setDateOpen(dateFormat.format(new Date(value.getCreatedAt())));
        setDateClose(dateFormat.format(new Date(value.getUpdatedAt())));
        setCheckoutId(value.getDateText());
    }

    public void setDateClose(String timeClose) {
        this.dateClose = timeClose;
    }

    public void setDateOpen(String timeOpen) {
        this.dateOpen = timeOpen;
    }

    @SerializedName("dateOpen")
    private String dateOpen;

    @SerializedName("dateClose")
    private String dateClose;

    /**
     * Sent with every event of this type under the key eventSource.
     */
    @SerializedName("eventSource")
    private final String eventSource = "Android_APP";
}
