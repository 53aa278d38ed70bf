package storage;

import java.util.List;
import java.util.UUID;

import app.di.ServiceLocator;
import app.statistics.EBookStatisticsDao;
import app.statistics.StatisticsEvent;
import request.StatisticsRequest;

/**
 * Keeps the reading sessions in the StatisticsEventReader table, one open session per checkout.
 * A finished session stays there closed until the pending statistics are sent.
 */
public class StatisticsStore {

    private final EBookStatisticsDao dao = ServiceLocator.inject(EBookStatisticsDao.class).getValue();

    /**
     * The open session of the checkout, or null when it has none.
     */
    public StatisticsEvent getEvent(String bookId) {
        List<StatisticsEvent> open = dao.findOpenEvents(bookId);
        return open == null || open.isEmpty() ? null : open.get(0);
    }

    /**
     * Opens a new session for the request's checkout, starting now, under a new session id.
     */
    public void createEvent(StatisticsRequest request) {
        long now = System.currentTimeMillis();
        StatisticsEvent event = new StatisticsEvent();
        event.setTitle(UUID.randomUUID().toString());
        event.setDateText(request.getCheckoutId());
        event.setCreatedAt(now);
        event.setUpdatedAt(now);
        event.setScore(request.getPages());
        event.setWeight(request.getReadingPercentage());
        dao.insertEvent(event);
    }

    /**
     * Writes the request's pages and progress into the checkout's open session and moves its end
     * to now; without an open session of that id nothing changes.
     */
    public void updateEvent(StatisticsRequest request) {
        StatisticsEvent event = getEvent(request.getCheckoutId());
        if (event == null || (request.getSessionId() != null && !request.getSessionId().equals(event.getTitle()))) {
            return;
        }
        event.setUpdatedAt(System.currentTimeMillis());
        event.setScore(request.getPages());
        event.setWeight(request.getReadingPercentage());
        dao.updateEvent(event);
    }

    public void deleteEvent(StatisticsEvent event) {
        dao.deleteEvent(event);
    }

    /**
     * Closes the checkout's open session at its last update, so it is sent with the pending
     * statistics.
     */
    public void finishSession(String bookId) {
        StatisticsEvent event = getEvent(bookId);
        if (event != null) {
            event.setVisible(true);
            dao.updateEvent(event);
        }
    }
}
