/*
 * Keeps one reusable list of comments, refills it from each review response and hands it to the
 * view. Errors are shown under the review source.
 */
package app.net.subscribers;

import java.util.ArrayList;
import java.util.List;
import library.model.Comment;
import records.RecordSource;
import records.RecordView;
import rx.SingleSubscriber;

public class ReviewListSubscriber extends SingleSubscriber<List<Comment>> {
    /**
     * The view receives this same list instance each time, so its contents change on the next
     * success.
     */
    private final List<Comment> reviews;
    private final RecordView presenter;

    public ReviewListSubscriber(RecordView presenter) {
        reviews = new ArrayList<>();
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        presenter.showAction(e.getLocalizedMessage(), RecordSource.REVIEW);
    }

    @Override
    public void onSuccess(List<Comment> response) {
        // Clearing first means a null response shows an empty review list instead of the previous
        // reviews.
        this.reviews.clear();
        if (response != null) {
            this.reviews.addAll(response);
        }
        presenter.showReviews(reviews);
    }
}
