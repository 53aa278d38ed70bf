package reviews;

import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;

/**
 * Screen that lists a record's reviews; RecordReviewPresenter reports loading, votes, deletions
 * and errors through it.
 */
public interface ReviewView {
    void showLoadingView();

    void hideLoadingView();

    void onError();

    void onDeleteFailed();

    void onPendingApproval();

    void onAlreadyVoted();

    void onVoteOwnComment();

    void onRateReceived(RecordRate rate);

    void onVoteReceived(ReviewInfo review);

    void onDeleteRequested(ReviewInfo review);

    /**
     * isEmpty tells whether the list has no review left.
     */
    void onReviewDeleted(String reviewId, boolean isEmpty);
}
