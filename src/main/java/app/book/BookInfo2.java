/*
 * Holds one book's catalogue record as mutable fields, filled either by setters or by copying a
 * stored BookEntity. Text getters turn null into an empty string so callers can use the values
 * directly. getDownloadUrl builds the fetch address from url and the current format. getDetails
 * looks up the full Book through the DAO from the service locator, keyed by id, and caches it, so
 * id must be set before the first call.
 */
package app.book;

import app.di.ServiceLocator;
import entity.BookEntity;
import velvitro.reader.library.model.dao.enums.BookInfoFormat;

public class BookInfo2 {
    private String category;
    private String sortKey;

    private boolean downloaded = false;

    private boolean favorite = false;

    private boolean locked = false;

    private String subject = "";
    private String series = "";
    private String summary = "";


    private String title = "";
    private String url;
    private long size;
    private boolean sample = false;
    private boolean preview = false;
    private String formats;
    private String id;
    private String localPath;
    private String source;

    /**
     * Starts as a format built from an empty string, so format checks work before any format is
     * added.
     */
    private BookInfoFormat format = new BookInfoFormat("");

    private String author;

    public BookInfo2() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public void addFormat(String s) {

        // Joins every added format with underscores, while format below holds only the last one,
        // e.g. addFormat("EPUB") then addFormat("PDF") gives formats "EPUB_PDF" and the PDF
        // format.
        formats = formats == null ? s : formats.concat("_" + s);
        this.format = new BookInfoFormat(s);
    }

    public void setId(String recordId) {
        this.id = recordId;
    }


    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }

    private String note;

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }

    private String thumbnailUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;

    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setSortKey(String key) {
        this.sortKey = key;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private long timestamp;

    public void setSource(String name) {
        source = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;

    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSubjectOrEmpty() {
        return summary == null ? "" : summary;
    }

    private Book cachedDetails;

    // Looked up once through the DAO and cached afterwards
    public Book getDetails() {
        // Only a non-null lookup result is cached, so a record that is not found is looked up
        // again on every call.
        if (cachedDetails == null) {
            BookDao bookDao = ServiceLocator.inject(BookDao.class).getValue();
            cachedDetails = bookDao.findByRecordId(getId());
        }

        // Callers never get null: a missing record yields a new empty Book each time.
        return cachedDetails == null ? new Book() : cachedDetails;
    }


    public BookInfoFormat getFormat() {
        return format;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        // The suffix starts with "&", so url is expected to already carry a query string, e.g.
        // "x?id=1" becomes "x?id=1&format=OCS". The encrypted check is made first, so it wins if
        // both checks would pass.
        if (getFormat().isOcsOrEncrypted()) return url + "&format=OCS";
        else if (getFormat().isComicBook()) return url + "&format=CB_DOWNLOAD";
        else return url;
    }

    public long getSize() {
        return size;
    }

    public String getFormats() {
        // Returns an empty string before any format has been added.
        return formats == null ? "" : formats;
    }

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    private boolean flagged = false;

    public Boolean getFlagged() {
        return flagged;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getSortKey() {
        // Null maps to an empty string here, unlike category and author, which may return null.
        return sortKey == null ? "" : sortKey;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getSource() {
        return source;
    }

    public String getNote() {
        return note == null ?"" : note;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSeries() {
        return series == null ? "" : series;
    }

    public void setSummary(String s) {
        summary = s;
    }

    /**
     * Copies the stored fields. Id, author, thumbnail, local path, preview and sample are not
     * copied, and format keeps its empty initial value.
     */
    public BookInfo2(BookEntity bookEntity) {

        category = bookEntity.getCategory();
        sortKey = bookEntity.getSortKey();
        timestamp = bookEntity.getTimestamp();
        size = bookEntity.getSize();
        formats = bookEntity.getFormats();
        // Appends the entity's single format to its format list, e.g. "EPUB" plus "PDF" gives
        // "EPUB_PDF". A null or empty list yields just the single format.
        formats = formats == null || formats.isEmpty() ? bookEntity.getFormat() : formats+ "_" + bookEntity.getFormat();
        url = bookEntity.getUrl();
        downloaded = bookEntity.isDownloaded();
        favorite = bookEntity.isFavorite();
        locked = bookEntity.isLocked();
        subject = bookEntity.getSubject();
        series = bookEntity.getSeries();
        summary = bookEntity.getSummary();
        title = bookEntity.getTitle();
        note = bookEntity.getNote();
        source = bookEntity.getSource();
    }

    public boolean isSample() {
        return sample;
    }

}
