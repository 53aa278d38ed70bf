package entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A loan as the library's web service answers it (a checkout, GET checkouts/{id}, a patron's
 * checkouts), copied field by field into app.book.BookInfo2 and so into the Loan table: each field
 * is read from the answer's name for the Loan column BookInfo2 binds it to (category is the loan
 * id, sortKey the record id, timestamp/size the start/end times, url the download URL, series the
 * title, summary the author, title the cover...). formats joins the answer's format list with "_".
 */
public class BookEntity {

    @SerializedName("id")
    private String category;
    @SerializedName("recordId")
    private String sortKey;
    @SerializedName("startTime")
    private long timestamp;
    @SerializedName("endTime")
    private long size;
    @SerializedName(value = "formats", alternate = {"format"})
    private List<String> formats;
    @SerializedName("resourceType")
    private String format;
    @SerializedName("downloadUrl")
    private String url;
    @SerializedName("renewable")
    private boolean downloaded;
    @SerializedName("renewed")
    private boolean favorite;
    @SerializedName("returnable")
    private boolean locked;
    @SerializedName("issueDate")
    private String subject;
    @SerializedName("title")
    private String series;
    @SerializedName("author")
    private String summary;
    @SerializedName("cover")
    private String title;
    @SerializedName("specialFormat")
    private String note;
    @SerializedName("rssRhId")
    private String source;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFormats() {
        return formats == null ? null : String.join("_", formats);
    }

    public void setFormats(List<String> formats) {
        this.formats = formats;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
