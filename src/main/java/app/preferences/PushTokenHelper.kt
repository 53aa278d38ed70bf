package app.preferences

import com.google.firebase.messaging.FirebaseMessaging
import org.koin.java.KoinJavaComponent

/**
 * Fetches this installation's cloud messaging token at start and keeps it in the preferences,
 * from where the device registration sends it with the login.
 */
object PushTokenHelper {

    fun initialize() {
        // Without a Firebase configuration (no default app) there is no token to fetch.
        val messaging = try {
            FirebaseMessaging.getInstance()
        } catch (e: IllegalStateException) {
            return
        }
        // The token arrives asynchronously on the main thread, after Koin has been started.
        messaging.token.addOnSuccessListener { token ->
            KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).setFirebaseAppToken(token)
        }
    }
}
