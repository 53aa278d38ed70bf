/*
 * Room entity for the Favorites table, one field per column, with id as the primary key. The DAO
 * implementation builds it through the package-private no-arg constructor and setters. App code
 * builds it from a LibraryItem, and that constructor also starts preloading the cover image. The
 * getters for coverUrl, format and iconId turn null into "", and the insert adapter binds through
 * these getters, so those three columns are written as empty strings rather than NULL.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import model2.LibraryItem;

import velvitro.reader.utils.glide.GlideHelper;

@Entity(tableName = "Favorites")
public class FavoriteEntity {

    /**
     * Primary key that REPLACE inserts and deletes match on; it starts as "" and must not be null.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "record_id")
    private String recordId;

    @ColumnInfo(name = "available_for_checkout")
    private boolean availableForCheckout;

    @ColumnInfo(name = "available")
    private boolean available;

    @ColumnInfo(name = "title")
    private String title = "";

    @ColumnInfo(name = "author")
    private String author = "";

    @ColumnInfo(name = "date")
    private long date = 0L;

    @ColumnInfo(name = "cover_url")
    private String coverUrl = "";

    @ColumnInfo(name = "format")
    private String format = "";

    @ColumnInfo(name = "special_format")
    private String specialFormat = "";

    @ColumnInfo(name = "iconId")
    private String iconId = "";

    /**
     * Used by the DAO implementation when mapping a cursor row; the fields are then filled through
     * the setters.
     */
    FavoriteEntity() {
    }

    public FavoriteEntity(final LibraryItem book) {
        this.id = book.getId();
        this.recordId = book.getRecordId();
        this.availableForCheckout = book.isAvailableForCheckout();
        this.available = book.isAvailable();
        this.title = book.getTitle();
        this.author = book.getAuthor();
        // The item's date text is parsed as a decimal long, so "12345" gives 12345L and "" gives
        // 0; text that is not numeric makes parseLong throw NumberFormatException.
        this.date = !book.getDate().isEmpty() ? Long.parseLong(book.getDate()) : 0;
        this.coverUrl = book.getCoverUrl();
        this.format = book.getFormatLabel();
        this.specialFormat = book.getSpecialFormat();
        this.iconId = book.getIconId();
        // Runs after coverUrl is assigned so the preload uses the item's cover address, which
        // getCoverUrl gives as "" when it is null.
        GlideHelper.getInstance().preload(getCoverUrl());
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Turns a null coverUrl into ""; format and iconId below do the same.
     */
    public String getCoverUrl() {
        return coverUrl == null ? "" : coverUrl;
    }

    public long getDate() {
        return date;
    }

    public String getFormat() {
        return format == null ? "" : format;
    }

    public String getIconId() {
        return iconId == null ? "" : iconId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Unlike coverUrl, format and iconId, this getter, like those for title, author and recordId,
     * returns null as it is.
     */
    public String getSpecialFormat() {
        return specialFormat;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isAvailableForCheckout() {
        return availableForCheckout;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setAvailableForCheckout(boolean availableForCheckout) {
        this.availableForCheckout = availableForCheckout;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSpecialFormat(String specialFormat) {
        this.specialFormat = specialFormat;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
