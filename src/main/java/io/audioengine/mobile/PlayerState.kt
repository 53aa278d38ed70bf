package io.audioengine.mobile

/**
 * State of the audio engine's player, as sent on its PlayerStateBus.
 */
enum class PlayerState {
    IDLE,
    PREPARING,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED
}
