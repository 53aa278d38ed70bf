/*
 * Holds one statistics event as a mutable record: record id, title, creation and update times,
 * score, weight, display flags, user name and two date strings. Instances come either from the
 * full constructor or from the empty one followed by setters; only setDateText does more than
 * store its argument.
 */
package app.statistics;

import app.book.BookInfo2;
import app.book.BookRepository;

public class StatisticsEvent {

    private String userName;
    private String dateText;
    private long updatedAt;
    private long createdAt;
    /**
     * These defaults give an event built with the empty constructor an empty title, zero score and
     * weight, and every flag false.
     */
    private String title = "";
    private double score = 0d;
    private double weight = 0d;
    private String formattedDate;
    private boolean visible = false;
    private boolean liked = false;
    private boolean pending = false;
    /**
     * Boxed, so it can be null, unlike the primitive timestamps.
     */
    private Long recordId;

    public String getUserName() {
        return userName;
    }

    public String getDateText() {
        return dateText;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getTitle() {
        return title;
    }

    public double getScore() {
        return score;
    }

    public double getWeight() {
        return weight;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public Long getRecordId() {
        return recordId;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isPending() {
        return pending;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Also replaces formattedDate with the id of the resource the repository finds for this value,
     * or with an empty string when none is found, so setFormattedDate must be called afterwards to
     * keep a different value.
     */
    public void setDateText(String date) {
        this.dateText = date;
        // A new repository is created on every call.
        final BookRepository repo = new BookRepository();
        BookInfo2 bookInfo = repo.findResource(date);
        this.formattedDate = bookInfo != null ? bookInfo.getId() : "";
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * createdAt and updatedAt are unboxed into long fields, so passing null throws
     * NullPointerException; dateText is stored without the repository lookup that setDateText
     * performs.
     */
    public StatisticsEvent(Long recordId, String title, Long createdAt, Long updatedAt, String dateText, String formattedDate, double score, double weight, boolean visible, String userName, boolean liked, boolean pending) {
        this.recordId = recordId;
        this.title = title;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.dateText = dateText;
        this.formattedDate = formattedDate;
        this.score = score;
        this.weight = weight;
        this.visible = visible;
        this.userName = userName;
        this.liked = liked;
        this.pending = pending;
    }
    public StatisticsEvent() {}
}
