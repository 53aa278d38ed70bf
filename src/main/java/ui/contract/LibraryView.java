/*
 * Display contract for a library screen: callers push a title, measurement, progress, page, count,
 * range and locales, switch loading, empty and no-results states, and register a ViewListener.
 */
package ui.contract;

import java.util.List;
import java.util.Locale;

import app.model.basic.Measurement;

public interface LibraryView {

    void showTitle(String title);

    void showMeasurement(Measurement measurement);

    void showProgress(int actual, int total);

    void setLocale(Locale locale);

    void showPage(int page);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void refresh();

    void showNoResults();

    void showCount(int total);

    void setListener(ViewListener viewListener);

    void showRange(String range, int actual, int count);

    void setAvailableLocale(List<Locale> availableLocale);
}
