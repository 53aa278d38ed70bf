/*
 * Declares the contract that a playback strategy fulfils: position, duration and chapter queries,
 * transport controls, listener registration and lifecycle calls. It also declares the data classes
 * that carry playlist items, the title to open and its saved state.
 */
package app.mediaplayer.strategy

import androidx.media3.common.Player

interface PlayerController {
    /**
     * One playlist entry; part defaults to 0 when the caller leaves it out.
     */
    data class MediaData(
        val uri: String,
        val title: String,
        val id: Int,
        val loanId: String,
        val recordId: String,
        val nubePlayerId: String,
        val secondsLong: Long,
        val order: Int,
        val part:Int = 0
    )

    /**
     * checkoutId is the only var here, so it can change after construction while every other field
     * stays fixed.
     */
    data class PlayData(
        val recordId: String,
        val bookTitle: String,
        val author: String,
        val coverUri: String,
        var checkoutId: Int,
        val chapter: Int,
        val position: Long,
        val isAudio: Boolean
    )

    /**
     * PlayerProvider compares this checkoutId with the requested one to decide whether the current
     * controller can be reused.
     */
    data class InitValues(
        val recordId: String,
        val length: Long,
        val author: String,
        val title: String,
        val cover: String,
        val currentChapter: Int,
        val progress: Long,
        val checkoutId: Int,
        val lastUsedDate: Long,
        val nubeplayerId: String,
        val isAudio: Boolean,
        val speed: Float,
        val isPausedBeforeOpen:Boolean,
        val isStreaming:Boolean
    )

    interface PlayerListener {
        fun onPlaylistChanged(playlist: List<MediaData>)
        fun onPositionChanged(position: Long)
        fun onCompletion()
        fun onError(error: Int)
        fun onInitValuesChanged(initValues: InitValues)
        fun onStateChanged(state: String)
        fun onChapterChanged(chapter: Int)
        fun onPlayingChanged(isPlaying: Boolean)
        fun onPrepared()
        fun onLoadingChanged(isLoading:Boolean)
    }

    fun getPlayer(): Player?
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun getBufferedPosition(): Long
    fun getCurrentChapter(): Int

    fun addListener(listener: PlayerListener)
    fun removeListener(listener: PlayerListener)

    fun stop()
    fun pause()
    fun play()
    fun isPlaying(): Boolean

    fun seekTo(position: Long)
    fun seekToChapter(chapter: Int, position: Long)

    fun setPlaybackSpeed(speed: Float)
    fun setPlayWhenReady(playWhenReady: Boolean)

    fun reset()
    /**
     * Nullable, so a controller with no init values never matches a requested checkout and gets
     * replaced.
     */
    fun getInitValues(): InitValues?

    fun setInitValues(initValues: InitValues)
    fun setPlayData(playData: PlayData)

    fun release()
    fun prepare()
}
