/*
 * Callbacks for a chosen fascicle id or a chosen action id.
 */
package app.ui3;

public interface FascicleListener {
    void onFascicleSelected(String selectedId);
    void onActionSelected(String actionId);
}
