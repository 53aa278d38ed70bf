/*
 * Gson-annotated record of one reading session: open and close times, time zone, pages,
 * percentage, and the user, checkout, device, user agent and source it belongs to. With no
 * constructor or accessors declared, its private fields are reachable only by reflection.
 */
package app.reading.stats;

import com.google.gson.annotations.SerializedName;

public class ReadingSessionData {
    @SerializedName("id")private String id;
    @SerializedName("dateOpen")private long dateOpen;
    @SerializedName("dateClose")private long dateClose;
    @SerializedName("timeZone")private String timeZone;
    /**
     * A double, so a session can record a fractional page count.
     */
    @SerializedName("pages")private double pages;
    @SerializedName("readingPercentage")private int readingPercentage;
    @SerializedName("userId")private String userId;
    @SerializedName("checkoutId")private String checkoutId;
    @SerializedName("device")private String device;
    @SerializedName("userAgent")private String userAgent;
    @SerializedName("source")private String source;
}
