/*
 * Takes the media items found for one record and tags each one with that record's id. It starts
 * preloading each item's image through the Glide helper, then hands the whole list to the view as
 * suggestions. Errors produce no view update.
 */
package app.net.subscribers;

import java.util.List;
import media.entity.MediaEntity;
import velvitro.reader.utils.glide.GlideHelper;
import records.RecordView;
import rx.SingleSubscriber;

public class CoverImagesSubscriber extends SingleSubscriber<List<MediaEntity>> {
    private final RecordView presenter;
    private final String recordId;

    public CoverImagesSubscriber(String recordId, RecordView presenter) {
        this.presenter = presenter;
        this.recordId = recordId;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSuccess(List<MediaEntity> recordList) {
        try {
            for (MediaEntity item : recordList) {
                // The id is written into each entity before the list reaches the view, so every
                // suggestion carries the record it came from.
                item.setRecordId(recordId);

                GlideHelper.getInstance().preload(item.getImageUrl());
            }
            presenter.showSuggestions(recordList);

        } catch (ClassCastException e) {
            onError(e);
        }


    }
}
