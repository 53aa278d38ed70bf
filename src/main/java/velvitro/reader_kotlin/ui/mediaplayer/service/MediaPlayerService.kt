/*
 * Hosts a media3 ExoPlayer inside a MediaSessionService, so controllers and the media notification
 * can drive playback of a list of chapter items whose URI and duration come from each item's
 * metadata extras. onCreate builds the player, its listeners, the session with its callback, the
 * notification button layout and the stats provider, then requests audio focus by hand; onDestroy
 * undoes this once, guarded by a flag. Audio bytes are read through EncryptedAudioDataSource
 * instances, and when one reports an error a coroutine fetches a fresh stream for the item's loan
 * and hands the new token back to that same source. Sleep timer state and chapter durations sit in
 * fields shared by the timer listener, the session callback and the progress calculation.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import errors.ErrorType
import app.preferences.runOnMainThread
import app.preferences.isAccessibilityTouchEnabled
import preferences.getTokenFromUrl
import app.repository2.VelvitroRepository
import app.stats.SleepTimerManager
import app.stats.StatsHelper
import app.usecase.GetStreamUseCase
import analytics3.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import app.network4.NetworkUtils
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.mediaplayer.views.SleepTimerAdapter
import usecases.ContentRepository
import usecases.SetPendingMediaPlayerAlertUseCase
import java.io.File
import java.util.UUID
import org.koin.android.ext.android.inject

/**
 * Open, with createDataSourceFactory open too, so a subclass can change how audio bytes are
 * loaded.
 */
open class MediaPlayerService : MediaSessionService() {

    private var mediaSession: MediaSession? = null
    private lateinit var player: ExoPlayer

    private val analytics: AnalyticsTracker by inject()
    private val listenTracker: StatsHelper by inject()
    private val settings: VelvitroRepository by inject()
    private val loanRepository: SetPendingMediaPlayerAlertUseCase by inject()
    private val notificationHelper: NetworkUtils by inject()
    private val contentRepository: ContentRepository by inject()

    /**
     * Sum of the DURATION extras from the last onAddMediaItems call; zero means no durations were
     * supplied, and computeProgress then falls back to counting chapters.
     */
    private var totalDuration: Long = 0
    /**
     * One DURATION value per item of the last added batch, in item order, so computeProgress can
     * take a prefix of it by chapter index.
     */
    private val chapterDurations = mutableListOf<Long>()
    private val mediaLoanProvider: GetStreamUseCase by inject()
    private val serviceJob = SupervisorJob()
    /**
     * Main dispatcher, so coroutines launched here can read the player, which was built on the
     * main thread; the SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Built when read, so that baseContext and the injected settings are available. Each read
     * builds a new source, so every data source the factories create has its own (a source keeps
     * the stream, position and token refresh of the one loader using it), with a listener of its own.
     */
    private val playbackController: EncryptedAudioDataSource get() = PlaybackControllerListener().let { playbackControllerListener ->
        EncryptedAudioDataSource(
            contentLength = -1L,
            networkUtils = NetworkUtils(this),
            allowMobileData = !settings.isAuthenticated(),
            getIsTemporaryDataStreamAllowed = { settings.isUserLoggedIn() },
            context = baseContext,
            errorListener = playbackControllerListener
        ).also { playbackControllerListener.playbackController = it }
    }

    companion object {
        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes; once the cache grows past this, the least
         * recently used entries are evicted.
         */
        private const val CACHE_SIZE_BYTES = 100L * 1024L * 1024L
    }

    /**
     * Bridges a source's error callback to a stream refresh; it is inner so it can reach scope,
     * player and the injected use case.
     */
    private inner class PlaybackControllerListener : EncryptedAudioDataSource.ErrorListener {
        /** The source this listener was built for: the refreshed token goes to the source that asked. */
        lateinit var playbackController: EncryptedAudioDataSource

        override fun onError(source: String, position: Long) {
            // The refresh reads the current item's metadata from the player, hence the main scope.
            // A missing LOAN_ID becomes an empty string and is still passed to getStream. Each
            // emitted stream yields a token parsed from its downloadUrl, with empty as the
            // fallback; a failed flow reports its message, or empty, back to the source instead.
            scope.launch {
                val loanId = player.mediaMetadata.extras
                    ?.getString("LOAN_ID") ?: ""

                mediaLoanProvider.getStream(loanId)
                    .catch { playbackController.reportError(it.message ?: "") }
                    .collect { playbackController.updateToken(it?.downloadUrl?.getTokenFromUrl() ?: "") }
            }
        }
    }

    /**
     * Set by the stats provider's refresh and reported as dateOpen.
     */
    private var lastTimestamp: Long = 0
    /** Set once teardown has run, so a later onDestroy does not repeat it. */
    private var destroyed: Boolean = false
    /**
     * True when a transient focus loss arrived while the player was not playing, so regaining
     * focus must not start playback the user had not started.
     */
    private var pausedByFocusLoss: Boolean = false
    /**
     * Remaining sleep timer millis from the last tick, or -1 once the timer finishes or switches
     * to chapter end. Together with timerOption it lets a later play request restart the timer.
     */
    private var sleepTimerPosition: Long = -1L
    private var timerOption: SleepTimerAdapter.SleepTimerOption = SleepTimerAdapter.SleepTimerOption.DISABLED

    /**
     * Built on first read, when baseContext is available; only the downloaded branch of
     * createDataSourceFactory and onDestroy read it.
     */
    private val mediaCache by lazy {
        SimpleCache(
            File(baseContext.cacheDir, "media"),
            LeastRecentlyUsedCacheEvictor(CACHE_SIZE_BYTES),
            StandaloneDatabaseProvider(baseContext)
        )
    }

    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onAudioFocusChange(focusChange)
    }

    /**
     * Built at construction only on API 26 and above, where the request type exists; older
     * versions get null and use the deprecated listener overload in onCreate, and the !! there
     * relies on the same version check.
     */
    private val audioFocusRequest: AudioFocusRequest? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocusListener)
                .build()
        } else null
    private val audioManager: AudioManager by inject()

    /**
     * Stores the timer's remaining time and option as they change, so onPlayerCommandRequest can
     * rearm the timer when play resumes from a controller.
     */
    private val sleepTimerListener = object : SleepTimerManager.SleepTimerListener {
        override fun onStart() {}

        override fun onStop() {}

        override fun onTick(millis: Long) {
            sleepTimerPosition = millis
        }

        override fun onOptionSelected(option: SleepTimerAdapter.SleepTimerOption) {
            timerOption = option
        }

        // The timer ran out, so playback pauses and both fields are cleared, so that a later play
        // does not rearm it.
        override fun onFinish() {
            player.pause()
            sleepTimerPosition = -1L
            timerOption = SleepTimerAdapter.SleepTimerOption.DISABLED
        }

        // Chapter-end mode has no countdown, so the remaining time is cleared and only the option
        // is kept.
        override fun onChapterEndSet() {
            sleepTimerPosition = -1L
            timerOption = SleepTimerAdapter.SleepTimerOption.END_CHAPTER
        }
    }
    
    /**
     * Layout sent to each controller in onPostConnect: previous, back 10 s, forward 10 s, next.
     * Each button's custom action must also be among the commands granted in onConnect, otherwise
     * a controller cannot send it.
     */
    private val commandButtons: List<CommandButton> =
        listOf(
            CommandButton.Builder()
                .setIconResId(es.velvitro.digcomp.R.drawable.exo_controls_skip_previous)
                .setDisplayName("Previous chapter")
                .setSessionCommand(SessionCommand("PREVIOUS", Bundle()))
                .build(),

            CommandButton.Builder()
                .setIconResId(es.velvitro.digcomp.R.drawable.i_replay_10_24)
                .setDisplayName("Go back 10 seconds")
                .setSessionCommand(SessionCommand("REWIND_10", Bundle()))
                .build(),

            CommandButton.Builder()
                .setIconResId(es.velvitro.digcomp.R.drawable.i_forward_10_24)
                .setDisplayName("Go forward 10 seconds")
                .setSessionCommand(SessionCommand("FORWARD_10", Bundle()))
                .build(),
            CommandButton.Builder()
                .setIconResId(es.velvitro.digcomp.R.drawable.exo_controls_skip_next)
                .setDisplayName("Next chapter")
                .setSessionCommand(SessionCommand("NEXT", Bundle()))
                .build()
        )

    /**
     * For downloaded content, CacheDataSource reads cached data through a fresh
     * EncryptedAudioDataSource and fetches misses through a plain DefaultDataSource. Otherwise
     * every source the factory creates is a fresh EncryptedAudioDataSource, since the
     * playbackController getter builds one per read. onCreate passes false.
     */
    open fun createDataSourceFactory(isDownloaded: Boolean): DataSource.Factory{
        if (isDownloaded) {
            val defaultDataSource = DefaultDataSource.Factory(baseContext)

            return CacheDataSource.Factory()
                .setUpstreamDataSourceFactory { defaultDataSource.createDataSource() }
                .setCacheReadDataSourceFactory { playbackController }
                .setCache(mediaCache)
        } else {
            return DataSource.Factory { playbackController }
        }
    }

    // Listening progress as a percentage, using the chapter durations when they are known
    private fun computeProgress(currentTime: Long, chapterIndex: Int): Double {
        // A single item uses the player's own position and duration, both in ms: 30,000 of 120,000
        // gives 25. With durations known, earlier chapters add their full DURATION and the current
        // one adds currentTime / 1000, a Long division giving whole seconds; durations [600, 900,
        // 300], chapter 1 at 450,000 ms gives (600 + 450) / 1800 * 100 = 58.3. With no durations
        // the result is the chapter's share of the list: index 2 of 4 gives 50.
        return when {
            chapterDurations.size == 1 -> currentTime / player.duration.toDouble() * 100
            totalDuration != 0L || chapterIndex < 0 -> {
                100 * (chapterDurations
                    .take(chapterIndex + 1)
                    .foldIndexed(0.0) { index, total, duration ->
                        total + if (index == chapterIndex) currentTime / 1000 else duration
                    } / totalDuration)
            }
            else -> chapterIndex.toDouble() / chapterDurations.size * 100
        }
    }

    /**
     * Only transient loss and full gain are handled; other focus changes, including permanent loss
     * and ducking, leave the player as it is. On transient loss the prior playing state is saved
     * before pausing, and on gain playback resumes only if it was playing then and
     * isAccessibilityTouchEnabled is false for this context.
     */
    private fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pausedByFocusLoss = !player.isPlaying
            player.pause()
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && !pausedByFocusLoss) {
            if (!isAccessibilityTouchEnabled(baseContext)) {
                player.play()
            }
        }
    }

    /**
     * Pauses if playback was requested, then stops the service and runs teardown at once instead
     * of waiting for the system; the destroyed flag turns the system's own later onDestroy call
     * into a no-op.
     */
    private fun releaseAndStop() {
        val player = mediaSession?.player
        if (player != null && player.playWhenReady) {
            player.pause()
        }
        stopSelf()
        onDestroy()
    }

    override fun onCreate() {
        super.onCreate()
        // Audio focus handling is off in setAudioAttributes (second argument false) because focus
        // is requested manually at the end of onCreate. The 10 s increments drive seekBack and
        // seekForward, which REWIND_10 and FORWARD_10 call. Noisy-audio handling pauses when
        // output becomes noisy, and the local wake lock keeps the CPU awake during playback.
        player = ExoPlayer
            .Builder(this)
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_LOCAL)
            .setSeekBackIncrementMs(10000L)
            .setSeekForwardIncrementMs(10000L)
            .setMediaSourceFactory(ProgressiveMediaSource.Factory(createDataSourceFactory(false)))
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(), false
            )
            .build()

        val playerListener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // Pending stats are flushed (later loads get new sources, free of errors), and an
                // alert is stored for the UI. The alert code is the ErrorType ordinal, chosen from
                // the current connectivity.
                listenTracker.runTasks()
                // No network is checked first, then a mobile link; anything else maps to
                // ERROR_UNKNOWN.
                loanRepository.removeFile(
                    if(!notificationHelper.isNetworkAvailable()) {
                        ErrorType.ERROR_NO_INTERNET.ordinal
                    } else if (notificationHelper.isMobileConnection()) {
                        ErrorType.ERROR_NO_WIFI.ordinal
                    } else {
                        ErrorType.ERROR_UNKNOWN.ordinal
                    }
                )
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Only automatic transitions count, when one item plays to its end and the next
                // begins; user seeks and skips do not. If a sleep timer is running at that point,
                // playback stops there, the timer is cancelled and stats tracking stops.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && SleepTimerManager.isRunning()) {
                    player.pause()
                    SleepTimerManager.cancelTimer()
                    listenTracker.stop()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Pausing at the end clears playWhenReady, which through onPlayWhenReadyChanged
                // flushes pending stats tasks.
                if (playbackState == androidx.media3.common.Player.STATE_ENDED) {
                    player.pause()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Mirrors the real playing state into the repository; isPlaying is also false
                // while buffering.
                contentRepository.setPlaybackState(isPlaying)
            }

            // Keyed on playWhenReady rather than isPlaying, so buffering neither stops nor
            // restarts stats scheduling; only play and pause requests do.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (!playWhenReady) {
                    listenTracker.runTasks()
                } else {
                    listenTracker.startScheduling()
                }
            }
        }

        player.addListener(playerListener)

        val customBackButton = CommandButton.Builder()
            .setDisplayName("Go back 10 seconds")
            .setIconResId(es.velvitro.digcomp.R.drawable.i_replay_10_24)
            .setSessionCommand(SessionCommand("REWIND_10", Bundle.EMPTY))
            .build()

        val customForwardButton = CommandButton.Builder()
            .setDisplayName("Go forward 10 seconds")
            .setIconResId(es.velvitro.digcomp.R.drawable.i_forward_10_24)
            .setSessionCommand(SessionCommand("FORWARD_10", Bundle.EMPTY))
            .build()

        val playerCallback = object : MediaSession.Callback {
            override fun onPlayerCommandRequest(
                session: MediaSession, controller: MediaSession.ControllerInfo, command: Int
            ): Int {
                // A stored timer exists when ticks left a positive remainder or chapter-end mode
                // is set. A play-pause command that arrives while paused rearms it, from the
                // remaining millis or until chapter end, and re-announces the option. The command
                // itself always proceeds through the default handling.
                if ((sleepTimerPosition > 0 || timerOption == SleepTimerAdapter.SleepTimerOption.END_CHAPTER)) {
                    if (command == Player.COMMAND_PLAY_PAUSE) {
                        if (!session.player.isPlaying) {
                            if (sleepTimerPosition > 0) {
                                SleepTimerManager.start(sleepTimerPosition)
                            } else {
                                SleepTimerManager.setUntilChapterEnd()
                            }
                            SleepTimerManager.notifyOptionSelected(timerOption)
                        }
                    }
                }
                return super.onPlayerCommandRequest(session, controller, command)
            }

            override fun onConnect(
                session: MediaSession,
                controller: MediaSession.ControllerInfo
            ): MediaSession.ConnectionResult {
                // Keeps the default commands and grants the five custom actions, so the layout and
                // notification buttons can send them; every controller is accepted.
                val result = super.onConnect(session, controller)
                return MediaSession.ConnectionResult
                    .AcceptedResultBuilder(session)
                    .setAvailableSessionCommands(
                        result.availableSessionCommands
                            .buildUpon()
                            .add(SessionCommand("REWIND_10", Bundle()))
                            .add(SessionCommand("PLAY_PAUSE", Bundle()))
                            .add(SessionCommand("PREVIOUS", Bundle()))
                            .add(SessionCommand("NEXT", Bundle()))
                            .add(SessionCommand("FORWARD_10", Bundle()))
                            .build()
                    )
                    .build()
            }

            override fun onAddMediaItems(mediaSession: MediaSession, controller: MediaSession.ControllerInfo, mediaItems: MutableList<MediaItem>): ListenableFuture<MutableList<MediaItem>> {
                // Each call replaces the durations, so they describe only the items of this call.
                // A missing DURATION counts as 0, and the playable URI is taken from the URI
                // extra. Stats scheduling starts as soon as items arrive, and the items are
                // returned at once without loading.
                chapterDurations.clear()
                totalDuration = 0
                listenTracker.startScheduling()
                val updatedMediaItems = ArrayList<MediaItem>(mediaItems.size)
                for (item in mediaItems) {
                    val duration = item.mediaMetadata.extras?.getLong("DURATION") ?: 0L
                    chapterDurations.add(duration)
                    totalDuration += duration
                    updatedMediaItems.add(
                        item.buildUpon().setUri(item.mediaMetadata.extras?.getString("URI")).build()
                    )
                }
                return Futures.immediateFuture(updatedMediaItems.toMutableList())
            }

            override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {
                // These extras keys ask system media UIs to keep the previous and next slots even
                // when those actions are unavailable. The custom layout replaces, for this
                // controller, the back/forward pair set on the session builder.
                val extraBundle = Bundle().apply {
                    putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
                    putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
                }
                session.setSessionExtras(extraBundle)
                session.setCustomLayout(controller, commandButtons)
                super.onPostConnect(session, controller)
            }

            override fun onCustomCommand(
                session: MediaSession, controller: MediaSession.ControllerInfo,
                customCommand: SessionCommand, args: Bundle
            ): ListenableFuture<SessionResult> {

                // Unknown actions are ignored. Only play-pause and chapter skips log analytics
                // events; the 10 s seeks do not. PLAY_PAUSE is a custom action here, sent by the
                // notification button, and it toggles on isPlaying.
                when (customCommand.customAction) {
                    "PLAY_PAUSE" -> {
                        if (player.isPlaying) {
                            analytics.trackEvent("EVENT_AUDIO_PAUSE_MINIPLAYER")
                            player.pause()
                        } else {
                            analytics.trackEvent("EVENT_AUDIO_PLAY_MINIPLAYER")
                            player.play()
                        }
                    }
                    "PREVIOUS" -> {
                        analytics.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_BACKWARD_MINIPLAYER")
                        player.seekToPrevious()
                    }
                    "REWIND_10" -> {
                        player.seekBack()
                    }
                    "NEXT" -> {
                        analytics.trackEvent("EVENT_AUDIO_SKIP_CHAPTER_FORWARD_MINIPLAYER")
                        player.seekToNext()
                    }
                    "FORWARD_10" -> {
                        player.seekForward()
                    }
                    else -> {
                    }
                }
                // The returned result comes from the default callback, whatever the action did.
                return super.onCustomCommand(session, controller, customCommand, args)
            }
        }

        // Tapping the session activity opens MainActivity with this action; CLEAR_TOP removes
        // activities above an existing MainActivity in the task.
        val sessionIntent = Intent(this, MainActivity::class.java).apply {
            action = "action_user_open_player"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // A random id per build keeps sessions of separate service instances from clashing, since
        // media3 needs session ids unique in the process. The two-button layout here is what
        // controllers see until onPostConnect sets the four-button one.
        mediaSession = MediaSession.Builder(this, player)
            .setCallback(playerCallback)
            .setSessionActivity(PendingIntent.getActivity(this, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE))
            .setCustomLayout(ImmutableList.of(customBackButton, customForwardButton))
            .setId(UUID.randomUUID().toString())
            .build()

        setMediaNotificationProvider(object : DefaultMediaNotificationProvider(this) {
            // Ignores playerCommands and customLayout and always returns the same five buttons:
            // previous, back 10 s, play or pause, forward 10 s, next. The play-pause icon reflects
            // player.isPlaying at the time the notification is built, and the button sends the
            // custom PLAY_PAUSE action, handled in onCustomCommand, instead of a player command.
            override fun getMediaButtons(session: MediaSession, playerCommands: Player.Commands, customLayout: ImmutableList<CommandButton>, showPauseButton: Boolean): ImmutableList<CommandButton> {
                val previousButton = CommandButton.Builder()
                    .setIconResId(es.velvitro.digcomp.R.drawable.exo_controls_skip_previous)
                    .setSessionCommand(SessionCommand("PREVIOUS", Bundle()))
                    .build()

                val leftButton = customBackButton

                val playPauseButton = CommandButton.Builder()
                    .setIconResId(
                        if (player.isPlaying) es.velvitro.digcomp.R.drawable.i_pause_24
                        else es.velvitro.digcomp.R.drawable.i_play_24
                    )
                    .setSessionCommand(SessionCommand("PLAY_PAUSE", Bundle()))
                    .build()

                val rightButton = customForwardButton

                val nextButton = CommandButton.Builder()
                    .setIconResId(es.velvitro.digcomp.R.drawable.exo_controls_skip_next)
                    .setSessionCommand(SessionCommand("NEXT", Bundle()))
                    .build()

                return ImmutableList.of(previousButton, leftButton, playPauseButton, rightButton, nextButton)
            }
        })

        SleepTimerManager.addListener(sleepTimerListener)
        listenTracker.setProvider(object : StatsHelper.MediaInfoProvider {
            override fun getCurrentMediaInfo(): StatsHelper.StatisticsMediaInfo? {
                // The fields are filled inside runOnMainThread because the player is read there;
                // the result stays null when there is no current item or it has no extras.
                // Position is in whole seconds: 125,400 ms gives 125. dateOpen is the time of the
                // last refresh call, and dateClose is now.
                var statisticsMediaInfo: StatsHelper.StatisticsMediaInfo? = null
                runOnMainThread {
                    val extras = player.currentMediaItem?.mediaMetadata?.extras
                    if (extras != null) {
                        statisticsMediaInfo = StatsHelper.StatisticsMediaInfo(
                            recordId = extras.getString("RECORD_ID") ?: "",
                            loanId = extras.getString("LOAN_ID") ?: "",
                            nubePlayerId = extras.getString("NUBE_PLAYER_ID") ?: "",
                            position = (player.currentPosition.toInt() / 1000),
                            percentage = computeProgress(player.currentPosition, player.currentMediaItemIndex),
                            currentChapter = player.currentMediaItemIndex,
                            dateOpen = lastTimestamp,
                            dateClose = System.currentTimeMillis(),
                            isAudio = extras.getBoolean("IS_AUDIO")
                        )
                    }
                }
                return statisticsMediaInfo
            }

            override fun refresh() {
                lastTimestamp = System.currentTimeMillis()
            }
        })

        // Requests AUDIOFOCUS_GAIN once, when the service is created; later focus changes arrive
        // through audioFocusListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    override fun onDestroy() {
        // Teardown can be reached twice, once through releaseAndStop and again from the system,
        // and the flag makes the second call return here.
        if (destroyed) return
        destroyed = true
        // The player is released before the session that wraps it, and mediaSession is set to null
        // so onGetSession returns null afterwards.
        mediaSession?.run {
            player.release()
            release()
            mediaSession = null
        }
        stopForeground(true)
        SleepTimerManager.removeListener(sleepTimerListener)
        listenTracker.stop()
        mediaCache.release()
        // Forced to false so the repository does not keep reporting playback after teardown.
        contentRepository.setPlaybackState(false)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1001)
        super.onDestroy()
    }

    /**
     * Runs when the app's task is removed, for example by a swipe in recents, and stops playback
     * and the service instead of leaving them running.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        rootIntent?.action
        releaseAndStop()
        super.onTaskRemoved(rootIntent)
    }
    /**
     * Every controller gets the same session; after teardown this is null, which refuses the
     * connection.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    /**
     * Delegates unchanged; the notification's buttons come from the provider set in onCreate.
     */
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        super.onUpdateNotification(session, startInForegroundRequired)
    }
}
