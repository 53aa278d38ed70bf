/*
 * Supplies BaseMediaStrategy with a media3 controller bound to FreeFileMediaPlayerService, passing
 * the context and chapter use case through unchanged.
 */
package app.mediaplayer.strategy

import android.content.ComponentName
import android.content.Context
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import usecases.GetChapters
import com.google.common.util.concurrent.ListenableFuture
import velvitro.reader_kotlin.ui.mediaplayer.service.FreeFileMediaPlayerService

class FreeFileStrategy(
    context: Context,
    getChaptersUseCase: GetChapters,
) : BaseMediaStrategy(context, getChaptersUseCase) {

    override fun buildControllerFuture(): ListenableFuture<MediaController> {
        // The token names the service class, and buildAsync returns at once with a future that
        // completes once the controller connects or fails.
        val sessionToken = SessionToken(context, ComponentName(context, FreeFileMediaPlayerService::class.java))
        return MediaController.Builder(context, sessionToken).buildAsync()
    }
}
