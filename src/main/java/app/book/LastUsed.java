/*
 * Holds one last-used entry for a record: its position, chapter, progress, timestamp, sync flag
 * and related ids. LastUsedDaoImpl reads and writes it field by field.
 */
package app.book;

public class LastUsed {
  /**
   * Starts empty, which BookRepository.saveLastUsed rejects until a record id is set.
   */
  private String recordId = "";
  private String id = "";
  private long dateLastUsed = 0;
  private String position = "";
  /**
   * Defaults to "0" until BookRepository.getLastUsed or a stored row sets it.
   */
  private String chapter = "0";
  private double progress = 0.00;
  private boolean pendingSync;
  private String mediaId;
  private String contextReadingPoint;


  public LastUsed() {
  }

  public String getRecordId() {
    return this.recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  public String getId() {
    return this.id;
  }

  public void setId(String item) {
    this.id = item;
  }

  public long getDateLastUsed() {
    return this.dateLastUsed;
  }

  public void setDateLastUsed(long dateLastUsed) {
    this.dateLastUsed = dateLastUsed;
  }

  /**
   * Never returns null or empty: both become "0", so the DAO always binds a position and a NULL
   * read from the table comes back as "0".
   */
  public String getPosition() {
    return this.position == null || this.position.isEmpty() ? "0" : this.position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public String getChapter() {
    return this.chapter;
  }

  public void setChapter(String chapter) {
    this.chapter = chapter;
  }

  public double getProgress() {
    return this.progress;
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public boolean isPendingSync() {
    return this.pendingSync;
  }

  public void setPendingSync(boolean pendingSync) {
    this.pendingSync = pendingSync;
  }

  public String getMediaId() {
    // Turns null into "", so the DAO always binds a string for mediaId and a stored NULL reads
    // back as "".
    return mediaId != null ? mediaId : "";
  }

  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }

  public String getContextReadingPoint() {
    return contextReadingPoint;
  }

  public void setContextReadingPoint(String contextReadingPoint) {
    this.contextReadingPoint = contextReadingPoint;
  }
}
