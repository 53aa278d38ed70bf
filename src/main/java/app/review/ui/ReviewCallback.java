/*
 * Declares the callbacks a review item fires when updated or clicked.
 */
package app.review.ui;

import velvitro.reader.record.model.network.response.ReviewInfo;

public interface ReviewCallback {

    void onReviewUpdated(ReviewInfo reviewInfo, boolean isUpdated);
    void onReviewClick(ReviewInfo reviewInfo);
}
