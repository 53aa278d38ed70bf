package app.net.subscribers;

import holds.HoldResponse;
import records.RecordSource;
import records.RecordView;
import rx.j_2;

/**
 * Only reports completion of the hold checkout; the response body is not used.
 */
public class CheckoutHoldSubscriber extends j_2<HoldResponse> {
    private final RecordView presenter;

    public CheckoutHoldSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.CHECKOUT_HOLD);
    }

    @Override
    public void c(HoldResponse result) {
        presenter.showHoldAction(RecordSource.CHECKOUT_HOLD);
    }
}
