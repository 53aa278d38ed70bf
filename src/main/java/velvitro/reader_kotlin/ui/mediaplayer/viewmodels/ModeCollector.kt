/*
 * Maps each emitted error ordinal and the playback status into screen state.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import errors.ErrorType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ModeCollector(private val model: MediaPlayerViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // value must be a valid ErrorType ordinal, or entries[value] throws; internetError needs
        // streaming and a value other than NONE, and controls show only for an existing, paused
        // player.
        model._state.update { current ->
            current.copy(
                isPlaying = model.mediaPlayer?.isPlaying() == true,
                internetError = model.isStreaming && value != ErrorType.NONE.ordinal,
                errorType = ErrorType.entries[value],
                showControls = model.mediaPlayer?.isPlaying() == false
            )
        }
    }
}
