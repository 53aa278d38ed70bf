/*
 * Success or error-message callback for the lookup run by SearchPresenter.
 */
package app.search2;

public interface SearchCallback {
    void onSuccess();

    void onError(String error);
}
