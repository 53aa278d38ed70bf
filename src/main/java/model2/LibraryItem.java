package model2;

import json.ApiField;

public class LibraryItem {

    @ApiField("id")
    private String id;

    @ApiField("recordId")
    private String recordId;

    @ApiField("availableForCheckout")
    private boolean availableForCheckout;

    @ApiField("available")
    private boolean available;

    @ApiField("title")
    private String title;

    @ApiField("author")
    private String author;

    @ApiField("date")
    private String date;

    @ApiField("coverURL")
    private String coverUrl;

    @ApiField("format")
    private String format;

    @ApiField("specialFormat")
    public String specialFormat;

    @ApiField("physicalFormat")
    private String physicalFormat;


    /**
     * Defaults to "", but JSON can still set it to null, so getIconId guards it again.
     */
    @ApiField("iconId")
    public String iconId = "";

    public boolean isAvailableForCheckout() {
        return availableForCheckout;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIconId() {
        return iconId == null ? "" : iconId;
    }

    /**
     * Empty when format is null; otherwise "format_physical", e.g. "ebook" with no physical format
     * gives "ebook_".
     */
    public String getFormatLabel() {
        return format == null ? "" : format.concat("_".concat(getPhysicalFormat()));
    }

    /**
     * Never returns null, which keeps getFormatLabel from building "ebook_null".
     */
    public String getPhysicalFormat() {
        return physicalFormat == null ? "" : physicalFormat;
    }

    public String getSpecialFormat() {
        return specialFormat == null ? "" : specialFormat;
    }
}
