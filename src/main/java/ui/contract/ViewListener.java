/*
 * Listener that LibraryView.setListener accepts, with argument-free loaded and error callbacks.
 */
package ui.contract;

public interface ViewListener {

    void onLoaded();

    void onError();
}
