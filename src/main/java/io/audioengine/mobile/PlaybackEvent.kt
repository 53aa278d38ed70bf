/*
 * One event type carries both status updates and errors. isError and code tell the two apart, and
 * the optional fields carry playback details such as content, chapter, position, duration,
 * buffering and speed. When a field is not given, it falls back to its default: position 0, speed
 * 1.0 and streaming true.
 */
package io.audioengine.mobile

data class PlaybackEvent(
    override val id: String? = null,
    override val isError: Boolean = false,

    override val code: Int? = null,
    override val message: String? = null,
    val shortMessage: String? = null,
    val content: Content? = null,
    val chapter: Chapter? = null,
    val position: Long? = 0L,
    val duration: Long? = 0L,
    val bufferedPosition: Long? = 0L,
    val bufferedPercentage: Int? = 0,
    val speed: Float? = 1.0f,
    val isStreaming: Boolean? = true
) : AudioEngineEvent() {

  /**
   * Status codes run in order from 50000 to 50010. Error codes start at 51000 but have gaps, such
   * as 51001 followed by 51015, 51018 and 51030 to 51032.
   */
  companion object {
    const val PLAYBACK_STARTED = 50000
    const val CHAPTER_PLAYBACK_COMPLETED = 50001
    const val PLAYBACK_ENDED = 50002
    const val PLAYBACK_PAUSED = 50003
    const val PLAYBACK_STOPPED = 50004
    const val PLAYBACK_PREPARING = 50005
    const val PLAYBACK_BUFFERING_STARTED = 50006
    const val PLAYBACK_BUFFERING_ENDED = 50007
    const val SEEK_COMPLETE = 50008
    const val PLAYBACK_PROGRESS_UPDATE = 50009
    const val PLAYBACK_RATE_CHANGE = 50010

    const val UNKNOWN_PLAYBACK_ERROR = 51000
    const val AUDIO_FORMAT_ERROR = 51001
    const val ERROR_PREPARING_PLAYER = 51018
    const val UNABLE_TO_ACQUIRE_AUDIO_FOCUS = 51015
    const val NO_CURRENT_CONTENT = 51030
    const val NO_CURRENT_CHAPTER = 51031
    const val AUDIO_SEEK_ERROR = 51032
  }
}
