package app.net.subscribers;

import library.model.PreviewInfo;
import records.RecordSource;
import records.RecordView;
import rx.j_2;

/**
 * Passes the preview URL to the view through showMessage.
 */
public class PreviewSubscriber extends j_2<PreviewInfo> {

    private final RecordView presenter;

    public PreviewSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.PREVIEW);
    }

    @Override
    public void c(PreviewInfo previewInfo) {
        presenter.showMessage(previewInfo.getPreviewUrl());
    }
}
