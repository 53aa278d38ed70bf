/*
 * Opens the add-review screen for one Record. The constructor builds the Intent once, with the
 * record under the extra "RECORD_REVIEW", and startReview launches it for a result with a slide
 * animation.
 */
package app.review2;

import android.app.Activity;
import android.content.Intent;

import es.velvitro.digcomp.R;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.review.view.AddReviewActivity;

public class ReviewLauncher {
    private final Activity activity;
    private final Intent reviewIntent;

    public ReviewLauncher(Activity activity, Record record) {
        this.activity = activity;
        this.reviewIntent = new Intent(activity, AddReviewActivity.class);
        reviewIntent.putExtra("RECORD_REVIEW", record);
    }

    public void startReview() {
        // The result comes back to this activity's onActivityResult with request code 14, which
        // the handler must match.
        activity.startActivityForResult(reviewIntent, 14);
        activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top);
    }
}
