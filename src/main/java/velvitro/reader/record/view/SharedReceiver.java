/*
 * Logs a share-confirm analytics event when the received intent names the component chosen in a
 * share chooser, then aborts the broadcast.
 */
package velvitro.reader.record.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.di.ServiceLocator;
import analytics3.AnalyticsTracker;

public class SharedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final ComponentName componentName =
                intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // The chosen-component extra is absent when no target was reported, so no event is logged.
        if (componentName != null) {
            ServiceLocator.get(AnalyticsTracker.class).logEvent("EVENT_SHARE_TITLE_CONFIRM");
        }
        abortBroadcast();
    }
}
