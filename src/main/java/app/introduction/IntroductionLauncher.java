/*
 * Builds an intent for the introduction screen that carries the offline flag as
 * "IS_MALFUNCTION_PAGE", then starts that screen for a result with no transition animation.
 */
package app.introduction;

import android.app.Activity;
import android.content.Intent;

import velvitro.reader_kotlin.ui.introduction.view.IntroductionActivity;

public class IntroductionLauncher {
    private final Activity activity;
    private final Intent intent;

    public IntroductionLauncher(Activity activity, Boolean isOffline) {
        this.activity = activity;
        intent = new Intent(activity, IntroductionActivity.class);
        intent.putExtra("IS_MALFUNCTION_PAGE", isOffline);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    public void launch() {
        // The result comes back to the activity under request code 12, and passing zeros
        // suppresses the enter and exit transitions.
        activity.startActivityForResult(intent, 12);
        activity.overridePendingTransition(0, 0);
    }
}
