/*
 * Waits 100 ms, then clears the loading flag; the caller stays suspended for that delay.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.update

class LoadingFinishedUpdater(private val model: MediaPlayerViewModel) {
    suspend fun update() {
        kotlinx.coroutines.delay(100)
        model._state.update { current ->
            current.copy(isLoading = false)
        }
    }
}
