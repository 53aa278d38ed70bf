/*
 * Takes the hold returned by a cancel-hold request and maps it to a record summary. It adds that
 * summary to the store obtained through the service locator, then reports the cancel action to the
 * view. Errors are shown with their localized message.
 */
package app.net.subscribers;

import app.holds2.EltaRoDao;
import app.di.ServiceLocator;
import app.library.model.Hold;
import app.mapping.ModelMappers;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;
import user.model.BookRecord;

public class CancelHoldSubscriber extends SingleSubscriber<Hold> {
    private final RecordView presenter;

    public CancelHoldSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.CANCEL_HOLD);
    }

    @Override
    public void onSuccess(Hold hold) {
        // All fields come straight from the response, in the holds table's column mapping.
        BookRecord record = ModelMappers.toRecordSummary(hold);
        // The store is looked up on every success instead of being kept in a field.
        ServiceLocator.inject(EltaRoDao.class).getValue().add(record);
        presenter.showHoldAction(RecordSource.CANCEL_HOLD);
    }
}
