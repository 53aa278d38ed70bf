/*
 * Holds one user's reading totals in mutable fields that the Room DAO binds to and reads from the
 * StatisticsTotalReader columns. The no-argument constructor keeps the field defaults for the DAO
 * to overwrite. The EvleNixData constructor copies the statistics across, takes the user id from
 * the Koin-provided LocalFileDataSource, and flattens the minutes read per hour into one
 * "/"-joined string.
 */
package app.statistics;

import org.koin.java.KoinJavaComponent;
import app.repository.LocalFileDataSource;
import app.reading.stats.EvleNixData;

public class StatisticsTotal {
    /**
     * Numeric fields start at zero and ebookTitle at an empty string, so an unfilled instance
     * binds non-null values everywhere except userId and minutesReadByHourInLast30days.
     */
    private long ebookFirstDate = 0L;

    private long ebookLastDate = 0L;

    private long ebookTimeReading = 0L;

    private int ebookPagesRead = 0;

    private int ebookReadingPercentage = 0;

    private int totalEbooks = 0;

    private long totalPages = 0L;

    private long totalTime = 0L;

    private String ebookTitle = "";

    private String minutesReadByHourInLast30days = null;

    private String userId;

    public StatisticsTotal() {
    }

    public long getEbookFirstDate() {
        return this.ebookFirstDate;
    }

    public long getEbookLastDate() {
        return this.ebookLastDate;
    }

    public int getEbookPagesRead() {
        return this.ebookPagesRead;
    }

    public int getEbookReadingPercentage() {
        return this.ebookReadingPercentage;
    }

    public long getEbookTimeReading() {
        return this.ebookTimeReading;
    }

    public String getEbookTitle() {
        return this.ebookTitle;
    }

    public String getMinutesReadByHourInLast30days() {
        return this.minutesReadByHourInLast30days;
    }

    public int getTotalEbooks() {
        return this.totalEbooks;
    }

    public long getTotalPages() {
        return this.totalPages;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setEbookFirstDate(long value) {
        this.ebookFirstDate = value;
    }

    public void setEbookLastDate(long value) {
        this.ebookLastDate = value;
    }

    public void setEbookPagesRead(int value) {
        this.ebookPagesRead = value;
    }

    public void setEbookReadingPercentage(int value) {
        this.ebookReadingPercentage = value;
    }

    public void setEbookTimeReading(long value) {
        this.ebookTimeReading = value;
    }

    public void setEbookTitle(String value) {
        this.ebookTitle = value;
    }

    public void setMinutesReadByHourInLast30days(String value) {
        this.minutesReadByHourInLast30days = value;
    }

    public void setTotalEbooks(int value) {
        this.totalEbooks = value;
    }

    public void setTotalPages(long value) {
        this.totalPages = value;
    }

    public void setTotalTime(long value) {
        this.totalTime = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * userId comes from LocalFileDataSource, not from evleNixData.
     */
    public StatisticsTotal(EvleNixData evleNixData) {
        // inject returns a lazy holder and getValue resolves it immediately, so Koin must already
        // be started with a LocalFileDataSource definition or this line throws.
        this.userId = ((LocalFileDataSource) KoinJavaComponent.inject(LocalFileDataSource.class).getValue()).getUserId();
        this.ebookFirstDate = evleNixData.getEbookFirstDate();
        this.ebookLastDate = evleNixData.getEbookLastDate();
        this.ebookTimeReading = evleNixData.getEbookTimeReading();
        this.ebookPagesRead = evleNixData.getEbookPagesRead();
        this.ebookReadingPercentage = evleNixData.getEbookReadingPercentage();
        this.totalPages = evleNixData.getTotalPages();
        this.totalEbooks = evleNixData.getTotalEbooks();
        this.totalTime = evleNixData.getTotalTime();
        this.ebookTitle = evleNixData.getEbookTitle();
        // Minutes per hour are stored as a "/"-separated string
        StringBuilder stringBuilder = new StringBuilder();
        // A null array throws NullPointerException at the loop below, before the field is
        // assigned.
        Integer[] minutesReadByHour = evleNixData.getMinutesReadByHour();
        // A separator is added only before the second and later entries. So [5, 0, 12] becomes
        // "5/0/12", a single entry has no slash, an empty array gives "", and a null element is
        // written as "null".
        for (Integer minutes : minutesReadByHour) {
            if (stringBuilder.length() > 0)
                stringBuilder.append("/");
            stringBuilder.append(minutes);
        }
        this.minutesReadByHourInLast30days = stringBuilder.toString();
    }
}
