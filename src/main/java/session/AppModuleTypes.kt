package session

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionToken
import app.repository.LocalFileDataSource
import com.google.common.util.concurrent.ListenableFuture
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Registered with Koin by app.di.AppModule. The patron's session as the main screen sees it:
 * whether someone is signed in, and the mini player's link to the app's playback session.
 */
class SessionManager : KoinComponent {

    private val context: Context by inject()
    private val localFileDataSource: LocalFileDataSource by inject()
    private var miniPlayerController: ListenableFuture<MediaController>? = null

    fun getStatus(): Status? = Status(localFileDataSource.isLoggedIn())

    /**
     * Binds a controller to the app's playback service once, so that its session, which the
     * player bar follows, is up before the first screen resumes.
     */
    fun connectMiniPlayer() {
        if (miniPlayerController != null) return
        val service = context.packageManager.queryIntentServices(
            Intent(MediaSessionService.SERVICE_INTERFACE).setPackage(context.packageName), 0
        ).firstOrNull()?.serviceInfo ?: return
        miniPlayerController = MediaController
            .Builder(context, SessionToken(context, ComponentName(context, service.name)))
            .buildAsync()
    }

    class Status(private val logged: Boolean) {
        fun isLogged() = logged
    }
}
