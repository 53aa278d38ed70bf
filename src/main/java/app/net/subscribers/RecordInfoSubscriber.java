/*
 * Shows the availability returned for a record in the view, and reports failures as an action
 * message under the record-info source.
 */
package app.net.subscribers;

import library.model.AvailabilityInfo;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class RecordInfoSubscriber extends SingleSubscriber<AvailabilityInfo> {
    private final RecordView presenter;

    public RecordInfoSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.RECORD_INFO);
    }

    @Override
    public void onSuccess(AvailabilityInfo recordList) {
        // The second argument is false for every result of this request.
        presenter.showAvailability(recordList, false);
    }
}
