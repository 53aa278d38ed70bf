/*
 * Contract for an add-suggestion screen: loading indicator, snackbar, empty state, showing a
 * suggested record, title, suggestion count and submit state, plus a listener for filter
 * selections.
 */
package velvitro.reader.cyraVel.view;

import search.ui.FilterValuesAdapter;

import velvitro.reader.record.model.dao.Record;

public interface CyraVelView {
    void hideLoading();

    void showSnackbar(String message);

    void showEmptyState();

    void showSuggestion(Record record);

    String getTitle();

    void setSuggestCount(int count);

    void showLoading();

    void setSubmitEnabled(boolean enabled);

    interface CyraVelListener {
        void onItemSelected(String key, FilterValuesAdapter adapter);
    }
}
