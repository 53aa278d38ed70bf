/*
 * Holds one library catalogue entry as Gson fills it from JSON, each field bound to the key named
 * in its SerializedName annotation, and exposes getters with no setters. getIconId,
 * getPhysicalFormat, getSpecialFormat and getFormatLabel never return null, while the other string
 * getters return fields as stored, null included; specialFormat and iconId are public, so other
 * code can also write them directly.
 */
package model2;

import com.google.gson.annotations.SerializedName;

public class LibraryItem {

    @SerializedName("id")
    private String id;

    @SerializedName("recordId")
    private String recordId;

    @SerializedName("availableForCheckout")
    private boolean availableForCheckout;

    @SerializedName("available")
    private boolean available;

    @SerializedName("title")
    private String title;

    @SerializedName("author")
    private String author;

    @SerializedName("date")
    private String date;

    @SerializedName("coverURL")
    private String coverUrl;

    @SerializedName("format")
    private String format;

    @SerializedName("specialFormat")
    public String specialFormat;

    @SerializedName("physicalFormat")
    private String physicalFormat;


    @SerializedName("iconId")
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
     * Joins format and physical format with an underscore, e.g. format "ebook" with physicalFormat
     * "pdf" gives "ebook_pdf", a null physicalFormat gives "ebook_", and a null format gives ""
     * whatever physicalFormat holds.
     */
    public String getFormatLabel() {
        return format == null ? "" : format.concat("_".concat(getPhysicalFormat()));
    }

    public String getPhysicalFormat() {
        return physicalFormat == null ? "" : physicalFormat;
    }

    public String getSpecialFormat() {
        return specialFormat == null ? "" : specialFormat;
    }
}
