/*
 * Gson-mapped holder for reading statistics: totals of time, ebooks and pages, figures for one
 * ebook, its record id, and an array of minutes read by hour. The no-argument constructor sets
 * every other final field to zero or an empty string.
 */
package app.reading.stats;

import com.google.gson.annotations.SerializedName;

public class EvleNixData {
    /**
     * Each SerializedName value matches its field name, so JSON keys and Java names line up one to
     * one.
     */
    @SerializedName("totalTime") private final long totalTime;
    @SerializedName("totalEbooks") private final int totalEbooks;
    @SerializedName("totalPages") private final long totalPages;
    @SerializedName("ebookFirstDate") private final long ebookFirstDate;
    @SerializedName("ebookLastDate") private final long ebookLastDate;
    @SerializedName("ebookPagesRead") private final int ebookPagesRead;
    @SerializedName("ebookReadingPercentage") private final int ebookReadingPercentage;
    @SerializedName("ebookTimeReading") private final long ebookTimeReading;
    @SerializedName("ebookTitle") private final String ebookTitle;
    @SerializedName("recordId") private final String recordId;
    /**
     * Set to null at declaration rather than in the constructor. getMinutesReadByHour returns this
     * field as is, so callers must handle a null array.
     */
    @SerializedName("minutesReadByHourInLast30days") private final Integer[] minutesReadByHourInLast30days = null;

    /**
     * A freshly constructed instance carries only zeros, empty strings and a null array.
     */
    public EvleNixData() {
        totalTime = 0;
        totalEbooks = 0;
        totalPages = 0L;
        ebookFirstDate = 0L;
        ebookLastDate = 0L;
        ebookPagesRead = 0;
        ebookReadingPercentage = 0;
        ebookTimeReading = 0L;
        ebookTitle = "";
        recordId = "";
    }

    // Apart from getMinutesReadByHour, the getters return fixed defaults instead of the stored values.
    public long getEbookFirstDate() {
        return 0L;
    }

    public long getEbookLastDate() {
        return 0L;
    }

    public int getEbookPagesRead() {
        return 0;
    }

    public int getEbookReadingPercentage() {
        return 0;
    }

    public long getEbookTimeReading() {
        return 0L;
    }

    public String getEbookTitle() {
        return "";
    }

    public Integer[] getMinutesReadByHour() {
        return minutesReadByHourInLast30days;
    }

    public String getRecordId() {
        return "";
    }

    public int getTotalEbooks() {
        return 0;
    }

    public long getTotalPages() {
        return 0L;
    }

    public long getTotalTime() {
        return 0L;
    }
}
