/*
 * Callbacks through which RecordInteractor and its subscribers push record data, availability,
 * ratings, recommendations and hold results to the screen.
 */
package records;

import analytics.RecommendationType;

import library.model.AvailabilityInfo;
import library.model.Comment;
import library.model.ExternalLinkInfo;
import library.model.RecordDetail;
import library.model.RecordItem;
import library.model.ResourceInfo;

import media.entity.MediaEntity;

import velvitro.reader.record.model.network.response.RecordRate;

import java.util.List;

public interface RecordView {
    void showRate(RecordRate recordRate);
    void showLoading();
    void showAction(String action,
                    RecordSource source);

    /**
     * Called by cancelHold when no local hold exists for the record; no request is sent in that
     * case.
     */
    void onHoldNotFound();

    void showRecommendations(List<ResourceInfo> recordsList, RecommendationType recommendationsType);

    void showRecord(RecordItem recordResponse);

    void onRecordUpdated();

    /**
     * RecordInteractor passes true when it shows the availability that was fetched together with
     * the record.
     */
    void showAvailability(AvailabilityInfo availabilityInfo, boolean isFromSource);

    void showItems(String itemsResource, ExternalLinkInfo externalLinkInfoId);
    void showPreview(RecordDetail recordDetail);

    void onComplete();

    void showSuggestions(List<MediaEntity> recordsList);

    void showMessage(String message);

    /**
     * Receives CHECKOUT_HOLD after a successful hold request.
     */
    void showHoldAction(RecordSource source);

    void showReviews(List<Comment> reviews);
}
