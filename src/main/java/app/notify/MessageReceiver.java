/*
 * Handles data messages from Firebase Cloud Messaging. isForCurrentLibrary checks that a message
 * targets the stored user and library, and onMessageReceived opens MainActivity for
 * NOTIFICATION_UNLINKED or otherwise posts a notification built by NotificationHelper. All routing
 * comes from the message's data map, whose click_action must be numeric.
 */
package app.notify;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import app.notifications.model.NotificationType;

import app.repository.LocalFileDataSource;

import velvitro.reader_kotlin.ui.main.MainActivity;

import org.koin.java.KoinJavaComponent;

public class MessageReceiver {
    final Context context;

    public MessageReceiver(Context context) {
        this.context = context;
    }

    /**
     * Starts MainActivity only for NOTIFICATION_UNLINKED, with the type's key as the intent
     * action; FLAG_ACTIVITY_NEW_TASK is required whenever the starting context is not an activity.
     */
    private void openMainActivity(NotificationType type) {
        if (type == NotificationType.NOTIFICATION_UNLINKED) {
            Intent intent = new Intent((Context) KoinJavaComponent.get(Context.class), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(type.getKey());
            context.startActivity(intent);
        }

    }

    private void showNotification(NotificationType type, String title, String body) {
        //Builder manual para los mensajes recibidos
        NotificationHelper helper = new NotificationHelper(context);
        NotificationCompat.Builder nb = helper.buildNotification(type, title, body);
        //Creación y envío de la notificación
        int notificationId = 0;
        helper.showNotification(notificationId, nb);
    }

    /**
     * Verifica y muestra las notificaciones obtenidas desde la nube
     *
     * @param remoteMessage mensaje con datos
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // parseInt throws NumberFormatException when click_action is absent or not a number, and
        // the exception leaves this method.
        int clickAction = Integer.parseInt(remoteMessage.getData().get("click_action"));
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        if (clickAction == NotificationType.NOTIFICATION_UNLINKED.getValue()) {
            openMainActivity(NotificationType.fromValue(clickAction));
        } else {
            showNotification(NotificationType.fromValue(clickAction), title, message);
        }

    }

    /**
     * True only when both userId and libraryId are present and match, ignoring case, the stored
     * user id and the client library's id; the containsKey checks run first so the later get calls
     * find values.
     */
    public boolean isForCurrentLibrary(RemoteMessage remoteMessage) {
        final LocalFileDataSource dataSource = (LocalFileDataSource) KoinJavaComponent.inject(LocalFileDataSource.class).getValue();
        return remoteMessage.getData().containsKey("userId") &&
                remoteMessage.getData().containsKey("libraryId") &&
                remoteMessage.getData().get("userId").equalsIgnoreCase(dataSource.getUserId()) &&
                remoteMessage.getData().get("libraryId").equalsIgnoreCase(dataSource.getClientLibrary().getClientId());
    }
}
