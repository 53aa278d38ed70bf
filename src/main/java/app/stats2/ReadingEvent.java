/*
 * Gson payload of reading statistics whose fields carry their JSON keys. Both constructors run
 * init, which fills the user id from the injected LocalFileDataSource, the device type, source,
 * user agent and time zone offset; the second constructor also copies reading data from a
 * StatisticsEvent. Subclasses add fields and may overwrite id or checkoutId through the setters.
 */
package app.stats2;

import app.di.ServiceLocator;
import com.google.gson.annotations.SerializedName;
import app.repository.LocalFileDataSource;
import app.statistics.StatisticsEvent;
import util.AppUtils;

/**
 * Base statistics payload. Each SerializedName gives the key its field is sent under.
 */
public class ReadingEvent {
    @SerializedName("timeZone")
    private String timeZone;

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    @SerializedName("id")
    private String id;

    @SerializedName("checkoutId")
    private String checkoutId;

    @SerializedName("userId")
    private String userId    ;

    @SerializedName("source")
    private String source;

    @SerializedName("userAgent")
    private String userAgent;

    @SerializedName("readingPercentage")
    private double readingPercentage;

    @SerializedName("pages")
    private int pages;

    @SerializedName("device")
    private String device;

    /**
     * Leaves id, checkoutId, pages and readingPercentage at null or zero until the setters fill
     * them.
     */
    public ReadingEvent(Boolean isTablet, String userAgent, String eventSource) {
        init(isTablet, userAgent, eventSource);
    }

    private void init(Boolean isTablet, String userAgent, String source) {
        userId =       ServiceLocator.inject(LocalFileDataSource.class).getValue().getUserId();
        // isTablet is unboxed here, so it must not be null; true gives Tablet and false gives
        // Phone.
        device = isTablet ? "Tablet" : "Phone";
        this.source = source;
        timeZone = AppUtils.getTimezoneOffsetHours();
        this.userAgent = userAgent;
    }

    public ReadingEvent(StatisticsEvent value, Boolean isTablet, String userAgent, String source) {
        init(isTablet, userAgent, source);
        id = value.getTitle();
        checkoutId = value.getDateText();
        // The score is narrowed to int by the cast before it is stored as the page count.
        pages = (int) value.getScore();
        readingPercentage = value.getWeight();
    }

    public int getPages() {
        return pages;
    }

    public double getReadingPercentage() {
        return readingPercentage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setReadingPercentage(double readingPercentage) {
        this.readingPercentage = readingPercentage;
    }
}
