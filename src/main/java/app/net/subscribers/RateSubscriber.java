package app.net.subscribers;

import velvitro.reader.record.model.network.response.RecordRate;
import records.RecordView;
import rx.j_2;

public class RateSubscriber extends j_2<RecordRate> {

    private final RecordView presenter;

    public RateSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    /**
     * Rate failures are ignored and the view keeps its current state.
     */
    @Override
    public void b(Throwable e) {
    }

    @Override
    public void c(RecordRate rate) {
        presenter.showRate(rate);
    }
}
