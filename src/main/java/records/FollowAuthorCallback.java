/*
 * Receives the outcome of RecordInteractor.followAuthor on the main thread.
 */
package records;

import app.follows.FollowedAuthor;

public interface FollowAuthorCallback {
    void onFollowSuccess(FollowedAuthor data);
    void onError(Throwable throwable);
}
