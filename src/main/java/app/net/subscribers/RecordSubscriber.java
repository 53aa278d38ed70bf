package app.net.subscribers;

import library.model.ExternalLinkInfo;
import records.RecordView;
import rx.j_2;

/**
 * Passes the external link info to the view keyed by its record id.
 */
public class RecordSubscriber extends j_2<ExternalLinkInfo> {
    private final RecordView presenter;


    public RecordSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(Throwable e) {
        // A failure just ends loading in the view; no error message is shown.
        presenter.onComplete();
    }

    @Override
    public void c(ExternalLinkInfo recordList) {
        presenter.showItems(recordList.getRecordId(), recordList);
    }
}
