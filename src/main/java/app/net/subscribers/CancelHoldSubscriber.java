package app.net.subscribers;

import app.holds2.EltaRoDao;
import app.di.ServiceLocator;
import holds.HoldResponse;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;
import user.model.BookRecord;

/**
 * On cancel success, copies the returned hold into a BookRecord and saves it locally before
 * telling the view.
 */
public class CancelHoldSubscriber extends SingleSubscriber<HoldResponse> {
    private final RecordView presenter;

    public CancelHoldSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.CANCEL_HOLD);
    }

    @Override
    public void onSuccess(HoldResponse hold) {
        // Argument order must match the BookRecord constructor; all fields come straight from the
        // response.
        BookRecord record = new BookRecord(hold.getId(), hold.getRecordId(), hold.getPatronId(), hold.getStartTime(),
                hold.getNotifiedTime(), hold.getAvailabilityDate(), hold.getStatus(), hold.getPosition(),
                hold.getTitle(), hold.getAuthor(), hold.getCoverUrl(),
                hold.getFormat(), hold.getRecordType(), hold.getExpirationTime(), hold.getUpdateTime());
        ((EltaRoDao) ServiceLocator.inject(EltaRoDao.class).getValue()).save(record);
        presenter.showHoldAction(RecordSource.CANCEL_HOLD);
    }
}
