package app.recordrate;

import velvitro.reader.record.model.network.response.RecordRate;

import rx.SingleSubscriber;

import review.RecordRateListener;

/**
 * Forwards a single rate result to the listener; the error itself is dropped and only onRequestFailed
 * is called.
 */
public class RecordRateSubscriber extends SingleSubscriber<RecordRate> {

    private final RecordRateListener listener;

    public RecordRateSubscriber(RecordRateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        listener.onRequestFailed();
    }

    @Override
    public void onSuccess(RecordRate recordRate) {
        listener.onRateReceived(recordRate);
    }

}
