package io.audioengine.mobile

/**
 * Asks the player to pause. Sent through the [RequestBus]; [PlaybackRequestManager] acts on its type.
 */
internal class PausePlaybackRequest
