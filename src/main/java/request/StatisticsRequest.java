package request;

import app.stats2.ReadingEvent;

/**
 * The reading event a tracker reports for one book: the book is the checkout, the session is the
 * event id, and progress and read pages are the event's reading percentage and pages.
 */
public class StatisticsRequest extends ReadingEvent {

    private String sessionId;

    public StatisticsRequest(Boolean isTablet, String device, String source) {
        super(isTablet, device, source);
    }

    public void setBookId(String bookId) {
        setCheckoutId(bookId);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        setId(sessionId);
    }

    public void setProgress(double progress) {
        setReadingPercentage(progress);
    }

    public void setReadPages(int readPages) {
        setPages(readPages);
    }
}
