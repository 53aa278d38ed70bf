/*
 * Each success kind and each of three failure kinds has its own method, so an implementer handles
 * onRequestError, onRequestFailed and onRequestException separately.
 */
package review;

import library.model.Comment;

import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;

/**
 * Replies of ReviewManager's rating, comment, vote and deletion requests.
 */
public interface RecordRateListener {
    void onRequestError(String errorMessage);

    void onRequestFailed();

    /**
     * ReviewManager also reports a successful vote here.
     */
    void onReviewLoaded(ReviewInfo response);

    void onCommentPosted(Comment comment);

    void onCommentDeleted(Comment comment);

    void onRequestException(Throwable t);

    void onRateReceived(RecordRate rate);
}
