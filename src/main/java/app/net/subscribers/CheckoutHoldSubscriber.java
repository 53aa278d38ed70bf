/*
 * Reports the outcome of a checkout-hold request to the view. Success only signals the
 * checkout-hold action and ignores the response body, while failure shows the error's localized
 * message.
 */
package app.net.subscribers;

import api.model.HoldResponse;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class CheckoutHoldSubscriber extends SingleSubscriber<HoldResponse> {
    private final RecordView presenter;

    public CheckoutHoldSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.CHECKOUT_HOLD);
    }

    @Override
    public void onSuccess(HoldResponse result) {
        presenter.showHoldAction(RecordSource.CHECKOUT_HOLD);
    }
}
