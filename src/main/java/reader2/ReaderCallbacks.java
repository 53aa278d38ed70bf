/*
 * Actions a reader screen offers: back, loading state, retry, show content.
 */
package reader2;

public interface ReaderCallbacks {

    void onBack();

    void setLoading(boolean loading);

    void onRetry();

    void showContent();

}
