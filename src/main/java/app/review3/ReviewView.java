package app.review3;

import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;

/**
 * Screen contract for reviews, as RecordReviewPresenter drives it: loading and error states, a
 * loaded, posted or removed review, moderation and vote warnings, and the rating.
 */
public interface ReviewView {
    void showLoading();

    void showReview(ReviewInfo reviewInfo);

    void showOwnCommentWarning();
    void showAlreadyVoted();

    void showError();
    void hideLoading();

    void addReview(ReviewInfo reviewInfo);

    void removeReview(String reviewId, boolean isEmpty);
    void showRequestError();
    void showRate(RecordRate rate);
    void showCommentPending();
}
