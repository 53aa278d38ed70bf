package app.callback;

/**
 * The tutor list adapter's listener: the rows' service, and word that the rows changed.
 */
public interface StatisticsServiceProvider extends callbacks.StatisticsServiceProvider {
    void onTutorsChanged();
}
