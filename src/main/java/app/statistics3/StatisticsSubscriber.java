/*
 * Writes a reading statistics event through a DAO, fetched from the service locator at
 * construction, once a single reading-session request ends. Success inserts the event and logs a
 * debug line. On failure the weight decides: exactly 0.0 inserts a new row, while any other weight
 * sets the pending flag and updates the stored event.
 */
package app.statistics3;

import app.di.ServiceLocator;

import app.crashreport.Logger;

import app.reading.stats.ReadingSessionData;

import rx.SingleSubscriber;

import app.statistics.EBookStatisticsDao;
import app.statistics.StatisticsEvent;

/**
 * Stores the statistics event once the request finishes;
 * on error with progress it is stored as pending
 */
public class StatisticsSubscriber extends SingleSubscriber<ReadingSessionData> {

  // Field

  private final StatisticsEvent statistics;
  private final EBookStatisticsDao statsRepository;

  public StatisticsSubscriber(
    final StatisticsEvent statistics
  ) {
    super();
    this.statistics  = statistics;
    this.statsRepository = ServiceLocator.inject(EBookStatisticsDao.class).getValue();
  }

  @Override
  public void onError(
    final Throwable error
  ) {
    if (statistics.getWeight() == 0.0) {

      statsRepository.insertEvent(statistics);

    } else {

      statistics.setPending(true);
      statsRepository.updateEvent(statistics);
    }
  }

  @Override
  public void onSuccess(
    final ReadingSessionData findings
  ) {
    statsRepository.insertEvent(statistics);

    Logger
      .debug(getClass().getName(), "Statistics Closed Pending Reader Event");
  }
}
