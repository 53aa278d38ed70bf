/*
 * Holds every column of a stored loan as a mutable bean: each private field has a matching getter
 * and setter, and no method checks or derives anything, so whatever fills the object keeps its
 * fields consistent (keys, times, flags). A new instance starts with id and recordId as empty
 * strings, the other object fields null, numbers 0 and flags false, so an unset value reads as one
 * of those defaults rather than failing.
 */
package database;

/**
 * A loan as it is stored on the device. External loans are keyed by their external id, the others
 * by the loan id as text.
 */
public class LoanEntity {

    /**
     * Empty rather than null at construction, so code reading a fresh entity gets "" as the key;
     * setId(null) can still make it null.
     */
    private String id = "";
    /**
     * Same empty default as id: a loan not yet linked to a record reads "" here.
     */
    private String recordId = "";
    private String fullRecordId;
    private String title;
    private String subtitle;
    private String author;
    private String description;
    private String edition;
    private String collection;
    private String rating;
    private String languageCode;
    /**
     * The only boxed flag: null means the value was never set, which is distinct from false and
     * which the primitive flags below cannot express.
     */
    private Boolean hasAccessibility;
    /**
     * Both times start at 0 and are stored as given; nothing here requires endTime to follow
     * startTime, so code that compares them should allow for a 0 left by an unset field.
     */
    private long startTime;
    private long endTime;
    private String format;
    private String specialFormat;
    private String isbn;
    /**
     * renewable, returnable, downloaded, streaming and external are primitives, so a freshly built
     * entity reports false for each until its setter runs.
     */
    private boolean renewable;
    private boolean returnable;
    private boolean downloaded;
    private String readingMode;
    /**
     * createdDate and updatedDate start at 0, and the class never sets them itself; the code that
     * saves the loan must set them.
     */
    private long createdDate;
    private long updatedDate;
    private String coverUrl;
    private String deliveryMethod;
    private String provider;
    private String lastChapter;
    private boolean streaming;
    private boolean external;
    /**
     * Null until set; external and externalId have separate setters, so a loan marked external
     * keeps a null externalId until that setter runs too.
     */
    private String externalId;
    private String accessType;
    private long lastSyncDate;
    /**
     * Starts at 0 like lastSyncDate; the code that syncs loans decides which values it takes.
     */
    private int syncState;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getFullRecordId() { return fullRecordId; }
    public void setFullRecordId(String fullRecordId) { this.fullRecordId = fullRecordId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getEdition() { return edition; }
    public void setEdition(String edition) { this.edition = edition; }
    public String getCollection() { return collection; }
    public void setCollection(String collection) { this.collection = collection; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    /**
     * Returns the boxed value as it is; testing it in an if or assigning it to a boolean throws
     * NullPointerException when it was never set, so check for null first.
     */
    public Boolean getHasAccessibility() { return hasAccessibility; }
    public void setHasAccessibility(Boolean hasAccessibility) { this.hasAccessibility = hasAccessibility; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getSpecialFormat() { return specialFormat; }
    public void setSpecialFormat(String specialFormat) { this.specialFormat = specialFormat; }
    public String getIsbn() { return isbn; }
    public void setIsbn(String isbn) { this.isbn = isbn; }
    public boolean isRenewable() { return renewable; }
    public void setRenewable(boolean renewable) { this.renewable = renewable; }
    public boolean isReturnable() { return returnable; }
    public void setReturnable(boolean returnable) { this.returnable = returnable; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
    public String getReadingMode() { return readingMode; }
    public void setReadingMode(String readingMode) { this.readingMode = readingMode; }
    public long getCreatedDate() { return createdDate; }
    public void setCreatedDate(long createdDate) { this.createdDate = createdDate; }
    public long getUpdatedDate() { return updatedDate; }
    public void setUpdatedDate(long updatedDate) { this.updatedDate = updatedDate; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getDeliveryMethod() { return deliveryMethod; }
    public void setDeliveryMethod(String deliveryMethod) { this.deliveryMethod = deliveryMethod; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public String getLastChapter() { return lastChapter; }
    public void setLastChapter(String lastChapter) { this.lastChapter = lastChapter; }
    public boolean isStreaming() { return streaming; }
    public void setStreaming(boolean streaming) { this.streaming = streaming; }
    public boolean isExternal() { return external; }
    public void setExternal(boolean external) { this.external = external; }
    public String getExternalId() { return externalId; }
    public void setExternalId(String externalId) { this.externalId = externalId; }
    public String getAccessType() { return accessType; }
    public void setAccessType(String accessType) { this.accessType = accessType; }
    public long getLastSyncDate() { return lastSyncDate; }
    public void setLastSyncDate(long lastSyncDate) { this.lastSyncDate = lastSyncDate; }
    public int getSyncState() { return syncState; }
    public void setSyncState(int syncState) { this.syncState = syncState; }
}
