/*
 * Passes the preview URL from a preview request to the view's message display. A failed request
 * shows the localized error message tagged with the preview source.
 */
package app.net.subscribers;

import library.model.PreviewInfo;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class PreviewSubscriber extends SingleSubscriber<PreviewInfo> {

    private final RecordView presenter;

    public PreviewSubscriber(RecordView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.PREVIEW);
    }

    @Override
    public void onSuccess(PreviewInfo previewInfo) {
        presenter.showMessage(previewInfo.getPreviewUrl());
    }
}
