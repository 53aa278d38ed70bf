/*
 * Receives the outcomes of repository operations: search responses, per-record updates, sync
 * results, failures and a ready suggestion.
 */
package app.recordsync;

import suggestions.Suggestion;

import velvitro.reader.search.model.network.response.SearchResponse;

public interface SyncCallback {
    void onResponse(SearchResponse response);

    void onRecordUpdated(final String id, final String message);

    void onSynced(final String id, final Boolean result);

    void onFailure(final Throwable t);

    void onRecordReady(Suggestion record);
}
