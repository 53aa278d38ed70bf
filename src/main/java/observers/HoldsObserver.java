/*
 * Turns each loaded hold into a record summary with ModelMappers, saves the whole batch through
 * the EltaRoDao taken from Koin, then passes the same list to the callback; a failure passes on
 * only the error's message.
 */
package observers;

import app.holds.HoldsCallback;
import app.holds2.EltaRoDao;
import app.library.model.Hold;
import app.mapping.ModelMappers;

import org.koin.java.KoinJavaComponent;

import rx.SingleSubscriber;

import user.model.BookRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a loaded page of holds locally, where the record screens look holds up, and hands it on.
 */
public class HoldsObserver extends SingleSubscriber<List<Hold>> {

    private final HoldsCallback callback;

    public HoldsObserver(HoldsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Hold> holds) {
        List<BookRecord> records = new ArrayList<>();
        for (Hold hold : holds) {
            records.add(ModelMappers.toRecordSummary(hold));
        }
        ((EltaRoDao) KoinJavaComponent.get(EltaRoDao.class)).addAll(records);
        // The callback runs after the save, so the records are already stored when it reacts.
        callback.onHoldsLoaded(records);
    }

    @Override
    public void onError(Throwable error) {
        callback.onError(error.getMessage());
    }
}
