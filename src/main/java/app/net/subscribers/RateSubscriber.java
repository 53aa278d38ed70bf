/*
 * Forwards a fetched record rating to the view; errors produce no view update at all.
 */
package app.net.subscribers;

import velvitro.reader.record.model.network.response.RecordRate;
import records.RecordView;
import rx.SingleSubscriber;

public class RateSubscriber extends SingleSubscriber<RecordRate> {

    private final RecordView presenter;

    public RateSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSuccess(RecordRate rate) {
        presenter.showRate(rate);
    }
}
