package app.net.subscribers;

import library.model.RecordDetail;
import records.RecordSource;
import records.RecordView;
import rx.j_2;

/**
 * Passes the record detail to the view; errors use getMessage, not the localized message.
 */
public class PhysicalSubscriber extends j_2<RecordDetail> {

    private final RecordView presenter;

    public PhysicalSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(Throwable e) {
        presenter.showAction(e.getMessage(), RecordSource.PHYSICAL);
    }

    @Override
    public void c(RecordDetail recordDetail) {
        presenter.showPreview(recordDetail);
    }
}
