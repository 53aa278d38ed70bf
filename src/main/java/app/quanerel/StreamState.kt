/*
 * A closed set of playback states in which only NotStreams and StreamIsBlank carry the LoanRecord
 * they concern; the other states are singletons.
 */
package app.quanerel

sealed class StreamState {
    object Idle: StreamState()
    object Loading: StreamState()
    object Paused: StreamState()
    object Playing: StreamState()
    object Buffering: StreamState()
    object Stopped: StreamState()
    data class NotStreams(val loanRecord: LoanRecord): StreamState()
    object Empty: StreamState()
    data class StreamIsBlank(val loanRecord: LoanRecord): StreamState()
    object Error: StreamState()
}
