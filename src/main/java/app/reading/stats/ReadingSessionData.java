package app.reading.stats;

import app.api.ApiField;

public class ReadingSessionData {
    @ApiField("id")private String id;
    @ApiField("dateOpen")private long dateOpen;
    @ApiField("dateClose")private long dateClose;
    @ApiField("timeZone")private String timeZone;
    @ApiField("pages")private double pages;
    @ApiField("readingPercentage")private int readingPercentage;
    @ApiField("userId")private String userId;
    @ApiField("checkoutId")private String checkoutId;
    @ApiField("device")private String device;
    @ApiField("userAgent")private String userAgent;
    @ApiField("source")private String source;
}
