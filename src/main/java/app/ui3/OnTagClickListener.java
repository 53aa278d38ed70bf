/*
 * Callback for a tapped tag given as a string; SelectableItemsAdapter passes the tapped issue's
 * date.
 */
package app.ui3;

public interface OnTagClickListener {

    void onTagClick(String tag);
}
