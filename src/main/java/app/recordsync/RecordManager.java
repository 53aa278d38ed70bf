/*
 * Wraps an injected EventBus and a SuggestionRepository built over it to read, queue, erase and
 * page through records. Single and all-user reads go straight to the bus. Writes and list loads go
 * through the repository and report back through SyncCallback or RecordListCallback.
 */
package app.recordsync;

import suggest.repository.SuggestionRepository;

import java.util.List;

import velvitro.reader.record.model.dao.Record;

import app.holds2.EventBus;

import user.model.CyraVelUser;

import purchase.PurchaseStatus;

import suggestions.Suggestion;

import app.di.ServiceLocator;

public class RecordManager {
    private final EventBus service;
    private final SuggestionRepository uploader;

    /**
     * The repository is given the same bus instance that backs the lookups in this class.
     */
    public RecordManager() {
        this.service = ServiceLocator.inject(EventBus.class).getValue();
        this.uploader = new SuggestionRepository(service);
    }

    public CyraVelUser getRecord(String id) {
        return service.findById(id);
    }

    public List<CyraVelUser> getRecords() {
        return service.getAll();
    }

    /**
     * A new record enters as a Suggestion marked WAITING before it is handed to the repository.
     */
    public void queueRecord(Record r, SyncCallback callback) {
        Suggestion suggestion = new Suggestion(r);
        suggestion.setStatus(PurchaseStatus.WAITING.toString());

        uploader.addSuggest(suggestion, callback);
    }

    public void removeRecord(Record r, SyncCallback callback) {
        // The record's title is used as the lookup key here.
        CyraVelUser oldSuggestion = service.findById(r.getTitle());
        eraseRecord(oldSuggestion, callback);
    }

    public void eraseRecord(CyraVelUser record, SyncCallback callback) {
        // A null record is ignored and the callback is never invoked. Otherwise the status is set
        // to ERASED on the object itself, and deletion is requested by its id as text, so id 42
        // becomes "42".
        if (record != null) {
            record.setStatus(PurchaseStatus.ERASED.toString());
            uploader.deleteSuggest(String.valueOf(record.getId()), callback);
        }
    }

    public void fetchRecords(int itemsPerPage, int pageNumber, String format, String order, SyncCallback callback) {
        uploader.loadSuggestions(itemsPerPage, pageNumber, format, order, false, callback);
    }

    /**
     * Same as fetchRecords, except the repository receives true for its refresh flag.
     */
    public void fetchRecordsRefreshed(int itemsPerPage, int pageNumber, String format, String order, SyncCallback callback) {
        uploader.loadSuggestions(itemsPerPage, pageNumber, format, order, true, callback);
    }

    public void listRecords(RecordListCallback callback) {
        uploader.loadUserSuggestions(callback);
    }

}
