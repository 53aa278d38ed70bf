/*
 * Loans play through QuanerelPlayerService over the compat media session instead of a media3
 * Player, so getPlayer returns null. setPlayData loads the loan record on a blocking coroutine,
 * then either resumes the same checkout or sends a prepare request, deferring that request to
 * onConnected while no controller exists. Session callbacks feed listeners: extras carry the
 * chapter list and metadata the current track, with track changes parked in pendingSeek until the
 * list arrives. setPlayWhenReady does the teardown for both release and stop, and setInitValues
 * has to run before addListener.
 */
package app.mediaplayer.strategy

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media3.common.Player
import app.quanerel.StreamState
import app.quanerel.LoanRecord
import app.crashreport.Logger
import app.repository2.VelvitroRepository
import kotlinx.coroutines.runBlocking
import velvitro.reader_kotlin.ui.mediaplayer.service.QuanerelPlayerService

/**
 * Drives a Quanerel playback service through a MediaBrowserCompat session and turns its state,
 * metadata and extras into PlayerListener callbacks. The session is connected lazily from
 * setPlayData.
 */
class QuanerelStrategy(
    context: Context,
    private val repository: VelvitroRepository,
) : PlayerController {

    /**
     * Set in onConnected and nulled on teardown; every transport call goes through safe calls, so
     * commands are dropped silently while this is null.
     */
    private var controller: MediaControllerCompat? = null
    /**
     * Together with startPosition, holds the arguments of a prepare request deferred until the
     * browser connects.
     */
    private var chapterIndex: Int = 0
    /**
     * Current chapter from the session's track-number metadata; reset to 0 whenever a new chapter
     * list arrives.
     */
    private var trackNumber: Long = 0
    private var startPosition: Long = 0
    private var book: LoanRecord? = null
    /**
     * Becomes true once the chapter list arrives; until then metadata track changes go to
     * pendingSeek instead of listeners.
     */
    private var prepared = false
    private var chapters: List<PlayerController.MediaData> = listOf()
    private val listeners: MutableList<PlayerController.PlayerListener> = mutableListOf()
    /**
     * Empty means no prepare request is waiting for the connection.
     */
    private var pendingMediaId = ""
    /**
     * -1 means no parked track change.
     */
    private var pendingSeek = -1L
    /**
     * Sent with every prepare request and reapplied when an existing checkout is resumed.
     */
    private var playbackSpeed = 1.0f
    private var releasing = false
    /**
     * Its checkoutId is compared in setPlayData to decide between resuming and re-preparing.
     */
    private lateinit var playData: PlayerController.PlayData
    /**
     * addListener reads this directly, so adding a listener before setInitValues throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initValues: PlayerController.InitValues

    private val controllerCallback = object : MediaControllerCompat.Callback() {


        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // A null state matches no branch; states without a branch, such as skipping, are
            // ignored.
            when (state?.state) {

                PlaybackStateCompat.STATE_PLAYING -> {
                    listeners.forEach {
                        it.onPlayingChanged(true)
                        it.onLoadingChanged(false)
                    }
                }

                PlaybackStateCompat.STATE_PAUSED -> {
                    listeners.forEach {
                        it.onPlayingChanged(false)
                        it.onLoadingChanged(false)
                    }
                }

                // Only the loading flag changes, so listeners keep their last playing value while
                // buffering.
                PlaybackStateCompat.STATE_BUFFERING -> {
                    listeners.forEach {
                        it.onLoadingChanged(true)
                    }
                }

                PlaybackStateCompat.STATE_ERROR -> {
                    Logger.error(
                        "QuanerelStrategy",
                        "Quanerel error:" + state.errorCode + " " + state.errorMessage
                    )
                    // A copy: the view model's error handling releases the player, which clears
                    // the listeners.
                    listeners.toList().forEach {
                        it.onError(state.errorCode)
                    }
                }

                PlaybackStateCompat.STATE_CONNECTING -> {
                    listeners.forEach {
                        it.onLoadingChanged(true)
                    }
                }

                PlaybackStateCompat.STATE_STOPPED -> {
                    // Exceptions thrown by listeners here are swallowed, so one failing listener
                    // stops the remaining ones without reaching the session.
                    try {
                        Logger.error("QuanerelStrategy", "Quanerel error: State stopped")
                        // Iterates a copy because listener callbacks may add or remove listeners.
                        // While releasing, a stop is only reported as not playing. Otherwise
                        // listeners get error code 0.
                        listeners.toList().forEach {
                            if (releasing) {
                                it.onPlayingChanged(false)
                            } else it.onError(0)
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        }


        override fun onExtrasChanged(extras: Bundle?) {
            super.onExtrasChanged(extras)
            extras?.let {
                // Each ChapterInfo becomes a MediaData carrying title, id, duration, order and
                // part, with the remaining fields as empty strings.
                val list = it.getParcelableArray("chapters")?.toList() as List<QuanerelPlayerService.ChapterInfo>
                chapters = list.map {
                    PlayerController.MediaData(
                        "",
                        it.title,
                        it.id,
                        "",
                        "",
                        "",
                        it.duration,
                        it.order,
                        it.part
                    )
                }
                // A fresh list restarts at chapter 0 without sending onChapterChanged for it.
                trackNumber = 0

                listeners.forEach {
                    it.onPlaylistChanged(chapters)
                }
                prepared = true
                // apply a track change that arrived before the playlist was ready
                if (pendingSeek != -1L) {
                    trackNumber = pendingSeek
                    listeners.forEach {
                        it.onChapterChanged(trackNumber.toInt())
                    }
                    pendingSeek = -1L
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata?.let {
                // getLong yields 0 when the key is absent, which reads as the first chapter.
                val chapter = it.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)

                // Repeated metadata for the same track sends nothing, so listeners see only actual
                // chapter changes.
                if (chapter != trackNumber) {
                    if (prepared) {
                        trackNumber = chapter
                        listeners.forEach {
                            it.onChapterChanged(trackNumber.toInt())
                        }
                    } else pendingSeek = chapter
                }
            }
        }

        override fun onSessionDestroyed() {
            releasing = false
            mediaBrowser.disconnect()
        }
    }

    /**
     * Built with the strategy; the callbacks above refer to it but only run after connect, by
     * which time it is assigned.
     */
    private val mediaBrowser: MediaBrowserCompat =
        MediaBrowserCompat(
            context, ComponentName(
                context,
                QuanerelPlayerService::class.java
            ), object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    // A new connection clears any releasing flag left from a previous teardown.
                    releasing = false
                    val mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken)
                    controller = mediaController
                    // Registered before the deferred prepare is sent, so the state and extras that
                    // request produces reach controllerCallback.
                    mediaController.registerCallback(controllerCallback)
                    if (pendingMediaId.isNotEmpty()) {
                        book?.let {
                            sendPrepareRequest(it, pendingMediaId, chapterIndex, startPosition)
                        }
                        pendingMediaId = ""
                    }
                    // Listeners are told through onCompletion each time the browser connects.
                    listeners.forEach { it.onCompletion() }
                }

                override fun onConnectionSuspended() {
                }

                override fun onConnectionFailed() {
                }

            }, null
        )

    /**
     * Packs the loan's title, author, cover and ids with the start chapter, position and current
     * speed; is_streaming is true for any streamStatus other than Idle.
     */
    private fun sendPrepareRequest(book: LoanRecord, pendingMediaId: String, chapterIndex: Int, startPosition: Long) {
        val bd = Bundle()
        bd.putString("title", book.title)
        bd.putString("author", book.author)
        bd.putString("cover", book.cover)
        bd.putString("recordId", book.recordId)
        bd.putString("LoanId", book.checkoutId.toString())
        bd.putInt("chapters", chapterIndex)
        bd.putLong("position", startPosition)
        bd.putFloat("speed", playbackSpeed)
        bd.putBoolean("is_streaming", book.streamStatus != StreamState.Idle)
        controller?.transportControls?.prepareFromMediaId(
            pendingMediaId, bd
        )
    }

    /**
     * Replays the current chapter list, if one has arrived, and the init values, so a late
     * listener starts in sync.
     */
    override fun addListener(eventListener: PlayerController.PlayerListener) {
        listeners.add(eventListener)
        if (chapters.isNotEmpty()) {
            eventListener.onPlaylistChanged(chapters)
        }
        eventListener.onInitValuesChanged(initValues)
    }

    /**
     * Sends skip-to-previous to the session.
     */
    override fun prepare() {
        controller?.transportControls?.skipToPrevious()
    }

    /**
     * Reads the playback state's bufferedPosition, or 0 with no controller or state.
     */
    override fun getCurrentPosition(): Long {
        return controller?.playbackState?.bufferedPosition ?: 0
    }

    /**
     * Sends skip-to-next to the session.
     */
    override fun reset() {
        controller?.transportControls?.skipToNext()
    }

    override fun getDuration(): Long {
        return controller?.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
    }

    override fun seekToChapter(chapter: Int, position: Long) {
        // The chapter number is passed as the queue item id, then the position is sent as a
        // separate seek command.
        controller?.transportControls?.skipToQueueItem(chapter.toLong())
        controller?.transportControls?.seekTo(position)
    }

    override fun removeListener(eventListener: PlayerController.PlayerListener) {
        listeners.remove(eventListener)
    }


    override fun setInitValues(initValues: PlayerController.InitValues) {
        this.initValues = initValues
    }


    override fun getBufferedPosition(): Long {
        // Reads the playback state's position, or 0 with no controller or state.
        return controller?.playbackState?.position ?: 0
    }

    override fun getPlayer(): Player? {
        return null
    }

    override fun getInitValues(): PlayerController.InitValues? {
        return if (::initValues.isInitialized) initValues else null
    }


    /**
     * Tears down the session: stops playback, drops every listener and disconnects the browser.
     * The flag given here becomes `releasing`, which decides how the resulting STOPPED state is
     * reported.
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        // Unregistering and clearing first means later session callbacks from this controller
        // reach no listener.
        controller?.unregisterCallback(controllerCallback)
        listeners.clear()
        controller?.transportControls?.stop()
        // Stays set until onConnected or onSessionDestroyed resets it.
        releasing = playWhenReady
        controller = null
        // Zeroing the checkout id keeps the next setPlayData from taking the resume branch, unless
        // its own id is 0.
        if (::playData.isInitialized) playData.checkoutId = 0
        mediaBrowser.disconnect()
    }

    override fun setPlayData(data: PlayerController.PlayData) {
        // connect throws when a connection is already under way; that exception is swallowed.
        if (!mediaBrowser.isConnected) {
            try {
                mediaBrowser.connect()
            } catch (ex: Exception) {

            }
        }
        // Blocks the calling thread until the lookup and the whole session flow have finished
        // collecting.
        runBlocking {
            book = repository.getLoanAllInfo(data.recordId)
            val accountId = book?.playlist?.checkout?.accountId
            // Example: two calls with checkoutId 42 whose account is stored; the second only plays
            // and reapplies speed, without a new prepare request.
            if ((::playData.isInitialized && playData.checkoutId == data.checkoutId) && accountId != null && repository.isAccountStored(
                    accountId
                ) == true
            ) {
                controller?.transportControls?.play()
                controller?.transportControls?.setPlaybackSpeed(playbackSpeed)
            } else {
                // Stored before preparing so the next call can compare checkout ids.
                playData = data
                book?.playlist?.checkout?.let { checkout ->
                    repository.initQuanerelSession(checkout.accountId).collect {
                        if (controller != null) {
                            // book cannot be null here because checkout was read from it.
                            sendPrepareRequest(book!!, checkout.contentId, data.chapter, data.position)
                        } else {
                            // not connected yet: prepared once the browser connects
                            pendingMediaId = checkout.contentId
                            chapterIndex = data.chapter
                            startPosition = data.position
                        }
                    }
                }
            }

        }
    }

    override fun getCurrentChapter(): Int {
        return trackNumber.toInt()
    }

    override fun pause() {
        controller?.transportControls?.pause()
    }


    override fun play() {
        controller?.transportControls?.play()
    }

    override fun release() {
        // Passing false means a STOPPED state after this is reported as onError(0).
        setPlayWhenReady(false)
    }

    override fun seekTo(position: Long) {
        controller?.transportControls?.seekTo(position)
    }

    override fun setPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
        controller?.transportControls?.setPlaybackSpeed(speed)
    }

    override fun stop() {
        // Listeners get onPrepared before teardown clears them; the copy tolerates listeners
        // changing the list during the callback.
        listeners.toList().forEach { it.onPrepared() }
        setPlayWhenReady(true)
    }

    override fun isPlaying(): Boolean {
        // Buffering, connecting and paused all count as not playing.
        return controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
    }

}
