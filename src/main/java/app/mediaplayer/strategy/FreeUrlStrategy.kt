/*
 * Gives BaseMediaStrategy a media3 controller for FreeURLMediaPlayerService and forwards its
 * context and chapter use case unchanged.
 */
package app.mediaplayer.strategy

import android.content.ComponentName
import android.content.Context
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import usecases.GetChapters
import com.google.common.util.concurrent.ListenableFuture
import velvitro.reader_kotlin.ui.mediaplayer.service.FreeURLMediaPlayerService

class FreeUrlStrategy(
    context: Context,
    getChaptersUseCase: GetChapters
) : BaseMediaStrategy(context, getChaptersUseCase) {

    override fun buildControllerFuture(): ListenableFuture<MediaController> {
        // The component name binds to the service by class, and the future from buildAsync
        // resolves only after the session connection succeeds or fails.
        val sessionToken = SessionToken(context, ComponentName(context, FreeURLMediaPlayerService::class.java))
        return MediaController.Builder(context, sessionToken).buildAsync()
    }

}
