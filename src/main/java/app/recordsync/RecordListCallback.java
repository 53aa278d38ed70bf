/*
 * Receives the list of suggestions once a load completes.
 */
package app.recordsync;

import suggestions.Suggestion;

import java.util.List;

public interface RecordListCallback {
    void onRecordsLoaded(List<Suggestion> records);
}
