/*
 * Display callbacks for a review screen: loading, empty and error states, a fetched or edited
 * ReviewInfo, a rating, a message flagged as error or not, and retry and sent notifications.
 */
package app.review3;

import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;

public interface ReviewView {
    void showLoading();

    void showReviewInfo(ReviewInfo reviewInfo);

    void showEmpty();
    void hideEmpty();

    void showError();
    void hideLoading();

    void showEditedReview(ReviewInfo reviewInfo);

    void showMessage(String message, boolean isError);
    void onRetry();
    void showRate(RecordRate rate);
    void onReviewSent();
}
