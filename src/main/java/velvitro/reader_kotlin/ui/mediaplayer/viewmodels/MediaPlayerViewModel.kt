/*
 * Runs a media player screen. It holds a PlayerController and turns the controller's callbacks
 * into StateFlows that the UI collects: player, dialog, bookmarks, chapters, progress, navigation
 * and sleep timer. It turns UI actions into controller calls and analytics events. connect() or
 * init() attach a controller and start polling progress every 500 ms, and initValues() copies the
 * book's values into fields and state. stopView(), disconnect(), onDestroy() and onCleared() each
 * remove the player listener. Fields such as currentChapter, recordId and isAudio are shared by
 * callbacks, user actions and the helper collectors that get this view model. The two
 * java.util.Timer tasks post their work back through runOnMainThread.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import analytics3.AnalyticsTracker
import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import app.quanerel.Bookmark
import app.quanerel.LoanRecord
import app.quanerel.MediaSetting
import app.mediaplayer.strategy.PlayerController
import app.mediaplayer.strategy.PlayerController.InitValues
import app.mediaplayer.strategy.PlayerController.MediaData
import app.mediaplayer.strategy.PlayerProvider
import app.preferences.runOnMainThread
import app.preferences.formatTime
import app.stats.BackgroundHelper
import app.stats.SleepTimerManager
import bookshelf.usecases.GetRecordUseCase
import compat.ColorResolver
import errors.ErrorType
import es.velvitro.digcomp.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.crashreport.Logger
import app.network4.NetworkUtils
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.mediaplayer.views.PlaybackSpeedAdapter.PlaybackSpeed
import velvitro.reader_kotlin.ui.mediaplayer.views.SleepTimerAdapter
import statistics.SendPendingStatisticsUseCase
import usecases.CheckLastUsedUseCase
import usecases.DeleteBookmarkUseCase
import usecases.GetBookmarksUseCase
import usecases.LocalFileCountUseCase
import usecases.PostBookmarks
import usecases.RecordLookup
import usecases.SetMediaSettingUseCase
import usecases.SetPendingMediaPlayerAlertUseCase
import usecases.settings.IsFeatureFiveEnabled
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class MediaPlayerViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val analytics: AnalyticsTracker,
    private val getBookmarks: GetBookmarksUseCase,
    private val postBookmarks: PostBookmarks,
    val deleteBookmark: DeleteBookmarkUseCase,
    private val checkLastUsedUseCase: CheckLastUsedUseCase,
    private val playerStrategyHelper: PlayerProvider,
    private val getPendingMediaPlayerAlertUseCase: LocalFileCountUseCase,
    private val setPendingMediaPlayerAlertUseCase: SetPendingMediaPlayerAlertUseCase,
    private val networkUtils: NetworkUtils,
    private val isHighContrast: IsFeatureFiveEnabled,
    private val sendPendingStatisticsUseCase: SendPendingStatisticsUseCase,
    private val setMediaSettingUseCase: SetMediaSettingUseCase,
    private val getLocalCover: RecordLookup,
    private val getRecordUseCase: GetRecordUseCase,
    private val backgroundHelper: BackgroundHelper,
) : ScopedViewModel(uiDispatcher) {
    /**
     * Set by connect(), init() and onMiniPlayerClick(). Until then, nearly every action does
     * nothing, because each call on it is a safe call; pause() alone falls back to the provider's
     * player.
     */
    var mediaPlayer: PlayerController? = null

    var checkoutId = 0

    internal var recordId: String = ""
    internal var author: String = ""
    private var length: Long = 0
    var progress: Long = 0
    private var lastUsedDate: Long = 0
    /**
     * Decides in onCompletion whether playback carries on or pauses.
     */
    private var talkBackEnabled = false
    /**
     * Prefers the local cover found through getCoverUri and falls back to the cover in the init
     * values.
     */
    internal var coverUrl: String = ""
    /**
     * Index into chaptersState.chapters. It is written by updateStatesWithChapter,
     * onBookmarkSelected and onChapterSelected, and it can become -1 when indexOf or indexOfFirst
     * finds no match.
     */
    var currentChapter: Int = 0

    var isAudio: Boolean = false
    var isStreaming = false


    internal val _state = MutableStateFlow(PlayerUiState())
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    /**
     * Null means no dialog is open. While a dialog is open, updateScreenStatus keeps the controls
     * visible instead of hiding them.
     */
    internal val _dialogState = MutableStateFlow<DialogType?>(null)
    val dialogToShow = _dialogState.asStateFlow()
    /**
     * Non-null only while a hide-controls countdown is pending; onScreenClicked uses that to
     * decide whether to show or hide the controls.
     */
    private var screenTimer: Timer? = null
    private val screenTimerDelay: Long = 5000

    internal val _bookmarksState = MutableStateFlow(BookmarksUiState())
    val bookmarksState: StateFlow<BookmarksUiState> = _bookmarksState.asStateFlow()

    internal var _chaptersState = MutableStateFlow(ChaptersUiState())
    val chaptersState: StateFlow<ChaptersUiState> = _chaptersState.asStateFlow()

    internal val _progressState = MutableStateFlow(ProgressUiState())
    val progressUiState: StateFlow<ProgressUiState> = _progressState.asStateFlow()


    /**
     * navigationStateDone() sets this back to null so that one navigation is not handled twice.
     */
    internal val _navigationState = MutableStateFlow<Pair<LoanRecord, Boolean>?>(null)
    val navigationState: StateFlow<Pair<LoanRecord, Boolean>?> = _navigationState.asStateFlow()


    /**
     * Position in whole seconds, captured when the add-bookmark dialog opens and used by
     * onBookmarkAdded.
     */
    private var bookmarkTime: Long = 0

    /**
     * A cancelled Timer cannot schedule again, so readProgress replaces this with a new instance
     * each time.
     */
    private var progressTimer = Timer()

    internal var _timerState = MutableStateFlow(TimerUiState())
    val timerState: StateFlow<TimerUiState> = _timerState.asStateFlow()

    /**
     * A duration above zero is a sleep timer chosen while paused; play() starts it and resets this
     * to -1, which means none.
     */
    private var pendingSleepDuration: Long = -1
    /**
     * Null means no playing state was saved by onConfigurationChanged; onVideoResume reads it once
     * and clears it.
     */
    private var isVideoPlayingBeforeConfigurationChanged: Boolean? = null

    private var listener: PlayerController.PlayerListener = object :
        PlayerController.PlayerListener {
        // Left empty; progress reaches the UI through the 500 ms polling in readProgress instead.
        override fun onPositionChanged(position: Long) {
        }

        // Marks the player as stopped and asks it to play once ready. Polling stops here and
        // restarts when onPlayingChanged reports that playback is running.
        override fun onPrepared() {
            _state.update {
                it.copy(
                    stop = true,
                    isPlaying = false
                )
            }
            mediaPlayer?.setPlayWhenReady(true)
            progressTimer.cancel()
        }

        override fun onInitValuesChanged(initValues: InitValues) {
            // Fills the fields and the UI state the same way initValues() does, so both paths show
            // the same title, cover and speed.
            saveInitValues(initValues)
            // Told when this listener joins (a second after opening): a controller that connected
            // before then reaches the video view here.
            runCatching { mediaPlayer?.getPlayer() }.getOrNull()?.let { player -> _state.update { it.copy(player = player) } }
        }

        // Refreshes the Player handed to the video view. With TalkBack on, playback pauses at
        // completion instead of continuing.
        override fun onCompletion() {
            _state.update {
                it.copy(player = mediaPlayer?.getPlayer())
            }
            if (!talkBackEnabled) mediaPlayer?.play() else mediaPlayer?.pause()
        }

        override fun onError(errorCode: Int) {
            showError(errorCode)
        }

        // ChaptersUiState is a data class, so the comparison checks the list contents and
        // bookmarks are fetched again only when the playlist really differs. Assigning an equal
        // value in the else branch emits nothing, because StateFlow skips equal values. The
        // current chapter is then synced only when the controller's index lies within the new
        // list.
        override fun onPlaylistChanged(data: List<MediaData>) {
            if (_chaptersState.value != ChaptersUiState(data)) {
                _chaptersState.value = ChaptersUiState(data)
                getBookmarks()
            } else {
                _chaptersState.value = ChaptersUiState(data)
            }
            mediaPlayer?.getCurrentChapter()?.let { index ->
                if (index < data.size) updateStatesWithChapter(data[index])
            }
        }

        override fun onChapterChanged(chapter: Int) {
            // Assumes chapter is a valid chapter index; an out-of-range value throws.
            updateStatesWithChapter(chaptersState.value.chapters[chapter])
        }

        // first() throws NoSuchElementException when no chapter's id matches mediaId.
        override fun onStateChanged(mediaId: String) {
            chaptersState.value.chapters.first { it.id.toString() == mediaId }
                .let { updateStatesWithChapter(it) }
        }

        // Ties progress polling to the playing state, so the 500 ms ticks run only during
        // playback.
        override fun onPlayingChanged(playing: Boolean) {
            _state.update {
                it.copy(isPlaying = playing)
            }
            if (playing) {
                readProgress()
            } else {
                progressTimer.cancel()
            }
        }

        // Both updaters run in coroutines of this view model's scope and receive the view model
        // itself.
        override fun onLoadingChanged(isLoading: Boolean) {
            if (isLoading) {
                launch {
                    LoadingStartedUpdater(this@MediaPlayerViewModel).update()
                }
            } else {
                launch {
                    LoadingFinishedUpdater(this@MediaPlayerViewModel).update()
                }
            }
        }
    }

    /**
     * Mirrors SleepTimerManager events into _timerState; onFinish resets every timer field to its
     * default.
     */
    private val sleepTimerListener = object : SleepTimerManager.SleepTimerListener {
        override fun onOptionSelected(option: SleepTimerAdapter.SleepTimerOption) {
            _timerState.update {
                it.copy(
                    timerOption = option
                )
            }

        }

        override fun onStart() {}

        override fun onTick(duration: Long) {
            _timerState.update {
                it.copy(
                    isSet = true,
                    remainingTime = duration,
                    remainingTimeFormatted = formatTime(context, duration, true)
                )
            }
        }

        override fun onChapterEndSet() {
            _timerState.update {
                it.copy(
                    isSet = true,
                    untilFinishChapter = true,
                    timerOption = SleepTimerAdapter.SleepTimerOption.END_CHAPTER
                )
            }
        }

        override fun onStop() {
            _timerState.update {
                it.copy(
                    isSet = false,
                )
            }
        }

        override fun onFinish() {
            _timerState.update {
                TimerUiState()
            }
        }

    }

    /**
     * Bookmarks are keyed by the first chapter's nubePlayerId, the same key onBookmarkAdded uses.
     * Nothing is fetched while the chapter list is empty. BookmarksLoader runs before the first
     * value is collected.
     */
    private fun getBookmarks() = viewModelScope.launch {
        if (chaptersState.value.chapters.isEmpty()) return@launch
        getBookmarks.execute(
            chaptersState.value.chapters.first().nubePlayerId
        ).onStart { BookmarksLoader(this@MediaPlayerViewModel).load() }.collect(
            BookmarksCollector(this@MediaPlayerViewModel)
        )
    }

    private fun getCoverUri(id: String): String? {
        return getLocalCover.lookupRecord(id)
    }

    /**
     * Maps each bookmark of currentChapter to a mark on a 0..100 scale. bookmark.time is in
     * seconds, so it is converted to ms and scaled by 100 over the player's duration. For example,
     * 30 s in a 60000 ms chapter gives 30*1000*100/60000 = 50. With no player the divisor is 1,
     * and a zero duration puts the mark at 0.
     */
    internal fun getCurrentBookmarks(bookmarks: List<Bookmark>): List<Int> {
        return bookmarks.filter { it.chapter == currentChapter }.map {
            val duration = (mediaPlayer?.getDuration() ?: 1)
            (if (duration == 0L) 0 else (it.time * 1000 * 100) / duration).toInt()
        }
    }

    /**
     * Matches speeds by exact float equality against PlaybackSpeed values; any other speed yields
     * an event name with the raw value appended.
     */
    private fun getEventForSpeedSelected(speed: Float, isAudio: Boolean): String {
        return when (speed) {
            PlaybackSpeed.SPEED_025.speed -> if (isAudio) "EVENT_AUDIO_SPEED_025X" else "EVENT_VIDEO_SPEED_025X"
            PlaybackSpeed.SPEED_050.speed -> if (isAudio) "EVENT_AUDIO_SPEED_05X" else "EVENT_VIDEO_SPEED_05X"
            PlaybackSpeed.SPEED_075.speed -> if (isAudio) "EVENT_AUDIO_SPEED_075X" else "EVENT_VIDEO_SPEED_075X"
            PlaybackSpeed.SPEED_100.speed -> if (isAudio) "EVENT_AUDIO_SPEED_10X" else "EVENT_VIDEO_SPEED_10X"
            PlaybackSpeed.SPEED_125.speed -> if (isAudio) "EVENT_AUDIO_SPEED_125X" else "EVENT_VIDEO_SPEED_125X"
            PlaybackSpeed.SPEED_150.speed -> if (isAudio) "EVENT_AUDIO_SPEED_15X" else "EVENT_VIDEO_SPEED_15X"
            PlaybackSpeed.SPEED_175.speed -> if (isAudio) "EVENT_AUDIO_SPEED_175X" else "EVENT_VIDEO_SPEED_175X"
            PlaybackSpeed.SPEED_200.speed -> if (isAudio) "EVENT_AUDIO_SPEED_20X" else "EVENT_VIDEO_SPEED_20X"
            else -> "EVENT_SPEED_UNKNOWN_$speed"
        }
    }

    /**
     * Sends the stored lastUsedDate, currentChapter and progress, so it must run after
     * saveInitValues has filled them, as it does in initValues().
     */
    private fun getLastUsed(id: String) {
        viewModelScope.launch {
            checkLastUsedUseCase.execute(id, lastUsedDate, currentChapter, progress)
                .collect(ProgressCollector(this@MediaPlayerViewModel))
        }
    }

    /**
     * Failures go to GradientErrorHandler inside the flow, so a failed background lookup leaves
     * the existing background in place.
     */
    private fun loadGradientBackground(coverUrl: String) {
        launch {
            backgroundHelper.getBackgroundData(coverUrl)
                .catch { GradientErrorHandler().handle(it) }
                .collect(GradientCollector(this@MediaPlayerViewModel))
        }
    }


    // Blends each ARGB channel of color1 towards color2 by the given fraction.
    internal fun mixColors(color1: Int, color2: Int, percent: Float): Int {
        // Masking with 255 after the arithmetic shift drops the sign bits that an alpha of 0x80 or
        // more produces in a negative Int.
        val alpha1 = color1 shr 24 and 255
        val red1 = color1 shr 16 and 255
        val green1 = color1 shr 8 and 255
        val blue1 = color1 and 255

        val alpha2 = color2 shr 24 and 255
        val red2 = color2 shr 16 and 255
        val green2 = color2 shr 8 and 255
        val blue2 = color2 and 255

        // Each channel moves linearly and truncates; red 0 towards 255 at 0.5 gives 127. percent
        // is expected within 0..1, because values outside it give channels beyond 0..255 that
        // spill into neighbouring bits when shifted back.
        val alpha = (alpha1 + (alpha2 - alpha1) * percent).toInt()
        val red = (red1 + (red2 - red1) * percent).toInt()
        val green = (green1 + (green2 - green1) * percent).toInt()
        val blue = (blue1 + (blue2 - blue1) * percent).toInt()

        return (alpha shl 24) or (red shl 16) or (green shl 8) or blue

    }

    /**
     * Cancelling first leaves a single polling task running. The first tick fires at once, then
     * one fires every 500 ms on the timer thread and is posted to the main thread.
     */
    private fun readProgress() {
        progressTimer.cancel()
        progressTimer = Timer()
        progressTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnMainThread { updateProgressPlayer() }
            }
        }, 0, 500)
    }

    /**
     * The coverUrl field prefers the local copy from getCoverUri, while the UI state and the
     * gradient take initValues.cover. Both background fields use white when feature five is
     * enabled.
     */
    private fun saveInitValues(initValues: InitValues) {
        recordId = initValues.recordId
        checkoutId = initValues.checkoutId
        length = initValues.length
        author = initValues.author
        coverUrl = getCoverUri(recordId) ?: initValues.cover
        currentChapter = initValues.currentChapter
        progress = initValues.progress
        lastUsedDate = initValues.lastUsedDate
        isAudio = initValues.isAudio
        isStreaming = initValues.isStreaming
        _state.update {
            it.copy(
                isAudio = isAudio,
                title = initValues.title,
                coverUrl = initValues.cover,
                background = ColorResolver.getDrawable(
                    context,
                    if (isHighContrast.isFeatureFiveEnabled()) R.color.white else R.color.background_player_force
                ),
                miniplayerBackground = ColorResolver.getColor(
                    context,
                    if (isHighContrast.isFeatureFiveEnabled()) R.color.white else R.color.background_player_force
                ),
                speed = initValues.speed,
            )
        }
        // Chapters may not have arrived yet; in that case onPlaylistChanged syncs the chapter
        // later. The currentChapter value must be a valid index here, or the lookup throws.
        if (chaptersState.value.chapters.isNotEmpty()) {
            updateStatesWithChapter(chaptersState.value.chapters[currentChapter])
        }
        // The gradient is only loaded for audio without high contrast, so video and high-contrast
        // screens keep the flat background set above.
        if (isAudio && !isHighContrast.isFeatureFiveEnabled()) loadGradientBackground(initValues.cover)
    }

    /**
     * The checks run in order: offline first, then mobile data, and only the remaining case is
     * logged as unknown. internetError is set whenever streaming, even for an unknown error, and
     * playback is held with setPlayWhenReady(false).
     */
    internal fun showError(errorCode: Int = 0) {
        val errorOn = if (isStreaming && !networkUtils.isNetworkAvailable()) {
            ErrorType.ERROR_NO_INTERNET
        } else if (isStreaming && networkUtils.isMobileConnection()) {
            ErrorType.ERROR_NO_WIFI
        } else {
            Logger.error(
                "MediaPlayerViewModel",
                "Media player error: $errorCode record: ${_state.value.title}"
            )
            ErrorType.ERROR_UNKNOWN
        }
        _state.update {
            it.copy(
                isPlaying = false,
                internetError = isStreaming,
                errorType = errorOn
            )
        }
        mediaPlayer?.setPlayWhenReady(false)
    }

    /**
     * Does nothing in the accessible layout. Any pending countdown is replaced, and after
     * screenTimerDelay (5000 ms) UpdateScreenStatusAction runs on the main thread.
     */
    private fun startScreenTimer() {
        if (state.value.showAccessibleLayout) return
        screenTimer?.cancel()
        screenTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    runOnMainThread {
                        UpdateScreenStatusAction(this@MediaPlayerViewModel)()
                    }
                }
            }, screenTimerDelay)
        }
    }


    /**
     * Called by each polling tick and directly after seeks. Here length is the controller's
     * duration, whereas updateStatesWithChapter takes it from the chapter metadata.
     */
    internal fun updateProgressPlayer() {
        mediaPlayer?.let { player ->
            _progressState.value = ProgressUiState(
                length = player.getDuration(),
                progress = player.getBufferedPosition(),
                bufferProgress = player.getCurrentPosition(),
                currentChapterBookmarks = getCurrentBookmarks(bookmarksState.value.bookmarks)
            )

            // Auto-pauses once the playing position reaches the duration on the last chapter. The
            // isPlaying check keeps this from calling pause() again on every 500 ms tick after
            // playback has stopped.
            if (player.getDuration() == player.getBufferedPosition() &&
                currentChapter == _chaptersState.value.chapters.size - 1 &&
                _state.value.isPlaying
            ) {
                pause()
            }
        }
    }

    /**
     * Clears the countdown first, so a later onScreenClicked treats the controls as hidden and
     * shows them again.
     */
    internal fun updateScreenStatus() {
        if (state.value.showAccessibleLayout) return
        screenTimer?.cancel()
        screenTimer = null

        if (_dialogState.value != null) {
            _state.update { it.copy(showControls = true) }
        } else {
            _state.update { it.copy(showControls = false) }
        }
    }

    /**
     * The chapter's length comes from its metadata in seconds, converted to milliseconds. indexOf
     * relies on MediaData equality, and it returns -1 if chapter is not in the list.
     */
    private fun updateStatesWithChapter(chapter: MediaData) {
        _state.update {
            it.copy(
                chapterTitle = chapter.title,
                chapterIndex = _chaptersState.value.chapters.indexOf(chapter),
                lastChapter = chaptersState.value.chapters.indexOf(chapter) == chaptersState.value.chapters.size - 1
            )
        }
        _progressState.update {
            it.copy(
                length = chapter.secondsLong * 1000,
                progress = mediaPlayer?.getBufferedPosition() ?: 0,
                bufferProgress = mediaPlayer?.getCurrentPosition() ?: 0,
                currentChapterBookmarks = getCurrentBookmarks(_bookmarksState.value.bookmarks)
            )
        }
        // This is assigned after the progress update above, so the bookmarks computed there still
        // use the previous currentChapter. The next updateProgressPlayer tick recomputes them with
        // the new index.
        currentChapter = chaptersState.value.chapters.indexOf(chapter)

    }

    /**
     * Clears both error fields, then passes the ordinal of ErrorType.NONE to removeFile.
     */
    fun confirmErrorShown() {
        _state.update {
            it.copy(
                internetError = false,
                errorType = ErrorType.NONE
            )
        }
        setPendingMediaPlayerAlertUseCase.removeFile(ErrorType.NONE.ordinal)
    }

    /**
     * Takes the provider's controller and attaches the listener at once, unlike initValues(),
     * which waits a second. It collects the pending-alert count with ModeCollector, starts polling
     * and subscribes to sleep-timer events.
     */
    fun connect() {
        mediaPlayer = playerStrategyHelper.getPlayer()
        mediaPlayer?.addListener(listener)
        viewModelScope.launch {
            getPendingMediaPlayerAlertUseCase.observeCount()
                .collect(ModeCollector(this@MediaPlayerViewModel))
        }
        readProgress()
        SleepTimerManager.addListener(sleepTimerListener)
    }

    /**
     * With stopPlayer false, play-when-ready is left untouched; either way, polling and both
     * listeners are detached.
     */
    fun disconnect(stopPlayer: Boolean = true) {
        SleepTimerManager.removeListener(sleepTimerListener)
        progressTimer.cancel()
        mediaPlayer?.removeListener(listener)
        if (stopPlayer) mediaPlayer?.setPlayWhenReady(false)
    }

    /**
     * Jumps JUMP_SIZE ms past the playing position, clamped to the duration. For example, 55000
     * with a duration of 60000 seeks to 60000. updateProgressPlayer runs at once so the bar need
     * not wait for the next 500 ms tick.
     */
    fun forward() {
        analytics.track(if (isAudio) "EVENT_AUDIO_SKIP_10S_FORWARD" else "EVENT_VIDEO_SKIP_10S_FORWARD")
        mediaPlayer?.let {
            if (it.getDuration() > (it.getBufferedPosition() + JUMP_SIZE)) {
                it.seekTo(it.getBufferedPosition() + JUMP_SIZE)
            } else {
                it.seekTo(it.getDuration())
            }
        }
        updateProgressPlayer()
    }

    /**
     * Attaches no player listener; initValues() adds it after a one-second delay.
     */
    fun init(mediaPlayer: PlayerController) {
        this.mediaPlayer = mediaPlayer
        readProgress()
        SleepTimerManager.addListener(sleepTimerListener)
        startScreenTimer()
    }

    /**
     * The controller gets the values before the fields are saved, and the last-used check reads
     * those saved fields. The speed is applied before play(), so playback starts at the saved
     * rate.
     */
    fun initValues(initValues: InitValues, talkBackEnabled: Boolean) {
        mediaPlayer?.setInitValues(initValues)
        saveInitValues(initValues)
        getLastUsed(initValues.recordId)
        this.talkBackEnabled = talkBackEnabled
        mediaPlayer?.setPlaybackSpeed(initValues.speed)
        if (!initValues.isPausedBeforeOpen) {
            play()
        }
        launch {
            delay(1000)
            mediaPlayer?.addListener(listener)
        }
    }

    fun navigationStateDone() {
        _navigationState.value = null
    }

    /**
     * Skipping forward is delegated to the controller's reset().
     */
    fun next() {
        analytics.track(if (isAudio) "EVENT_AUDIO_SKIP_CHAPTER_FORWARD" else "EVENT_VIDEO_SKIP_CHAPTER_FORWARD")
        mediaPlayer?.reset()
    }

    /**
     * Integer division truncates to whole seconds, so 12345 ms becomes 12.
     */
    fun onAddBookmarkDialogOpened() {
        bookmarkTime = (mediaPlayer?.getBufferedPosition() ?: 0) / 1000
    }

    /**
     * The position is captured before pausing, so the bookmark marks where the user was listening.
     */
    fun onAddBookmarkOptionClicked() {
        onAddBookmarkDialogOpened()
        pause()
        _dialogState.value = DialogType.ADD_BOOKMARK
    }

    /**
     * first() throws if the chapter list is empty. The bookmark carries a random UUID, the current
     * chapter index and the time captured when the dialog opened.
     */
    fun onBookmarkAdded(title: String) = launch {
        analytics.track(if (isAudio) "EVENT_ADD_BOOKMARK_MEDIA_AUDIO" else "EVENT_ADD_BOOKMARK_MEDIA_VIDEO")
        Bookmark(
            UUID.randomUUID().toString(),
            chaptersState.value.chapters.first().nubePlayerId, "", title,
            currentChapter, bookmarkTime, "", false, false
        ).also {
            postBookmarks.postBookmark(it)
                .catch { BookmarkErrorHandler().handle(it) }
                .collect(BookmarkAddedCollector(this@MediaPlayerViewModel))
        }
    }

    /**
     * position indexes the current bookmark list; an out-of-range value throws before any
     * coroutine starts.
     */
    fun onBookmarkDeleted(position: Int) {
        analytics.track(if (isAudio) "EVENT_DELETE_BOOKMARK_MEDIA_AUDIO" else "EVENT_DELETE_BOOKMARK_MEDIA_VIDEO")
        val value = _bookmarksState.value.bookmarks
        val bookmark = value[position]
        launch { BookmarkDeleter(value, position, this@MediaPlayerViewModel, bookmark).delete() }
    }

    /**
     * bookmark.time is in seconds and is converted to ms for the seek. The analytics event is sent
     * even when no controller is attached.
     */
    fun onBookmarkSelected(bookmark: Bookmark) {
        analytics.track(if (isAudio) "EVENT_GO_TO_AUDIO_FROM_BOOKMARK" else "EVENT_GO_TO_VIDEO_FROM_BOOKMARK")
        mediaPlayer?.let {
            currentChapter = bookmark.chapter
            mediaPlayer?.seekToChapter(currentChapter, bookmark.time * 1000)
            _state.update {
                it.copy(showBottomView = false)
            }
            return
        }
    }

    fun onChapterOptionClicked() {
        _dialogState.value = DialogType.CHAPTERS
    }

    /**
     * Chapters are matched by part and order rather than by equality. The seek happens only when
     * the chosen chapter differs from the current one.
     */
    fun onChapterSelected(mediaData: MediaData) {
        analytics.track(if (isAudio) "EVENT_GO_TO_AUDIO_FROM_TOC" else "EVENT_GO_TO_VIDEO_FROM_TOC")
        mediaPlayer?.let {
            val index = chaptersState.value.chapters.indexOfFirst {
                it.part == mediaData.part && it.order == mediaData.order
            }
            if (currentChapter != index) {
                currentChapter = index
                it.seekToChapter(currentChapter, 0)
            }
            return
        }
    }

    /**
     * Only a video controller is released here; an audio controller stays alive after the view
     * model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        mediaPlayer?.removeListener(listener)
        SleepTimerManager.removeListener(sleepTimerListener)
        progressTimer.cancel()
        if (!isAudio) mediaPlayer?.release()
    }

    fun onClosePlayer() {
        mediaPlayer?.stop()
    }

    /**
     * Pairs with onVideoResume(), which restores this playing state once.
     */
    fun onConfigurationChanged() {
        isVideoPlayingBeforeConfigurationChanged = mediaPlayer?.isPlaying()
    }

    fun onDestroy() {
        mediaPlayer?.removeListener(listener)
        mediaPlayer?.release()
    }

    fun onDismissDialog() {
        _dialogState.value = null
        startScreenTimer()
    }

    /**
     * Fetches the controller again and prefers its record id over the stored one. It loads the
     * record, whose result is collected by NavigationCollector, while load errors go to
     * MiniPlayerErrorHandler.
     */
    fun onMiniPlayerClick() {
        _state.update {
            it.copy(isLoading = true)
        }
        viewModelScope.launch {
            mediaPlayer = playerStrategyHelper.getPlayer()
            val recordId = mediaPlayer?.getInitValues()?.recordId ?: this@MediaPlayerViewModel.recordId
            getRecordUseCase.loadRecordFlow(recordId, false)
                .catch { MiniPlayerErrorHandler(this@MediaPlayerViewModel).handle(this, it) }
                .collect(NavigationCollector(this@MediaPlayerViewModel))
        }
    }

    /**
     * A null screenTimer means the controls are hidden, so a tap shows them and starts the
     * countdown; otherwise a tap hides them at once.
     */
    fun onScreenClicked() {
        if (state.value.showAccessibleLayout) return
        if (screenTimer == null) {
            _state.update { it.copy(showControls = true) }
            startScreenTimer()
        } else {
            screenTimer?.cancel()
            screenTimer = null
            _state.update { it.copy(showControls = false) }
        }
    }

    /**
     * The bar value is used directly as a position in ms.
     */
    fun onSeekTo(progress: Int) {
        analytics.track(if (isAudio) "EVENT_AUDIO_PROGRESS_BAR" else "EVENT_VIDEO_PROGRESS_BAR")
        mediaPlayer?.seekTo(progress.toLong())
    }

    fun onSpeedOptionClicked() {
        _dialogState.value = DialogType.SPEED
    }

    /**
     * The speed is applied and saved at once, but the state change waits 100 ms.
     */
    fun onSpeedRateTouched(speed: Float) {
        analytics.track(getEventForSpeedSelected(speed, isAudio))
        mediaPlayer?.setPlaybackSpeed(speed)
        saveSpeed(speed)
        launch {
            delay(100)
            _state.update {
                it.copy(speed = speed)
            }
        }
    }

    fun onTimerOptionClicked() {
        _dialogState.value = DialogType.TIMER
    }

    /**
     * With no controller, or while paused, the duration is held in pendingSleepDuration and
     * started by the next play(); otherwise the countdown starts now.
     */
    fun onTimerSet(duration: Long, timerOption: SleepTimerAdapter.SleepTimerOption) {
        analytics.track(if (isAudio) "EVENT_AUDIO_SLEEP_TIMER_BY_TIME" else "EVENT_VIDEO_SLEEP_TIMER_BY_TIME")
        _timerState.update {
            it.copy(
                isSet = true,
                remainingTime = duration,
                untilFinishChapter = false,
                remainingTimeFormatted = formatTime(context, duration, true),
                timerOption = timerOption
            )
        }
        SleepTimerManager.notifyOptionSelected(timerOption)
        if (!(mediaPlayer?.isPlaying() ?: false)) pendingSleepDuration = duration else {
            SleepTimerManager.start(duration, true)
        }

    }

    /**
     * Clears any pending duration so that a later play() does not start a time-based countdown
     * over the chapter-end mode.
     */
    fun onTimerSetUntilFinishChapter() {
        analytics.track(if (isAudio) "EVENT_AUDIO_SLEEP_TIMER_BY_CHAPTERS_END" else "EVENT_VIDEO_SLEEP_TIMER_BY_CHAPTERS_END")
        _timerState.update {
            it.copy(
                isSet = true,
                remainingTime = -1,
                untilFinishChapter = true,
                timerOption = SleepTimerAdapter.SleepTimerOption.END_CHAPTER
            )
        }
        SleepTimerManager.setUntilChapterEnd()
        pendingSleepDuration = -1

    }

    fun onTimerStop() {
        analytics.track(if (isAudio) "EVENT_AUDIO_REMOVE_SLEEP_TIMER" else "EVENT_VIDEO_REMOVE_SLEEP_TIMER")
        _timerState.update {
            it.copy(
                isSet = false,
                remainingTime = -1,
                untilFinishChapter = false,
                timerOption = SleepTimerAdapter.SleepTimerOption.DISABLED
            )
        }
        SleepTimerManager.stop(true)
        pendingSleepDuration = -1
    }

    fun onVideoResume() {
        isVideoPlayingBeforeConfigurationChanged?.let {
            if (it) play() else pause()
            isVideoPlayingBeforeConfigurationChanged = null
            return
        }
        if (mediaPlayer?.isPlaying() == false) play()
    }

    /**
     * The sleep timer pauses along with playback. With no controller attached, the provider's
     * underlying Player is paused directly.
     */
    fun pause() {
        SleepTimerManager.pauseTimer()
        _state.update { it.copy(isPlaying = false) }
        analytics.track(if (isAudio) "EVENT_AUDIO_PAUSE" else "EVENT_VIDEO_PAUSE")
        if (mediaPlayer != null) {
            mediaPlayer?.pause()
        } else {
            playerStrategyHelper.getPlayer()?.getPlayer()?.pause()
        }
    }

    /**
     * endOfBook needs a known duration (above 0), a position at or past it and the last chapter;
     * the book then restarts at chapter 0, position 0. A pending sleep duration starts here and is
     * then cleared.
     */
    fun play() {
        _state.update { it.copy(isPlaying = true) }
        analytics.track(if (isAudio) "EVENT_AUDIO_PLAY" else "EVENT_VIDEO_PLAY")
        mediaPlayer?.let {
            val endOfBook =
                it.getDuration() > 0 && it.getBufferedPosition() >= it.getDuration() && currentChapter == _chaptersState.value.chapters.size - 1
            if (endOfBook) mediaPlayer?.seekToChapter(0, 0)
            mediaPlayer?.play()
        }
        if (pendingSleepDuration > 0) {
            SleepTimerManager.start(pendingSleepDuration, true)
            pendingSleepDuration = -1
        }
    }

    /**
     * Uses the controller's playing state and falls back to the UI state when no controller is
     * attached.
     */
    fun playPause() {
        if (mediaPlayer?.isPlaying()
                ?: _state.value.isPlaying
        ) pause() else play()
    }

    fun previous() {
        analytics.track(if (isAudio) "EVENT_AUDIO_SKIP_CHAPTER_BACKWARD" else "EVENT_VIDEO_SKIP_CHAPTER_BACKWARD")
        mediaPlayer?.prepare()
    }

    fun rewind() {
        analytics.track(if (isAudio) "EVENT_AUDIO_SKIP_10S_BACKWARD" else "EVENT_VIDEO_SKIP_10S_BACKWARD")
        mediaPlayer?.let {
            if (it.getBufferedPosition() > JUMP_SIZE) {
                it.seekTo(it.getBufferedPosition() - JUMP_SIZE)
            } else {
                it.seekTo(0)
            }
        }
        updateProgressPlayer()
    }

    /**
     * Saved per recordId; collect() with no action just runs the flow to completion.
     */
    fun saveSpeed(speed: Float) {
        viewModelScope.launch {
            setMediaSettingUseCase.setMediaSetting(MediaSetting(recordId, speed)).collect()
        }
    }

    /**
     * Skipped while playing. Without a controller, the statistics are sent unconditionally.
     */
    fun sendForcePendingStats() {
        mediaPlayer?.let {
            if (it.isPlaying()) return
        }
        viewModelScope.launch {
            sendPendingStatisticsUseCase(
                includingOpenBook = true,
                audioOnly = true
            )
                .catch { SendForcePendingStatsErrorHandler().handle(this, it) }
                .collect(UnitCollector)
        }
    }

    /**
     * Cancels the hide countdown because the accessible layout keeps its controls; the other
     * screen-timer methods return early while it is on.
     */
    fun setIsLayoutAccessibleEnabled(isLayoutAccessibleEnabled: Boolean) {
        _state.update { it.copy(showAccessibleLayout = isLayoutAccessibleEnabled) }
        screenTimer?.cancel()
        screenTimer = null
    }

    fun stop() {
        mediaPlayer?.stop()
        _state.update {
            it.copy(
                stop = true,
                isPlaying = false
            )
        }
    }

    /**
     * Detaches only the player listener; progress polling and the sleep-timer listener keep
     * running.
     */
    fun stopView() {
        mediaPlayer?.removeListener(listener)
    }

    /**
     * remainingTime is -1 when no time-based countdown applies, as in chapter-end mode or after
     * onTimerStop.
     */
    data class TimerUiState(
        val isSet: Boolean = false,
        val remainingTime: Long = 0,
        val untilFinishChapter: Boolean = false,
        val remainingTimeFormatted: String = "",
        val timerOption: SleepTimerAdapter.SleepTimerOption = SleepTimerAdapter.SleepTimerOption.DISABLED
    )

    /**
     * The fields are crossed as filled: progress holds getBufferedPosition (the playing position)
     * and bufferProgress holds getCurrentPosition (the buffered one). Bookmarks are per-mille marks
     * within the current chapter.
     */
    data class ProgressUiState(
        val length: Long = 0L,
        val progress: Long = 0L,
        val bufferProgress: Long = 0L,
        val currentChapterBookmarks: List<Int> = emptyList()
    )

    data class BookmarksUiState(
        val bookmarks: List<Bookmark> = emptyList()
    )

    data class ChaptersUiState(
        val chapters: List<MediaData> = emptyList()
    )

    enum class DialogType {
        ADD_BOOKMARK, TIMER, CHAPTERS, SPEED
    }

    /**
     * showControls stays null until the first show or hide decision.
     */
    data class PlayerUiState(
        val isPlaying: Boolean = false,
        val isTimerSet: Boolean = false,
        val isLoading: Boolean = false,
        val isAudio: Boolean = true,
        val title: String = "",
        val chapterTitle: String = "",
        val chapterIndex: Int = 0,
        val coverUrl: String = "",
        val background: Drawable? = null,
        val miniplayerBackground: Int = 0,
        val showBottomView: Boolean = false,
        val speed: Float = 1.0f,
        val internetError: Boolean = false,
        val errorType: ErrorType = ErrorType.NONE,
        val stop: Boolean = false,
        val player: Player? = null,
        val lastChapter: Boolean = false,
        val showControls: Boolean? = null,
        val showAccessibleLayout: Boolean = false,
        val isLoadingBookmarks: Boolean = false
    )

    companion object {
        /**
         * In ms, matching positions from the controller; forward() and rewind() move by it and
         * clamp at the ends.
         */
        const val JUMP_SIZE = 10000
    }
}
