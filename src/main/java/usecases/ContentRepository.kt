package usecases

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the media player service is playing right now, as the service last reported it.
 */
class ContentRepository {
    private val playbackState = MutableStateFlow(false)

    val isPlaying: StateFlow<Boolean> = playbackState.asStateFlow()

    fun setPlaybackState(isPlaying: Boolean) {
        playbackState.value = isPlaying
    }
}
