package io.audioengine.mobile

/**
 * Asks the player to move to the previous chapter. Sent through the [RequestBus]; [PlaybackRequestManager] acts on its type.
 */
internal class PlayPreviousRequest
