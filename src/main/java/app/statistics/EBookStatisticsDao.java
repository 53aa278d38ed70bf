/*
 * Declares storage for per-user statistics totals and events: inserting both, finding a user's
 * total or open events, updating and deleting single events, and clearing all of either kind.
 */
package app.statistics;

import java.util.List;

public interface EBookStatisticsDao {
    void insertTotal(StatisticsTotal statisticsTotal);

    StatisticsTotal findTotalByUserId(String userId);

    void deleteAllTotals();

    void insertEvent(StatisticsEvent statisticsEvent);

    void updateEvent(StatisticsEvent statisticsEvent);

    List<StatisticsEvent> findOpenEvents(String userId);

    void deleteEvent(StatisticsEvent statisticsEvent);

    void deleteAllEvents();
}
