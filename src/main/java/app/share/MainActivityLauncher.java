/*
 * Builds one intent per instance that opens MainActivity in a new task, clearing the existing task
 * and carrying the "action_user_logged" action, and launchMainActivity fires it with the stored
 * context.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

import velvitro.reader_kotlin.ui.main.MainActivity;

public class MainActivityLauncher {

    private final Context context;
    private final Intent intent;

    public MainActivityLauncher(Context context) {
        this.context = context;
        intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("action_user_logged");
    }

    public void launchMainActivity() {
        context.startActivity(intent);
    }
}
