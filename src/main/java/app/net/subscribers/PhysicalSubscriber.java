/*
 * Shows the detail returned for a physical record as a preview in the view. On failure it shows
 * the exception's plain message, not a localized one, under the physical source.
 */
package app.net.subscribers;

import library.model.RecordDetail;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class PhysicalSubscriber extends SingleSubscriber<RecordDetail> {

    private final RecordView presenter;

    public PhysicalSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getMessage(), RecordSource.PHYSICAL);
    }

    @Override
    public void onSuccess(RecordDetail recordDetail) {
        presenter.showPreview(recordDetail);
    }
}
