/*
 * Passes external link info to the view, keyed by the record id that the info carries. On failure
 * the view is only told the request completed, with no error message.
 */
package app.net.subscribers;

import library.model.ExternalLinkInfo;
import records.RecordView;
import rx.SingleSubscriber;

public class RecordSubscriber extends SingleSubscriber<ExternalLinkInfo> {
    private final RecordView presenter;


    public RecordSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.onComplete();
    }

    @Override
    public void onSuccess(ExternalLinkInfo recordList) {
        presenter.showItems(recordList.getRecordId(), recordList);
    }
}
