/*
 * After 100 ms, sets the loading flag and stores the player, which is null when mediaPlayer is
 * null.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.update

class LoadingStartedUpdater(private val model: MediaPlayerViewModel) {
    suspend fun update() {
        kotlinx.coroutines.delay(100)
        model._state.update { current ->
            current.copy(isLoading = true, player = model.mediaPlayer?.getPlayer())
        }
    }
}
