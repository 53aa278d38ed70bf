package clock

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device clock is within the server's time window, as last reported by
 * RelativeDateUtils.updateTimeSpan; null until the first report.
 */
object ClockSync {
    private val _state = MutableStateFlow<Boolean?>(null)
    val state: StateFlow<Boolean?> = _state

    @JvmStatic
    fun notifyStateChanged(withinWindow: Boolean) {
        _state.value = withinWindow
    }
}
