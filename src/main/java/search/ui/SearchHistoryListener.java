/*
 * Callbacks from the search history list to its owner, and from row holders back to the adapter.
 */
package search.ui;

import app.library.model.RecentSearch;

public interface SearchHistoryListener {
    public interface SearchHistoryItemListener {
        public void onItemClicked(RecentSearch search, int position);
        public void onItemRemoved(RecentSearch search, int position);
    }
    /**
     * Called after the last entry has been removed.
     */
    public void onHistoryEmpty();
    public void onHistoryItemSelected(RecentSearch search);
    public void onHistoryItemDeleted(RecentSearch search);
}
