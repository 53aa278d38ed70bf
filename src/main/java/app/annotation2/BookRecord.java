/*
 * Mutable holder for one book's metadata: identity, descriptive text, image references, local file
 * path, flags, timestamp, page count, reading progress and a free-form extra string. It can be
 * built from every field, from a RecordSource, or with only a fresh random UUID. The title, author
 * and publisher getters return "" in place of null, while the other string getters return the
 * stored value as is. RecordRepository uses author, title, thumbnail and uuid as lookup keys, so
 * changing those fields changes which stored record a save updates.
 */
package app.annotation2;

import java.util.UUID;

import sources.RecordSource;

public class BookRecord {

    private String uuid;

    private String title;

    private String author;

    private String publisher;

    private String cover;

    private String thumbnail;

    private String localPath;

    private boolean synced;

    private boolean favorite;

    private long timestamp;

    private int pageCount;

    /**
     * Only the RecordSource and no-argument constructors keep this 0.0 default; the full
     * constructor always overwrites it.
     */
    private double progress = 0.0;

    /**
     * Defaults to true, but the RecordSource constructor turns it off, so only the no-argument
     * constructor leaves a record enabled by default.
     */
    private boolean enabled = true;

    private String extra;

    /**
     * Copies every argument unchanged, with no null substitution. The parameter order differs from
     * the field order (pageCount second, favorite fifth), so positional callers must follow this
     * signature.
     */
    public BookRecord(String uuid, int pageCount, String title, String author, boolean favorite,
                      String publisher, String cover, String thumbnail, String localPath, boolean synced,
                      long timestamp, double progress, boolean enabled, String extra) {
        this.uuid = uuid;
        this.pageCount = pageCount;
        this.title = title;
        this.author = author;
        this.favorite = favorite;
        this.publisher = publisher;
        this.cover = cover;
        this.thumbnail = thumbnail;
        this.localPath = localPath;
        this.synced = synced;
        this.timestamp = timestamp;
        this.progress = progress;
        this.enabled = enabled;
        this.extra = extra;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAuthor() {
        // A null author reads as "", so callers such as RecordRepository can call equals on the
        // result without a null check.
        return author != null ? author : "";
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getExtra() {
        return extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getPublisher() {
        return publisher != null ? publisher : "";
    }

    public double getProgress() {
        return progress;
    }

    public String getCover() {
        return cover;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public BookRecord(RecordSource source) {
        // A record built from a source always starts stamped with the current time and disabled.
        setTimestamp(System.currentTimeMillis());
        setEnabled(false);

        if (source != null) {
            // The source's uuid must be non-null because isEmpty is called on it directly; an
            // empty uuid is replaced by a random one.
            setUuid(source.getUuid().isEmpty() ? UUID.randomUUID().toString() : source.getUuid());
            // A null path becomes "", but cover and thumbnail are copied as given and may stay
            // null.
            setLocalPath(source.getLocalPath() != null ? source.getLocalPath() : "");
            setCover(source.getCover());
            setThumbnail(source.getThumbnail());
        } else {
            // Without a source, every string this constructor sets is non-null: a random uuid and
            // empty path, cover and thumbnail.
            setUuid(UUID.randomUUID().toString());
            setLocalPath("");
            setCover("");
            setThumbnail("");
        }
    }

    /**
     * Only the uuid is assigned, so getThumbnail, getCover and getLocalPath return null here while
     * getTitle, getAuthor and getPublisher return "".
     */
    public BookRecord() {
        setUuid(UUID.randomUUID().toString());
    }
}
