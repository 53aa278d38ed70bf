/*
 * Records reading statistics for a book in a StatisticsStore, from page numbers through
 * trackProgress or from position Items through onPositionUpdate. Most updates create or update the
 * book's stored event and restart a five-minute timer. If that timer fires, its thread finishes
 * the session and clears the tracking state. Page estimates come from the book's streams in
 * BookDownloadManager. prepareSnapshot and sendPendingSnapshot save the latest position,
 * optionally close the session, and then replay that position.
 */
package reading.tracking;

import android.content.Context;

import es.velvitro.digcomp.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.model.basic.Item;

import app.book.BookStream;

import app.statistics.StatisticsEvent;

import download.BookDownloadManager;

import storage.StatisticsStore;

import request.StatisticsRequest;

import util.AppUtils;

import kotlin.Lazy;

import app.di.ServiceLocator;

import app.crashreport.Logger;

public class ReadingTimeTracker {
    private Timer timer;
    /**
     * Holds the pages counted before the current baseline. It is loaded from the stored event's
     * score when tracking rebases and reset to 0 when a session closes.
     */
    private int savedProgress = 1;
    /**
     * Set when an update repeats the last position, so the next update is treated as a chapter
     * change and rebases.
     */
    private boolean waitingForConfirm = false;
    private Item lastReport;
    private Item lastSnapshot;
    private Item pendingSnapshot;
    private final BookDownloadManager database;
    /**
     * Static, so every tracker instance shares it. The timer task reads currentBookId when it
     * fires, not when it was scheduled.
     */
    private static String currentBookId;
    private static String currentItemId;
    private int lastPosition = -1;
    /**
     * The page where the current page-based run started. A value of -1 makes the next
     * trackProgress call open a new event.
     */
    private int sessionStart = -1;
    private String pendingToken = null;
    private long lastTime = 0;
    private final StatisticsStore store;
    private final Context context;

    public ReadingTimeTracker(Context context) {
        this.timer = new Timer();
        this.store = new StatisticsStore();
        this.database = new BookDownloadManager(context);
        this.context = context;
    }

    private int estimatePageCount(String bookId, double progressPercent) {
        int totalPages = 0;
        for (BookStream s : database.getStreams(bookId)) {
            // Each stream contributes its size divided by 2048, truncated. Example: sizes 4096 and
            // 6144 give 5, and 50 percent of 5 is 2.5, which rounds up to 3.
            totalPages = (int) (totalPages + s.getSize() / 2048);
        }
        double pages = totalPages * progressPercent / 100.0;
        return (int) Math.ceil(pages);
    }

    private double computeProgress(String bookId, Item item) {
        double offset = 0.0;
        for (BookStream s : database.getStreams(bookId)) {
            if (s != null) {
                if (!s.getPath().equalsIgnoreCase(item.getCode())) {
                    offset += s.getDuration();
                } else {
                    // Sums the durations of streams before the item's stream, then adds that
                    // stream's duration scaled by total over offset. Example: durations 0.2 and
                    // 0.3, with the item in the second stream, total 1 and offset 2, give 0.35,
                    // returned as 35.0. If no stream matches, the result is 0.
                    offset += (s.getDuration() * ((double) item.getTotal() / item.getOffset()));
                    return offset * 100.0;
                }
            }
        }
        return 0.0;
    }

    private void closeSession(String bookId) {
        store.finishSession(bookId);
        handleCloseEvent(bookId);
    }

    private void handleCloseEvent(String bookId) {
        Logger.debug(this.getClass().getName(), "-------  handleCloseEvent  -------");
        this.lastSnapshot = null;
        this.lastReport = null;
        this.savedProgress = 0;
        // A cancelled Timer accepts no new tasks, which is why scheduleReportIn5Min builds a fresh
        // one.
        this.timer.cancel();

        StatisticsEvent item = store.getEvent(bookId);
        if (item != null) {
            store.deleteEvent(item);
        }
    }

    private boolean hasDifferentId(Item item) {
        return lastReport.getCount() != item.getCount();
    }

    private boolean isSameIdNewPosition(Item item) {
        // Both checks dereference lastReport, and this one also dereferences lastSnapshot, so they
        // run only when onPositionUpdate already has a previous report.
        return lastReport.getCount() == item.getCount() && item.getTotal() != lastSnapshot.getTotal();
    }

    private void scheduleReportIn5Min() {
        Logger.debug(this.getClass().getName(), "-------  launchRequestAfter5Min  -------");
        // Replacing the timer pushes the deadline back, so the session closes only after 300000 ms
        // with no rescheduling update. The task runs on the Timer's own thread.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                closeSession(currentBookId);
            }
        }, new Date(System.currentTimeMillis() + 300_000));
    }

    public void trackProgress(String bookId, String itemId, int page, double cfi) {
        Lazy<Context> contextLazy = ServiceLocator.inject(Context.class);
        if (!bookId.isEmpty() && !itemId.isEmpty()) {
            currentBookId = bookId;
            currentItemId = itemId;
            StatisticsEvent item = store.getEvent(bookId);
            // A missing stored event or a reset sessionStart opens a new event with zero pages
            // read.
            if (sessionStart < 0 || item == null) {
                sessionStart = page;
                lastPosition = page;
                StatisticsRequest config = new StatisticsRequest(AppUtils.isTablet(), AppUtils.getDeviceName(), contextLazy.getValue().getString(R.string.app_name_branding));
                config.setBookId(currentBookId);
                config.setProgress(cfi);
                config.setReadPages(0);
                store.createEvent(config);
                scheduleReportIn5Min();
            } else if (lastPosition != page - 1 && lastPosition != page + 1) {
                savedProgress = (int) item.getScore();
                sessionStart = -1;
                lastPosition = -1;

                StatisticsRequest config = new StatisticsRequest(AppUtils.isTablet(), AppUtils.getDeviceName(), contextLazy.getValue().getString(R.string.app_name_branding));
                config.setBookId(currentBookId);
                config.setSessionId(item.getTitle());
                config.setProgress(cfi);
                config.setReadPages(savedProgress);
                store.updateEvent(config);

            } else {
                StatisticsRequest config = new StatisticsRequest(AppUtils.isTablet(), AppUtils.getDeviceName(), contextLazy.getValue().getString(R.string.app_name_branding));
                config.setBookId(currentBookId);
                config.setSessionId(item.getTitle());
                config.setProgress(cfi);
                // Pages are counted up to the previous position before lastPosition moves.
                // Example: start 10, last 12 and page 13 record 2, and lastPosition becomes 13.
                config.setReadPages(lastPosition - sessionStart);
                lastPosition = page;
                store.updateEvent(config);
                scheduleReportIn5Min();
            }
        }
    }

    public void onPositionUpdate(String bookId, String itemId, Item item, Context context) {
        if (bookId == null || bookId.isEmpty() || item == null || item.getTotal() < 0 || item.getOffset() <= 0
                || item.getSummary() == null || item.getSummary().equalsIgnoreCase("null")) {
            return;
        }

        currentBookId = bookId;
        currentItemId = itemId;
        StatisticsEvent item_stats = store.getEvent(bookId);

        // Caso: ya había reporte anterior
        if (lastReport != null && item_stats != null) {
            if (isSameIdNewPosition(item)) {
                // Caso normal: mismo capítulo y nueva posición
                StatisticsRequest config = new StatisticsRequest(AppUtils.isTablet(), AppUtils.getDeviceName(), context.getString(R.string.app_name_branding));
                config.setBookId(bookId);
                config.setSessionId(item_stats.getTitle());
                // Like the branches below, this one checks getRecord for null.
                if (database.getRecord(itemId) != null) {
                    config.setProgress(database.getRecord(itemId).getProgress());
                }

                double prevProg = computeProgress(itemId, lastReport);
                double newProg = computeProgress(itemId, item);
                // lastReport does not move in this branch, so every such update measures from the
                // same baseline. Example: savedProgress 3, progress going from 20 to 30, and 10
                // percent of a 50-page estimate give 3 + 5 = 8.
                int page = savedProgress + estimatePageCount(itemId, newProg - prevProg);
                config.setReadPages(page);

                lastSnapshot = item.copy();
                store.updateEvent(config);
                scheduleReportIn5Min();
                return;
            }

            // Capítulo cambió
            if (hasDifferentId(item) || waitingForConfirm) {
                waitingForConfirm = false;
                savedProgress = (int) item_stats.getScore();
                lastReport = item.copy();
                lastSnapshot = item.copy();

                StatisticsRequest config = new StatisticsRequest(AppUtils.isTablet(), AppUtils.getDeviceName(), context.getString(R.string.app_name_branding));
                config.setBookId(bookId);
                config.setSessionId(item_stats.getTitle());
                if (database.getRecord(itemId) != null) {
                    config.setProgress(database.getRecord(itemId).getProgress());
                }
                config.setReadPages(savedProgress);

                lastSnapshot = item.copy();
                store.updateEvent(config);
                scheduleReportIn5Min();
                return;
            }

            // Posible salto de detección: solo guardar, no reportar aún
            waitingForConfirm = true;
            lastReport = item.copy();
            lastSnapshot = item.copy();
            savedProgress = (int) item_stats.getScore();

        } else {
            // Caso inicial (primera vez)
            lastReport = item.copy();
            lastSnapshot = item.copy();

            StatisticsRequest config = new StatisticsRequest(AppUtils.isTablet(), AppUtils.getDeviceName(), context.getString(R.string.app_name_branding));
            config.setBookId(bookId);
            if (database.getRecord(itemId) != null && database.getRecord(itemId).getProgress() != 0.0) {
                config.setProgress(database.getRecord(itemId).getProgress());
            }
            config.setReadPages(0);

            store.createEvent(config);
            scheduleReportIn5Min();
        }
    }

    public void prepareSnapshot(boolean unlockReport) {
        if (lastSnapshot != null) {
            // The copy outlives closeSession, which nulls lastSnapshot and lastReport.
            pendingSnapshot = lastSnapshot.copy();
        } else if (lastReport != null) {
            pendingSnapshot = lastReport.copy();
        } else {
            pendingSnapshot = null;
        }
        if (unlockReport) {
            closeSession(currentBookId);
        }
    }

    public void sendPendingSnapshot() {
        // Used after prepareSnapshot. Once a close has nulled lastReport, the replay takes the
        // first-time branch and creates a new event. A null snapshot is dropped by the guard.
        onPositionUpdate(currentBookId, currentItemId, pendingSnapshot, context);
    }
}
