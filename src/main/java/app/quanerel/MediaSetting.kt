/*
 * Pairs a record id with a playback speed.
 */
package app.quanerel

data class MediaSetting(val recordId: String, val speed: Float)
