package app.net.subscribers;

import library.model.Comment;
import rating.RecordRateListener;
import rx.j_2;

/**
 * Passes one review, or the error message, to the rating listener.
 */
public class ReviewSubscriber extends j_2<Comment> {

    private final RecordRateListener reviewView;

    public ReviewSubscriber(RecordRateListener router) {
        reviewView = router;
    }
    @Override
    public void b(Throwable e) { reviewView.showError(e.getLocalizedMessage()); }

    @Override
    public void c(Comment review) {
        reviewView.showReview(review);
    }
}
