package io.audioengine.mobile

/**
 * Asks the player to stop. Sent through the [RequestBus]; [PlaybackRequestManager] acts on its type.
 */
internal class StopRequest
