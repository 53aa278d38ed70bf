/*
 * Receives a scheduled broadcast and turns it into one notification: the title is always the
 * branding app name, the text comes from the description extra, and a boolean extra picks the
 * reminder style over the normal one.
 */
package velvitro.reader.utils.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.velvitro.digcomp.R;

import app.notify.NotificationHelper;

import app.notifications.model.NotificationType;

/**
 * BroadcastReceiver to trigger the notifications.
 *
 */
public class Alarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean reminder;
        String titleName;
        String description;

        titleName = context.getString(R.string.app_name_branding);
        // A missing description extra becomes an empty string, so the notification is built with
        // blank text rather than null.
        if (intent.getExtras().getString("intent_notification_description") != null) {
            description = intent.getExtras().getString("intent_notification_description");
        } else {
            description = "";
        }

        // If the reminder extra is absent it defaults to false, which gives a normal notification.
        reminder = intent.getBooleanExtra("intent_notification_reminder", false);

        NotificationHelper notificationHelper = new NotificationHelper(context);

        // Both branches show with id 0; only the NotificationType passed to buildNotification
        // differs.
        if(!reminder) {
            // Regular notification.
            notificationHelper.showNotification(0, notificationHelper.buildNotification(NotificationType.NOTIFICATION_NORMAL, titleName, description));
        } else {
            // Reminder notification.
            notificationHelper.showNotification(0, notificationHelper.buildNotification(NotificationType.NOTIFICATION_REMINDER, titleName, description));
        }
    }
}
