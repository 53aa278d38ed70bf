package io.audioengine.mobile

/**
 * The current storage location of a piece of content and, if set, its new location.
 */
data class AudioRoot(val contentId: String, val currentLocation: String, val newLocation: String?)
