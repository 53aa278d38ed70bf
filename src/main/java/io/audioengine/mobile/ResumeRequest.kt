package io.audioengine.mobile

/**
 * Asks the player to resume a paused chapter. Sent through the [RequestBus]; [PlaybackRequestManager] acts on its type.
 */
internal class ResumeRequest
