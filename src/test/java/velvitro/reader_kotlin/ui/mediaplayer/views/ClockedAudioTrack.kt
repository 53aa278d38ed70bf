package velvitro.reader_kotlin.ui.mediaplayer.views

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * An audio track that plays in time, for tests that play long audio. Robolectric's own shadow
 * counts every frame written as played, so Media3's position runs far ahead of the clock, its load
 * control stops loading and the renderer never gets ready again (the player stalls, buffering,
 * mid-chapter). Here the playback head follows Robolectric's clock at the track's sample rate: it
 * moves while playing, stops where the written frames end until more come (an underrun), stands
 * still while paused and goes back to the start on flush. (After stop it moves on, as Media3 plays
 * out the rest at the end of a stream.) A test class registers it with Media3's clock on
 * Robolectric's too, `@Config(shadows = [ClockedAudioTrack::class], instrumentedPackages =
 * ["androidx.media3.common.util"])`: else Media3 smooths the head against the machine's
 * System.nanoTime and its position lags a second or so behind the head.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {

    @RealObject
    private lateinit var track: AudioTrack

    /** Frames played up to [since]; [since] is the clock (uptime ms) it plays from, or -1 when it does not. */
    private var played = 0L
    private var since = -1L

    @Implementation
    @Synchronized
    override fun getPlaybackHeadPosition(): Int {
        val written = super.getPlaybackHeadPosition().toLong()
        if (since < 0) return minOf(played, written).toInt()
        val now = SystemClock.uptimeMillis()
        val head = played + (now - since) * track.sampleRate / 1000
        if (head < written) return head.toInt()
        // It has played all it was given: it waits there for more.
        played = written
        since = now
        return written.toInt()
    }

    @Implementation
    @Synchronized
    override fun play() {
        super.play()
        if (since < 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    @Synchronized
    protected fun native_pause() {
        played = getPlaybackHeadPosition().toLong()
        since = -1
    }

    @Implementation
    @Synchronized
    override fun flush() {
        super.flush()
        played = 0
        if (since >= 0) since = SystemClock.uptimeMillis()
    }
}
