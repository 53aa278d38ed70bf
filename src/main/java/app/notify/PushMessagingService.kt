package app.notify

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the library's cloud messages and hands those for the signed-in patron of this library to
 * MessageReceiver, which shows them.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val receiver = MessageReceiver(this)
        if (receiver.isForCurrentLibrary(message)) receiver.onMessageReceived(message)
    }
}
