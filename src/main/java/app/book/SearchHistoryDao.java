/*
 * Declares listing, adding and deleting search history labels, one label or all.
 */
package app.book;

import java.util.List;

import search.SearchHistory;

public interface SearchHistoryDao {

    void deleteAll();

    void insert(List<SearchHistory> list);

    void deleteByLabel(String label);

    List<SearchHistory> getAll();
}
