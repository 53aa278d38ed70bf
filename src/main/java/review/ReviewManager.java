/*
 * The constructor builds both Retrofit service interfaces from the default Retrofit and takes the
 * user store from Koin, so Koin must already be started. Each public method sends one request,
 * moves its reply to the main thread and gives it to a subscriber that calls the given listener.
 * Nothing is kept between calls, so requests may overlap.
 */
package review;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import library.model.Comment;

import org.koin.java.KoinJavaComponent;

import app.net.subscribers.ReviewSubscriber;
import app.network.RetrofitProvider;
import app.recordrate.RecordRateSubscriber;
import app.repository.LocalFileDataSource;

import rx.SingleSubscriber;

import schedulers.SchedulerProvider;

import velvitro.reader.record.model.network.RecordServices;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader.review.model.network.ReviewServices;

/**
 * Sends a record's rating, comments, votes and comment deletions and passes the replies to the
 * listener on the main thread.
 */
public class ReviewManager {
    private final RecordServices recordServices;
    private final ReviewServices reviewServices;
    /**
     * Only postRating reads from it, to get the user id; postComment takes the user id as an
     * argument instead.
     */
    private final LocalFileDataSource userManager;

    public ReviewManager(Context context) {
        this.recordServices = RetrofitProvider.getInstance().getDefaultRetrofit().create(RecordServices.class);
        this.reviewServices = RetrofitProvider.getInstance().getDefaultRetrofit().create(ReviewServices.class);
        this.userManager = KoinJavaComponent.get(LocalFileDataSource.class);
    }

    public void postComment(String recordId, String userId, String message, RecordRateListener listener) {
        // The comment is sent as a map with the two keys userId and comment.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("comment", message);
        // ReviewSubscriber decides which listener method a reply or failure reaches.
        recordServices.postReview(recordId, params)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ReviewSubscriber(listener));
    }

    /**
     * A public record is rated without an ISBN (a null isbn is left out of the URL).
     */
    public void postRating(String recordId, String isbn, boolean isPublic, int rating, RecordRateListener listener) {
        // The user id is read from the local store each time the method runs.
        reviewServices.postRecordRating(recordId, userManager.getUserId(), rating, isPublic ? null : isbn)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new RecordRateSubscriber(listener));
    }

    public void voteComment(String recordId, String commentId, boolean like, RecordRateListener listener) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf gives "true" or "false", so a like sends vote=true.
        params.put("vote", String.valueOf(like));
        reviewServices.postVote(recordId, commentId, params)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SingleSubscriber<Comment>() {
                    @Override
                    public void onSuccess(Comment comment) {
                        // The vote reply is a Comment; wrapping it with the record id in a
                        // ReviewInfo lets the listener handle it as a loaded review.
                        listener.onReviewLoaded(new ReviewInfo(comment, recordId));
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The error is dropped here, so the listener only learns that the vote
                        // failed.
                        listener.onRequestFailed();
                    }
                });
    }

    public void deleteComment(String commentId, RecordRateListener listener) {
        recordServices.deleteReview(commentId)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SingleSubscriber<Comment>() {
                    @Override
                    public void onSuccess(Comment comment) {
                        listener.onCommentDeleted(comment);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Unlike voteComment, a failed deletion passes the whole Throwable on.
                        listener.onRequestException(error);
                    }
                });
    }
}
