/*
 * Lets the user rate a record, comment on it, vote on comments and delete them. Requests go to
 * ReviewManager, and this class receives the results through its listener methods and passes them
 * to ReviewView. The user id is read from the session at construction and is used for posting and
 * for the vote checks. While a comment is pending, a rate that arrives is held in pendingRate and
 * shown only when a comment result that is not pending comes back. The list presenter is created
 * lazily, and onCommentDeleted uses it directly.
 */
package recordreview;

import android.content.Context;

import library.model.Comment;

import java.util.List;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;

import analytics3.AnalyticsTracker;

import app.repository.LocalFileDataSource;

import review.RecordRateListener;
import review.ReviewManager;

import app.review.ui.ReviewCallback;
import app.review.ui.ReviewListPresenter;

import reviews.ReviewView;
import org.koin.java.KoinJavaComponent;

public class RecordReviewPresenter implements RecordRateListener, ReviewCallback {

    private final AnalyticsTracker analytics;
    private final String userId;
    private final ReviewView view;
    private final ReviewManager reviewManager;
    private final Context context;
    private Record record;
    /**
     * Set by postComment and by a "PENDING" comment result; nothing in this class sets it back to
     * false, so rates that arrive later are held.
     */
    private boolean pending;
    private RecordRate pendingRate;
    private ReviewListPresenter listPresenter;

    public RecordReviewPresenter(ReviewView reviewView, Record selectedBook, Context context) {
        this.pending = false;
        this.pendingRate = null;
        this.analytics = KoinJavaComponent.get(AnalyticsTracker.class);

        LocalFileDataSource userSession = (LocalFileDataSource) KoinJavaComponent.inject(LocalFileDataSource.class).getValue();
        this.userId = userSession.getUserId();

        this.view = reviewView;
        this.record = selectedBook;
        this.reviewManager = new ReviewManager(context);
        this.context = context;
    }

    /**
     * pending is set before the request so that a rate arriving during it is held instead of
     * shown.
     */
    private void postComment(String title, String userId, String message) {
        this.pending = true;
        if (view != null) view.showLoadingView();
        analytics.trackEvent("EVENT_NEW_COMMENT");
        reviewManager.postComment(title, userId, message, this);
    }

    /**
     * Exact, case-sensitive match; an empty list gives false.
     */
    private boolean containsUser(List<String> usersIds) {
        for (String id : usersIds) {
            if (id.equals(userId)) return true;
        }

        return false;
    }

    private void postRating(int rating, Record record) {
        this.record = record;
        if (view != null) view.showLoadingView();
        // A null format counts as not free. A free record sends an empty author and true; any
        // other record sends its author and false.
        boolean isPublicRecord = (this.record.getFormat() != null) && (this.record.getFormat().isFree());

        analytics.trackEvent("EVENT_NEW_RATING");
        reviewManager.postRating(this.record.getTitle(), isPublicRecord ? "" : this.record.getAuthor(), isPublicRecord, rating, this);
    }

    @Override
    public void onRequestError(String errorMessage) {
        view.onError();
    }

    @Override
    public void onRequestFailed() {
        view.onError();
    }

    @Override
    public void onReviewLoaded(ReviewInfo response) {
        view.onVoteReceived(response);
    }

    // A pending comment waits for moderation; the rate received meanwhile is shown with the published comment
    @Override
    public void onCommentPosted(Comment comment) {
        // Only the exact status "PENDING" keeps the loading view up. Otherwise the held rate is
        // shown, which is null if none arrived.
        if (comment.getStatus().equals("PENDING")) {
            this.pending = true;
            view.onPendingApproval();
        } else {
            view.hideLoadingView();
            view.onDeleteRequested(new ReviewInfo(comment, record.getTitle()));
            view.onRateReceived(pendingRate);
        }
    }

    @Override
    public void onReviewUpdated(ReviewInfo commentInfo, boolean likeResult) {
        // Checked in order: a getDate() equal to the user id, then the user id among the tags, and
        // only then a vote is sent, with the event chosen by likeResult.
        if (commentInfo.getDate().equals(userId)) {
            view.onVoteOwnComment();
        } else if (containsUser(commentInfo.getTags())) {
            view.onAlreadyVoted();
        } else {
            view.showLoadingView();
            if (likeResult) analytics.trackEvent("EVENT_LIKE_COMMENT");
            else analytics.trackEvent("EVENT_DISLIKE_COMMENT");

            reviewManager.voteComment(record.getTitle(), commentInfo.getId(), likeResult, this);
        }
    }

    // The row's remove icon asks the view to confirm the deletion
    @Override
    public void onReviewClick(ReviewInfo reviewInfo) {
        view.onDeleteRequested(reviewInfo);
    }

    @Override
    public void onCommentDeleted(Comment mark) {
        // listPresenter must already exist through getListPresenter. The second argument tells the
        // view whether the list is now empty.
        listPresenter.removeReview(mark.getId());
        view.onReviewDeleted(mark.getId(), listPresenter.getReviews().isEmpty());
    }

    @Override
    public void onRequestException(Throwable t) {
        // Every request exception is shown as a failed delete, whatever request raised it.
        view.onDeleteFailed();
    }

    @Override
    public void onRateReceived(RecordRate rate) {
        // While pending, only the latest rate is kept; an earlier held rate is overwritten.
        if (pending) {
            pendingRate = rate;
        } else {
            view.hideLoadingView();
            view.onRateReceived(rate);
        }
    }

    public ReviewListPresenter getListPresenter() {
        // Created on first use and reused, so putReview and onCommentDeleted work on the same
        // list.
        if (listPresenter == null) {
            listPresenter = new ReviewListPresenter(this);
        }

        return listPresenter;
    }

    public void deleteComment(ReviewInfo markInfo) {
        analytics.trackEvent("EVENT_DELETE_COMMENT");
        view.showLoadingView();
        reviewManager.deleteComment(markInfo.getId(), this);
    }

    // A blank or single-space comment is not posted
    public void submitReview(int rating, String comment) {
        // Ratings of 0 or below post nothing. A rating of 3 logs the three-star event and is then
        // posted, while 7 is posted with no star event.
        if (rating > 0) {
            switch (rating) {
                case 1:
                    analytics.trackEvent("EVENT_ADD_RATING_ONE_STAR");
                    break;
                case 2:
                    analytics.trackEvent("EVENT_ADD_RATING_TWO_STAR");
                    break;
                case 3:
                    analytics.trackEvent("EVENT_ADD_RATING_THREE_STAR");
                    break;
                case 4:
                    analytics.trackEvent("EVENT_ADD_RATING_FOUR_STAR");
                    break;
                case 5:
                    analytics.trackEvent("EVENT_ADD_RATING_FIVE_STAR");
                    break;
            }

            postRating(rating, record);
        }

        // When both are sent, the rating request goes out first and the comment request then sets
        // pending, so a rate delivered after that is held for the comment result.
        if (!comment.isEmpty() && !comment.equals(" ")) {
            postComment(record.getTitle(), userId, comment);
        }
    }

    public void putReview(ReviewInfo reviewInfo) {
        // Creates the list presenter if needed before updating it.
        getListPresenter().updateReview(reviewInfo);
    }
}
