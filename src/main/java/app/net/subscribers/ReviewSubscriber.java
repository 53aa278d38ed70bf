/*
 * Reports a posted comment, or the localized error of the post request, to the rate listener given
 * at construction instead of to a record view.
 */
package app.net.subscribers;

import library.model.Comment;
import review.RecordRateListener;
import rx.SingleSubscriber;

public class ReviewSubscriber extends SingleSubscriber<Comment> {

    private final RecordRateListener reviewView;

    public ReviewSubscriber(RecordRateListener router) {
        reviewView = router;
    }
    @Override
    public void onError(Throwable e) { reviewView.onRequestError(e.getLocalizedMessage()); }

    @Override
    public void onSuccess(Comment review) {
        reviewView.onCommentPosted(review);
    }
}
