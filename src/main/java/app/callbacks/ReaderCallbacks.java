/*
 * Declares three no-argument callbacks, onRetry, onLoaded and onDismiss, which implementers must
 * supply.
 */
package app.callbacks;

public interface ReaderCallbacks {
    void onRetry();
    void onLoaded();
    void onDismiss();
}
