/*
 * Builds and posts app notifications. The constructor creates the "default" channel on Android 8.0
 * and above, presets a builder with icons, app color, sound and auto-cancel, and prepares an
 * intent opening SplashActivity. buildNotification adds title, text and a pending intent carrying
 * the body as an extra, and showNotification posts the result under a given id. The builder and
 * launch intent are static, so each new helper replaces them for all instances.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.notifications.model.NotificationType;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.splash.views.SplashActivity;
import androidx.core.content.ContextCompat;

/**
 * Helper class para la construcción y muestra de las notificaciones
 */
public class NotificationHelper extends ContextWrapper {

    private static NotificationCompat.Builder builder;
    private static Intent launchIntent;
    //Atributos
    private final Context context;
    //Atributos
    private NotificationManager notificationManager;
    /**
     * Set only on Android 8.0 and above; below that it stays null and is never read.
     */
    NotificationChannel channel;

    /**
     * Constructor
     *
     * @param base contexto
     */
    public NotificationHelper(Context base) {
        super(base);
        context = base;
        //Distinción para versiones 8.0 para arriba (canal necesario)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        //URI para el sonido de la notificación
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The "default" id matches the channel created in createChannel; older versions ignore the
        // channel id.
        builder = new NotificationCompat.Builder(base, "default");

        builder.setSmallIcon(getSmallIcon())
                .setLargeIcon(getLargeIcon())
                .setColor(ContextCompat.getColor(context, R.color.app_color))
                .setAutoCancel(true)
                .setSound(soundUri);

        builder.setColor(ContextCompat.getColor(context, R.color.app_color));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channel.getId());
        }
        /** Aplicar cierre, actualizar, etc. de la app al clickear en la notificación */
        launchIntent = new Intent(context, SplashActivity.class);
        // REORDER_TO_FRONT brings a running SplashActivity to the front instead of starting
        // another.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    private Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(this.getResources(),
                R.drawable.placeholder_book
        );
    }

    /**
     * Fetches the system service once and, on 8.0 and above, registers the channel then too;
     * createChannel assigns channel before calling this, so it is set by that time.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        return notificationManager;
    }

    /**
     * Android 12 and above demand an explicit mutability flag, so IMMUTABLE is added there;
     * UPDATE_CURRENT makes a pending intent that already exists take the newest extras.
     */
    @SuppressLint("NewApi")
    private int getPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    /**
     * A null type falls back to NOTIFICATION_NORMAL's key. With request code 0 and the same
     * target, notifications of one type share a single PendingIntent, so with UPDATE_CURRENT the
     * newest body becomes the extra for earlier ones still showing.
     */
    private PendingIntent createPendingIntent(NotificationType type, String extra) {
        if (type == null) {
            launchIntent.setAction(NotificationType.NOTIFICATION_NORMAL.getKey());
        } else {
            launchIntent.setAction(type.getKey());
        }
        //Para poder obtener el mensaje desde el Intent cuando se lanza la activity
        launchIntent.putExtra("notification_extra", extra);

        return PendingIntent.getActivity(context, 0, launchIntent, getPendingIntentFlags());
    }

    /**
     * Default importance, green light and private lock-screen visibility; the channel is
     * registered right away through getNotificationManager.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        channel = new NotificationChannel("default", "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLightColor(Color.GREEN);
        channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getNotificationManager().createNotificationChannel(channel);
    }

    private int getSmallIcon() {
        return R.drawable.i_bookmark_black_24;
    }

    /**
     * @param type  tipo de notificación
     * @param title título de la notificación
     * @param body  cuerpo del mensaje de la notificación
     */
    public NotificationCompat.Builder buildNotification(NotificationType type, String title, String body) {
        builder.setContentTitle(title)
                .setContentText(body)
                .setContentIntent(createPendingIntent(type, body));
        return builder;
    }

    /**
     * build() takes a snapshot, so later changes to the builder do not touch a notification
     * already posted.
     */
    public void showNotification(int id, NotificationCompat.Builder notification) {
        NotificationManagerCompat.from(context).notify(id, notification.build());
    }
}
