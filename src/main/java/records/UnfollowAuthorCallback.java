/*
 * Receives the outcome of RecordInteractor.unfollowAuthor on the main thread.
 */
package records;

import app.follows.FollowedAuthor;

public interface UnfollowAuthorCallback {
    void onUnfollowSuccess(FollowedAuthor data);
    void onError(Throwable throwable);
}
