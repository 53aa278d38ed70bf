/*
 * Adapts a Media3 MediaController, connected asynchronously to MediaPlayerService, to the
 * PlayerController interface. Construction starts the connection, and until it completes, play,
 * seek and speed requests are kept in fields and replayed in onControllerReady. setPlayData
 * fetches a record's chapter map by collecting a flow on the calling thread. Each emitted map
 * becomes a list of MediaItems whose extras carry chapter details. An inner Player.Listener
 * forwards controller events to the registered PlayerListeners, which also hear about playlist
 * changes and each completed connection.
 */
package app.mediaplayer.strategy

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import app.crashreport.Logger
import app.stats.SleepTimerManager
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.SortedMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import media.MediaInfo
import velvitro.reader_kotlin.ui.mediaplayer.service.MediaPlayerService
import velvitro.reader_kotlin.ui.mediaplayer.views.SleepTimerAdapter
import usecases.GetChapters
import app.mediaplayer.strategy.PlayerController.InitValues
import app.mediaplayer.strategy.PlayerController.MediaData
import app.mediaplayer.strategy.PlayerController.PlayData
import app.mediaplayer.strategy.PlayerController.PlayerListener

/**
 * buildControllerFuture is open and is called from init, so an override runs before any subclass
 * property has been initialized.
 */
open class BaseMediaStrategy(
    val context: Context,
    private val getChaptersUseCase: GetChapters,
) : PlayerController {
    /**
     * addListener reads this directly, so setInitValues must run before the first addListener or
     * the access throws.
     */
    private lateinit var initValues: InitValues

    /**
     * buildChapterItem reads checkoutId from here, so chapters can only become MediaData after
     * setPlayData.
     */
    private lateinit var playData: PlayData

    /**
     * Maps each chapter's MediaInfo to its media URI. The map's key order sets the playlist order,
     * and the map stays empty until the chapter flow first emits.
     */
    private var chapters = sortedMapOf<MediaInfo, String>()
    /**
     * A copy-on-write list lets a callback add or remove listeners while another loop over the
     * list is running.
     */
    private val listeners: CopyOnWriteArrayList<PlayerListener> =
        CopyOnWriteArrayList<PlayerController.PlayerListener>()

    /**
     * Set by release and cleared on the next connection. While it is true, a chapter emission
     * reconnects instead of loading the playlist.
     */
    private var released: Boolean = false

    // Pending state — saved when controller not yet ready
    private var pendingPlay = false
    /**
     * This value and pendingPosition are applied in onControllerReady only when playDataPending is
     * true.
     */
    private var pendingWindowIndex = 0
    private var pendingPosition = 0L
    /**
     * Kept so the speed can be set again on the controller after a connection completes.
     */
    private var playbackSpeed = 1.0f
    /**
     * True when chapters arrived before a controller was ready. While it is true, seekToChapter
     * stores its arguments instead of seeking.
     */
    private var playDataPending = false

    /**
     * Assigned only in onControllerReady. pause, prepare, seekTo, stop and release use it
     * unchecked, so they throw if called before the connection completes.
     */
    private lateinit var mediaController: Player

    init {
        connect()
    }

    // -------------------------------------------------------------------------
    // MediaController connection
    // -------------------------------------------------------------------------

    private fun connect() {
        // With the direct executor, the callback runs on the thread that completes the future, or
        // at once if the future is already done.
        val future = buildControllerFuture()
        future.addListener(
            { onControllerReady(future) },
            MoreExecutors.directExecutor(),
        )
    }

    private fun onControllerReady(future: ListenableFuture<MediaController>) {
        released = false
        // get does not wait here because the listener runs after completion. It rethrows a failed
        // connection as an ExecutionException.
        mediaController = future.get()
        // Each connection registers its own event listener on the new controller.
        mediaController.addListener(PlayerEventListener())

        if (playDataPending) {
            val data = playData
            // Rebuilds the playlist from the chapter map stored by ChapterCollector while the
            // controller was missing.
            val playlist = chapters.keys.map { buildChapterItem(it, chapters) }
            loadPlaylist(playlist, data.bookTitle, data.author, data.coverUri, data.isAudio)
            mediaController.prepare()
            mediaController.play()
            // Applies the chapter and offset saved by collectChapters or seekToChapter, e.g.
            // chapter 2 at 30000 ms.
            mediaController.seekTo(pendingWindowIndex, pendingPosition)
            mediaController.setPlaybackSpeed(playbackSpeed)
            // pendingPlay is set only by play() calls made before any connection.
            if (pendingPlay) mediaController.play()
            playDataPending = false
        }
        // Listeners hear onCompletion after every connection, whether or not anything was pending.
        listeners.forEach {
            it.onCompletion()
        }
    }

    private fun loadPlaylist(
        chapters: List<MediaData>,
        bookTitle: String,
        author: String,
        coverUri: String,
        isAudio: Boolean,
    ) {
        // Reads the cover file; the bytes are not used further
        File(coverUri).let { it.length().toInt() }
            .let { ByteArray(it) }
            .let {
                try {
                    BufferedInputStream(FileInputStream(File(coverUri))).run {
                        read(it, 0, it.size)
                        close()
                    }
                    it
                } catch (e: IOException) {
                    null
                }
            }
        // Listeners receive the new chapter list before the controller's items are replaced.
        listeners.forEach { listener ->
            listener.onPlaylistChanged(chapters)
        }
        // Clearing first ensures the new list replaces the old items rather than adding to them.
        mediaController.clearMediaItems()
        val mediaItems =
            chapters.map { item ->
                MediaItem
                    .Builder()
                    .setMediaMetadata(
                        MediaMetadata
                            .Builder()
                            .setArtworkUri(Uri.parse(coverUri))
                            .setTitle(bookTitle)
                            .setDisplayTitle(item.title)
                            .setAlbumTitle(bookTitle)
                            .setAlbumArtist(author)
                            .setExtras(
                                Bundle().apply {
                                    // Each item carries its URI, ids, duration and audio flag in
                                    // extras. For example, a chapter with secondsLong 300 stores
                                    // DURATION 300.
                                    putString("URI", item.uri)
                                    putString("RECORD_ID", item.recordId)
                                    putString("LOAN_ID", item.loanId)
                                    putString("NUBE_PLAYER_ID", item.nubePlayerId)
                                    putLong("DURATION", item.secondsLong)
                                    putBoolean("IS_AUDIO", isAudio)
                                },
                            ).build(),
                    ).setUri(item.uri)
                    .setMediaId(item.id.toString())
                    .build()
            }
        mediaController.setMediaItems(mediaItems)
        mediaController.prepare()
    }

    /**
     * The !! throws if key is missing from data. The callers iterate over the same map's keys, so
     * each lookup finds a value.
     */
    private fun buildChapterItem(
        key: MediaInfo,
        data: Map<MediaInfo, String>,
    ): MediaData =
        MediaData(
            uri = data[key]!!,
            title = key.title,
            id = key.id,
            loanId = playData.checkoutId.toString(),
            recordId = key.resourceId,
            nubePlayerId = key.nubeplayerId,
            secondsLong = key.secondsLongMP3,
            order = key.order,
        )

    /**
     * Binds to MediaPlayerService through a session token. buildAsync returns at once with a
     * future that connect listens to.
     */
    open fun buildControllerFuture(): ListenableFuture<MediaController> =
        MediaController
            .Builder(
                context,
                SessionToken(
                    context,
                    ComponentName(context, MediaPlayerService::class.java),
                ),
            ).buildAsync()

    // -------------------------------------------------------------------------
    // PlayerController interface
    // -------------------------------------------------------------------------

    override fun addListener(listener: PlayerListener) {
        this.listeners.add(listener)
        // A new listener at once receives the current init values, plus the playlist if chapters
        // are loaded.
        listener.onInitValuesChanged(initValues)
        if (chapters.isNotEmpty()) {
            listener.onPlaylistChanged(
                chapters.keys.map { buildChapterItem(it, chapters) },
            )
        }
    }

    override fun getInitValues(): InitValues? = if (::initValues.isInitialized) initValues else null

    override fun setInitValues(initValues: InitValues) {
        this.initValues = initValues
    }

    // The two positions are swapped as QuanerelStrategy swaps them: callers read the playing
    // position from getBufferedPosition and the buffered one from getCurrentPosition.
    override fun getBufferedPosition(): Long =
        if (::mediaController.isInitialized) {
            mediaController.getCurrentPosition()
        } else {
            0
        }

    /**
     * A negative index from the controller is reported as chapter 0.
     */
    override fun getCurrentChapter(): Int =
        if (::mediaController.isInitialized) mediaController.currentMediaItemIndex.takeIf { it >= 0 } ?: 0 else 0

    override fun getCurrentPosition(): Long =
        if (::mediaController.isInitialized) mediaController.getBufferedPosition() else 0

    override fun getDuration(): Long = if (::mediaController.isInitialized) mediaController.getDuration() else 0

    /**
     * Throws if the controller has not connected yet.
     */
    override fun getPlayer(): Player = mediaController

    override fun isPlaying(): Boolean = if (::mediaController.isInitialized) mediaController.isPlaying() else false

    override fun pause() {
        mediaController.pause()
    }

    override fun play() {
        if (::mediaController.isInitialized) {
            mediaController.play()
        } else {
            // Before a connection, the request is stored. onControllerReady honours it only if
            // chapters are also pending.
            pendingPlay = true
        }
    }

    override fun prepare() {
        mediaController.prepare()
        // Prepares, then moves to the previous item or to the start of the current one.
        mediaController.seekToPrevious()
    }

    override fun release() {
        // Clears items, stops playback, drops all listeners and zeroes checkoutId before the
        // controller is released.
        setPlayWhenReady(false)
        mediaController.release()
        // The next chapter emission sees this flag and reconnects.
        released = true
    }

    override fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    override fun reset() {
        mediaController.prepare()
        // Prepares, then moves to the next item.
        mediaController.seekToNext()
    }

    override fun seekTo(position: Long) {
        mediaController.seekTo(position)
    }

    override fun seekToChapter(
        windowIndex: Int,
        position: Long,
    ) {
        // Example: seekToChapter(3, 12000) before connecting stores 3 and 12000, which
        // onControllerReady later seeks to.
        if (!::mediaController.isInitialized || playDataPending) {
            pendingWindowIndex = windowIndex
            pendingPosition = position
            return
        }
        mediaController.prepare()
        try {
            mediaController.seekTo(windowIndex, position)
        } catch (e: Exception) {
        }
    }

    override fun setPlayData(playData: PlayData) {
        // A fetch happens on the first call or when checkoutId changes. A second call with
        // checkoutId 7 after one with 7 only republishes the playlist.
        if (!::playData.isInitialized || !(playData.checkoutId == this.playData.checkoutId)) {
            this.playData = playData
            // Blocks the caller until the chapter flow completes. Each emission replaces the
            // chapter map and reloads the playlist.
            runBlocking {
                getChaptersUseCase.chaptersFlow(playData.recordId).collect(ChapterCollector(playData))
            }
        } else {
            listeners.forEach { listener ->
                listener.onPlaylistChanged(
                    chapters.keys.map { buildChapterItem(it, chapters) },
                )
            }
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Stored even while connected so that a later connection can reuse it.
        playbackSpeed = speed
        if (::mediaController.isInitialized) mediaController.setPlaybackSpeed(speed)
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        // Disables the sleep timer, clears and stops the controller if present, then removes every
        // listener.
        SleepTimerManager.notifyOptionSelected(SleepTimerAdapter.SleepTimerOption.DISABLED)
        if (::mediaController.isInitialized) {
            mediaController.clearMediaItems()
            mediaController.stop()
        }
        listeners.clear()
        // Zeroing checkoutId makes the next setPlayData, e.g. with checkoutId 7 again, fetch the
        // chapters anew.
        if (::playData.isInitialized) playData.checkoutId = 0
    }

    override fun stop() {
        mediaController.stop()
        // Iterates over a copy so listeners may unregister inside onPrepared.
        listeners.toList().forEach { it.onPrepared() }
    }

    // -------------------------------------------------------------------------
    // Inner listener class
    // -------------------------------------------------------------------------

    private inner class PlayerEventListener : Player.Listener {
        override fun onMediaItemTransition(
            mediaItem: MediaItem?,
            reason: Int,
        ) {
            // Listeners get the media id, i.e. the chapter id string set in loadPlaylist.
            mediaItem?.let { item ->
                listeners.forEach { it.onStateChanged(item.mediaId) }
            }
            super.onMediaItemTransition(mediaItem, reason)
        }

        override fun onPlayerError(error: PlaybackException) {
            // Logs the message and error code, then forwards only the code to listeners.
            Logger.logError("ExoPlayerStrategy", "ExoPlayer error: ${error.message} ${error.errorCode}")
            listeners.forEach { it.onError(error.errorCode) }
            super.onPlayerError(error)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // Reports the position reached after a seek or an item change.
            listeners.forEach { it.onPositionChanged(newPosition.positionMs) }
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            // Loading is reported as true only while the controller is loading and not playing.
            listeners.forEach { it.onLoadingChanged(isLoading && !mediaController.isPlaying) }
        }

        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            reason: Int,
        ) {
            // Listeners see the requested play state, which may differ from whether audio is
            // actually playing.
            listeners.forEach { it.onPlayingChanged(playWhenReady) }
            super.onPlayWhenReadyChanged(playWhenReady, reason)
        }
    }

    /**
     * Keeps the PlayData passed to setPlayData, so each emission builds its playlist from that
     * call's title, author, cover and start point.
     */
    private inner class ChapterCollector(
        private val playData: PlayData,
    ) : FlowCollector<SortedMap<MediaInfo, String>> {
        override suspend fun emit(value: SortedMap<MediaInfo, String>) {
            collectChapters(value)
        }

        suspend fun collectChapters(sortedChapters: SortedMap<MediaInfo, String>) {
            // Stored before the branch so that onControllerReady and addListener see the latest
            // map.
            chapters = sortedChapters
            // With a live controller, the playlist is loaded and seeking and playback start at
            // once.
            if (::mediaController.isInitialized && !released) {
                val playlist = chapters.keys.map { buildChapterItem(it, sortedChapters) }
                loadPlaylist(playlist, playData.bookTitle, playData.author, playData.coverUri, playData.isAudio)
                seekToChapter(playData.chapter, playData.position)
                play()
            } else {
                // After a release, a new connection is opened, and onControllerReady then replays
                // the chapter and position recorded below.
                if (released) connect()
                playDataPending = true
                pendingWindowIndex = playData.chapter
                pendingPosition = playData.position
            }
        }
    }
}
