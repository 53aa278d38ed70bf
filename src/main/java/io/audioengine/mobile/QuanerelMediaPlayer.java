/*
 * Wraps an ExoPlayer that lives on a dedicated HandlerThread and plays a book's chapters in order.
 * Public entry points post their work to that thread's handler, so player calls run in the order
 * they arrive. Chapters are loaded into one ConcatenatingMediaSource with each media item tagged
 * by its Chapter, and the current, next and previous chapters are read back from those tags on the
 * player's timeline. Player callbacks turn state changes into PlaybackEvent messages on the event
 * bus and PlayerState values on the state bus. While playback runs, a self-rescheduling task
 * reports progress and feeds the listening tracker, and a Wi-Fi rule gates chapters that are not
 * downloaded.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;

import androidx.media3.common.IllegalSeekPositionException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.DeviceInfo;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.Metadata;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.MediaSource;

import androidx.media3.common.AudioAttributes;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import rx.Observable;

import androidx.media3.common.TrackSelectionParameters;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

import androidx.media3.common.VideoSize;
import androidx.preference.PreferenceManager;

/**
 * Registered as the player's listener in createPlayer, so the Player.Listener callbacks arrive on
 * the playback thread. Passed as the ListeningSource to its own ListeningTracker, which is how the
 * tracker gets session, device and speed details.
 */
class QuanerelMediaPlayer implements Player.Listener, AudioRendererEventListener, ListeningSource {
    /**
     * Last position in milliseconds captured by reportProgress. getPosition returns this cached
     * value rather than reading the player, so it only advances while progress ticks run.
     */
    private long position;
    private final PowerManager powerManager;
    private ExoPlayer player;
    private AudioEngineConfig config;
    private final SharedPreferences prefs;
    private final AudioManager audioManager;
    /**
     * Speed seen on the previous progress tick, starting at 1.0. reportProgress compares against
     * it to send a rate-change event once per change, and getSpeed and applySpeedIfAllowed read
     * it.
     */
    private float speed;
    /**
     * Held while loadPlaylist and updatePlaylist replace content, request, chapters and the
     * playlist sources, so those two cannot interleave. Readers such as getCurrentChapter or the
     * player callbacks do not take it.
     */
    private final Object lock = new Object();
    /**
     * Set only by updateCurrentChapter, which runs after a position discontinuity. Until then it
     * is null and getCurrentChapter substitutes a blank Chapter.
     */
    private Chapter currentChapter;
    private List<Chapter> chapters;
    /**
     * Every player call goes through this handler, which keeps ExoPlayer on the thread it was
     * built on.
     */
    private final Handler handler;
    private final HandlerThread playbackThread;
    private PlayerEventBus eventBus;
    private PlayerStateBus stateBus;
    private Chapter loadedChapter;
    /**
     * A placeholder content is built up front so events sent before the first load still carry a
     * non-null content.
     */
    private Content content = Content.builder().id("").build();
    /**
     * Raised by seekToChapterNow or by a seek discontinuity and cleared when the next READY state
     * reports SEEK_COMPLETE.
     */
    private boolean seeking;
    private final ListeningTracker listeningTracker;
    private PlayRequest request;
    private PersistenceEngine persistenceEngine;
    /**
     * Previous playback state, kept so transitions such as BUFFERING to READY or READY to IDLE can
     * be told apart from plain arrivals in a state.
     */
    private int lastPlaybackState;
    /**
     * Sources in playback order. Once set on the player, window index i on the timeline
     * corresponds to source i here.
     */
    private ConcatenatingMediaSource playlist = new ConcatenatingMediaSource();

    QuanerelMediaPlayer(AudioEngineConfig config,
                        PersistenceEngine persistenceEngine,
                        SharedPreferences prefs,
                        AudioManager audioManager,
                        PowerManager powerManager,
                        PlayerEventBus eventBus,
                        PlayerStateBus stateBus) {

        this.config = config;
        this.persistenceEngine = persistenceEngine;
        this.prefs = prefs;
        this.audioManager = audioManager;
        this.powerManager = powerManager;

        // The thread is started before its looper is read, because getLooper on an unstarted
        // HandlerThread does not yield a usable looper.
        playbackThread = new HandlerThread(QuanerelMediaPlayer.class.getSimpleName());
        playbackThread.start();

        handler = new Handler(playbackThread.getLooper());
        listeningTracker = new ListeningTracker(this.config.context(), this);

        // The tracker is started for every app except one fixed package. The same check guards
        // every later tracker call.
        if (!isAuthorsDirectApp()) {
            listeningTracker.start();
        }

        // Player creation is posted, so player stays null until this task runs. Any later player
        // access has to be posted after it on the same handler to see the instance.
        handler.post(() -> createPlayer(config));

        this.eventBus = eventBus;
        this.stateBus = stateBus;

        // Subscribers get IDLE at once, before the player exists.
        publishState(PlayerState.IDLE);

        // Player states: 1 idle, 2 buffering, 3 ready, 4 ended.
        lastPlaybackState = 1;

        speed = 1.0F;
    }

    /**
     * A single shared runnable, so removeCallbacks can find and cancel the pending progress tick.
     */
    private Runnable progressTask = () -> reportProgress();

    private void scheduleProgressUpdates() {
        // Removing first keeps at most one tick queued. Posting twice would make two chains
        // reschedule themselves and double the update rate.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void cancelProgressUpdates() {
        handler.removeCallbacks(progressTask);

        // Stopping the ticks also closes the listening session in the tracker, except in the
        // excluded package.
        if (!isAuthorsDirectApp()) {
            listeningTracker.listeningEnded();
        }
    }

    /**
     * A request that exists and is not Wi-Fi-restricted allows any network. A null request, or one
     * restricted to Wi-Fi, requires Wi-Fi to be connected.
     */
    private boolean canPlayOnNetwork(PlayRequest request) {
        if (request != null && !request.getRestrictToWifi()) {
            return true;
        }
        isWifiConnected();
        return isWifiConnected();
    }

    /**
     * Checks the Wi-Fi network entry from ConnectivityManager only, so a connected mobile network
     * alone gives false.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) config.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi.isConnected();
    }

    private void postCurrentChapterUpdate() {
        Thread.currentThread().toString();
        // Deferred onto the handler so the chapter is read from the timeline after the current
        // callback returns. It also runs before any events posted later by the same callback.
        handler.post(() -> updateCurrentChapter());
    }

    /**
     * Runs only while READY with play-when-ready set, or while BUFFERING. In any other state it
     * returns without rescheduling, which ends the tick chain until scheduleProgressUpdates is
     * called again.
     */
    private void reportProgress() {
        if ((player.getPlaybackState() == 3 && isReadyToPlay())
                || player.getPlaybackState() == 2) {

            Chapter chapter = getCurrentChapter();
            long position = player.getCurrentPosition();
            // The field caches the position for getPosition, while the local is used for this
            // tick's events.
            this.position = position;
            long duration = player.getDuration();
            float speed = player.getPlaybackParameters().speed;

            if (content != null && chapter != null) {
                eventBus.send(new PlaybackEvent(
                        null,
                        false,
                        PlaybackEvent.PLAYBACK_PROGRESS_UPDATE,
                        "Progress updated.",
                        null,
                        content,
                        chapter,
                        position,
                        duration,
                        player.getBufferedPosition(),
                        player.getBufferedPercentage(),
                        speed,
                        chapter.getDownloadStatus() != DownloadStatus.DOWNLOADED
                ));
            }

            // Integer division truncates to whole seconds, e.g. 61999 ms becomes 61.
            Long seconds = position / 1000;
            // Detects a speed change since the last tick. Going from 1.0 to 1.5 sends one
            // PLAYBACK_RATE_CHANGE and stores 1.5, so later ticks at 1.5 send nothing.
            if (speed != this.speed) {
                this.speed = speed;

                eventBus.send(new PlaybackEvent(
                        null,
                        false,
                        PlaybackEvent.PLAYBACK_RATE_CHANGE,
                        "Progress update",
                        null,
                        content,
                        getCurrentChapter(),
                        position,
                        duration,
                        player.getBufferedPosition(),
                        player.getBufferedPercentage(),
                        speed,
                        chapter.getDownloadStatus() != DownloadStatus.DOWNLOADED
                ));
            }

            if (!isAuthorsDirectApp()) {
                // Reports the current second to the tracker on each tick, together with the
                // chapter's playlist token.
                listeningTracker.listenToSecond(
                        chapter.getPlaylistToken(),
                        content,
                        chapter,
                        seconds
                );
            }

            // The delay shrinks as speed grows so ticks stay about one content-second apart: at
            // 2.0 it is 500 ms, and at 1.5 it is 666.67, which rounds to 667 ms.
            handler.postDelayed(progressTask, Math.round(1000 / speed));
        }
    }

    private MediaItem buildMediaItem(Chapter chapter) {
        // The Chapter is stored as the item's tag, which is how getChapters, seekToChapterNow and
        // updateCurrentChapter recover chapters from the timeline and media items.
        return new MediaItem.Builder()
                .setUri(chapter.getUrl())
                .setTag(chapter)
                .build();
    }

    private MediaSource createMediaSource(Chapter chapter) {

        DataSource.Factory dataSourceFactory;
        // A chapter that is not downloaded streams over HTTP. A downloaded one is read through the
        // engine's own data source factory built from the context and persistence engine.
        if (!chapter.getDownloadStatus().equals(DownloadStatus.DOWNLOADED)) {
            dataSourceFactory = new DefaultHttpDataSource.Factory();
        } else {
            dataSourceFactory = new AudioEngineDataSourceFactory(
                    config.context(),
                    persistenceEngine
            );
        }

        MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(buildMediaItem(chapter));

        return source;
    }

    /**
     * Maps the player's current item index into the timeline's chapter list. When there is no
     * usable index it falls back to the stored current chapter, or to a blank Chapter when none is
     * stored.
     */
    private Chapter getCurrentWindowChapter() {

        int currentIndex = player.getCurrentMediaItemIndex();
        List<Chapter> chapters = getChapters();

        // -1 means there is no such window
        if (currentIndex != -1 && chapters.size() > currentIndex) {
            return chapters.get(currentIndex);
        }

        Chapter currentChapter = getCurrentChapter();
        if (currentChapter == null) {
            return new Chapter();
        }

        return currentChapter;
    }

    /**
     * Reports the play-when-ready flag, not whether audio is actually playing.
     */
    private boolean isReadyToPlay() {
        return player.getPlayWhenReady();
    }

    private Chapter getNextWindowChapter() {
        // At the last item, or before anything is loaded, the next index is -1, so this falls back
        // to the current chapter and the Wi-Fi check is made against that chapter.
        int nextWindowIndex = player.getNextMediaItemIndex();
        List<Chapter> chapters = getChapters();

        if (nextWindowIndex != -1 && chapters.size() > nextWindowIndex) {
            return chapters.get(nextWindowIndex);
        }

        Chapter currentChapter = getCurrentChapter();
        if (currentChapter == null) {
            return new Chapter();
        }

        return currentChapter;
    }

    private void preparePlayer() {
        // Sets the whole concatenated playlist as the single media source. Later changes to the
        // playlist reach the player through that source.
        player.setMediaSource(playlist);
    }

    private void stopPlayer() {
        player.prepare();
    }

    private void createPlayer(AudioEngineConfig config) {

        // Create a client player on this background thread.
        Thread.currentThread().toString();

        // Built on the playback thread, so this thread becomes the player's application thread.
        player = new ExoPlayer.Builder(config.context())
                .build();

        player.addListener(this);
    }

    /**
     * The Wi-Fi rule is checked against the chapter in the current window. A downloaded chapter
     * plays regardless of network.
     */
    private void playIfAllowed() {
        if (getCurrentWindowChapter().getDownloadStatus()
                == DownloadStatus.DOWNLOADED
                || canPlayOnNetwork(request)) {

            // After stopPlayback or a failed preparation the player is idle. Preparing it again
            // here is what lets a later resume work.
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                player.prepare();
            }
            player.play();
        } else {
            postEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
        }
    }

    private void restartPlayWhenReady() {
        player.setHandleAudioBecomingNoisy(true);
    }

    private void pausePlayer() {
        player.setPlayWhenReady(false);
    }

    private void playNextIfAllowed() {
        // The rule is checked against the chapter that would play next, not the current one.
        if (getNextWindowChapter().getDownloadStatus()
                == DownloadStatus.DOWNLOADED
                || canPlayOnNetwork(request)) {

            player.seekToNextMediaItem();
        } else {
            postEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
        }
    }

    private void applySpeedIfAllowed() {
        // Unlike playIfAllowed, this checks the stored current chapter rather than the window
        // chapter, then reapplies the full configuration at the cached speed.
        if (getCurrentChapter().getDownloadStatus()
                == DownloadStatus.DOWNLOADED
                || canPlayOnNetwork(request)) {

            configurePlayback(getSpeed());
        } else {
            postEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
        }
    }

    private void seekToPosition(long position) {
        try {
            // Seeks within the current item. The exception is turned into an AUDIO_SEEK_ERROR
            // event naming the position and current chapter instead of propagating off the
            // handler.
            player.seekTo(position);
        } catch (IllegalSeekPositionException e) {
            e.getMessage();
            postEvent(
                    true,
                    PlaybackEvent.AUDIO_SEEK_ERROR,
                    String.format(
                            "Illegal seek position '%s' in chapter '%s'",
                            position,
                            getCurrentChapter().friendlyName()
                    )
            );
        }
    }

    /**
     * Finds the target window by comparing each timeline tag with the chapter, so the seek still
     * lands correctly after sources were inserted before it. When no window matches, for example
     * on an empty timeline, nothing seeks and the seeking flag stays as set.
     */
    private void seekToChapterNow(boolean isSeek,
                                  Chapter chapter,
                                  long position) {

        this.seeking = isSeek;
        try {
            Timeline timeline = player.getCurrentTimeline();
            timeline.getWindowCount();
            for (int windowIndex = 0; windowIndex < timeline.getWindowCount(); ++windowIndex) {
                Chapter timelineChapter = (Chapter) timeline.getWindow(windowIndex,
                        new Timeline.Window()).tag;
                timelineChapter.friendlyName();
                if (timelineChapter.equals(chapter)) {
                    player.seekTo(windowIndex, position);
                    return;
                }
            }
        } catch (Exception e) {
            e.getMessage();
            // Any failure, including a window with a tag that is not a Chapter, becomes an
            // AUDIO_SEEK_ERROR event.
            postEvent(true, PlaybackEvent.AUDIO_SEEK_ERROR, e.getMessage());
        }
    }

    private void sendEvent(boolean error, Integer code, String message) {
        // Reached through postEvent, so the event is built on the playback thread where reading
        // the player is allowed.
        eventBus.send(buildPlaybackEvent(error, code, message));
    }

    private void applyPlaybackParameters(PlaybackParameters parameters) {
        player.setPlaybackParameters(parameters);
    }

    private void enableAudioFocus(AudioAttributes audioAttributes) {
        // The second argument tells ExoPlayer to request and react to audio focus itself. The
        // disable variant below passes false so the app keeps that job.
        player.setAudioAttributes(audioAttributes, true);
    }

    private void disableAudioFocus(AudioAttributes audioAttributes) {
        player.setAudioAttributes(audioAttributes, false);
    }

    private void enableBecomingNoisy() {
        // With this on, ExoPlayer pauses when output becomes noisy, such as headphones being
        // unplugged.
        player.setHandleAudioBecomingNoisy(true);
    }

    private void disableBecomingNoisy() {
        player.setHandleAudioBecomingNoisy(false);
    }

    private void enablePlaybackSuppression() {
        player.setPlayWhenReady(true);
    }

    private void releasePlayer() {
        // Only the player is released. The handler thread keeps running, and tasks posted
        // afterwards still reach the released instance.
        player.release();
    }

    /**
     * Pitch stays at 1.0, so only tempo changes. The speed field is not touched here;
     * reportProgress picks up the new rate on its next tick.
     */
    void setPlaybackSpeed(float speed) {
        PlaybackParameters parameters = new PlaybackParameters(speed, 1.0f);
        handler.post(() -> applyPlaybackParameters(parameters));
    }

    /**
     * Reads two preferences, each defaulting to true, and posts tasks in the order speed, focus,
     * becoming-noisy, play-when-ready. The final task sets play-when-ready to true, so configuring
     * also starts playback once the player is ready.
     */
    void configurePlayback(float speed) {
        setPlaybackSpeed(speed);

        // Content type speech, usage media
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(1)
                .setUsage(1)
                .build();

        if (prefs.getBoolean("com.quanerel.audioengine.playback.MANAGE_AUDIO_FOCUS", true)) {
            handler.post(() -> enableAudioFocus(audioAttributes));
        } else {
            handler.post(() -> disableAudioFocus(audioAttributes));
        }

        if (prefs.getBoolean("com.quanerel.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
            handler.post(() -> enableBecomingNoisy());
        } else {
            handler.post(() -> disableBecomingNoisy());
        }

        handler.post(() -> enablePlaybackSuppression());
    }

    void releasePlayerAsync() throws IllegalStateException {
        handler.post(() -> releasePlayer());
    }

    Observable<PlaybackEvent> observeEvents() {
        // Events are buffered under backpressure so a slow subscriber receives every one in order.
        return eventBus.toObserverable().onBackpressureBuffer();
    }

    /**
     * Returns a blank Chapter instead of null, so callers can read its download status without a
     * null check.
     */
    Chapter getCurrentChapter() {

        if (currentChapter == null) {
            return new Chapter();
        }
        return currentChapter;
    }

    /**
     * Rebuilt from the live timeline on every call, so it follows the player's order and is empty
     * before a source is set. It reads the player directly, which assumes the player has already
     * been created.
     */
    List<Chapter> getChapters() {
        List<Chapter> chapters = new ArrayList<>();
        Timeline timeline = player.getCurrentTimeline();

        for (int windowIndex = 0; windowIndex < timeline.getWindowCount(); ++windowIndex) {
            Chapter timelineChapter = (Chapter) timeline.getWindow(windowIndex,
                    new Timeline.Window()).tag;

            chapters.add(timelineChapter);
        }

        return chapters;
    }

    PlayerEventBus getEventBus() {
        return eventBus;
    }

    Looper getLooper() {
        return handler.getLooper();
    }

    Observable<PlayerState> observeStates() {
        // Only the newest state is kept under backpressure, so a slow subscriber may skip
        // intermediate states.
        return stateBus.toObserverable().onBackpressureLatest();
    }

    /**
     * Cached value from the last progress tick, not a live read of the player.
     */
    long getPosition() {
        return position;
    }

    PlayerStateBus getStateBus() {
        return stateBus;
    }

    @Override
    public AudioEngineInfo getAudioEngineInfo() {
        // Pairs the configured version with a fixed label.
        return new AudioEngineInfo(
                config.version(),
                "v4"
        );
    }

    public Content getContent() {
        return content;
    }

    /**
     * Reads the stored request, so it needs a load with a non-null request first.
     */
    public String getLicense() {
        return request.getLicense();
    }

    @Override
    public String getPathToEar() {
        // Checks Bluetooth A2DP before a wired headset, then falls back to the speaker. An
        // exception from AudioManager leaves the "Unknown" default.
        String pathToEar = "Unknown";

        try {
            if (audioManager.isBluetoothA2dpOn()) {
                pathToEar = "Bluetooth";
            } else if (audioManager.isWiredHeadsetOn()) {
                pathToEar = "Wired";
            } else {
                pathToEar = "Speaker";
            }
        } catch (Exception e) {
            new StringBuilder().append("Exception getting path to ear: ").append(e.getMessage());
        }

        return pathToEar;
    }

    public String getPlaylistToken() {

        // getCurrentChapter substitutes a blank Chapter for null, so the token returned here can
        // come from that blank chapter.
        if (getCurrentChapter() == null) {
            return null;
        }

        return getCurrentChapter().playlistToken();
    }

    @Override
    public String getScreenState() {
        // Reports whether the device is interactive, meaning the screen is on.
        return powerManager.isInteractive() ? "On" : "Off";
    }

    @Override
    public String getSessionId() {
        return config.sessionId();
    }

    @Override
    public Float getSpeed() {
        return speed;
    }

    @Override
    public SystemInfo getSystemInfo() {
        return new SystemInfo(Build.MODEL, Build.VERSION.RELEASE);
    }

    @Override
    public String getUuid() {
        // Uses the app's default SharedPreferences, not the injected prefs.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(config.context());
        String uuid = prefs.getString("AEListenUUID", null);

        // Generated once and stored, so later calls return the same id. apply writes it
        // asynchronously.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.getDefaultSharedPreferences(config.context()).edit().putString("AEListenUUID", uuid).apply();
        }

        return uuid;
    }

    /**
     * Most callbacks from here on forward to the interface defaults or do nothing. Only the
     * player-error, state-change and deprecated position-discontinuity callbacks produce events.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioCodecError(Exception e) {
        AudioRendererEventListener.super.onAudioCodecError(e);
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onAudioDecoderReleased(String decoderName) {
        AudioRendererEventListener.super.onAudioDecoderReleased(decoderName);
    }

    @Override
    public void onAudioDisabled(androidx.media3.exoplayer.DecoderCounters counters) {

    }

    @Override
    public void onAudioEnabled(androidx.media3.exoplayer.DecoderCounters counters) {

    }

    @Override
    public void onAudioInputFormatChanged(Format format, androidx.media3.exoplayer.DecoderReuseEvaluation decoderReuseEvaluation) {
        AudioRendererEventListener.super.onAudioInputFormatChanged(format, decoderReuseEvaluation);
    }

    public void onAudioInputFormatChanged(Format format) {

    }

    @Override
    public void onAudioPositionAdvancing(long playoutStartSystemTimeMs) {
        AudioRendererEventListener.super.onAudioPositionAdvancing(playoutStartSystemTimeMs);
    }

    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAudioSinkError(Exception error) {
        AudioRendererEventListener.super.onAudioSinkError(error);
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        AudioRendererEventListener.super.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    @Deprecated
    public void onCues(List cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onCues(androidx.media3.common.text.CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }


    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Every player error is reported under one generic code, carrying only the exception
        // message. The event is posted, so it is built on the playback thread.
        int errorCode = error.errorCode;
        error.getMessage();
        postEvent(true, PlaybackEvent.UNKNOWN_PLAYBACK_ERROR, error.getMessage());
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    /**
     * Drives the engine's state machine from the combined play-when-ready and state callback. For
     * example, BUFFERING then READY with play-when-ready set posts BUFFERING_STARTED, then
     * BUFFERING_ENDED and PLAYBACK_STARTED, publishes PLAYING and starts the progress ticks.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == 1) {
            publishState(PlayerState.IDLE);
            // Only the tick is dropped here. The tracker session is not closed, unlike in
            // cancelProgressUpdates.
            handler.removeCallbacks(progressTask);
            // While that preference is on, becoming-noisy handling is turned on again whenever the
            // player goes idle.
            if (prefs.getBoolean("com.quanerel.audioengine.playback.MANAGE_BECOMING_NOISY", true)) {
                handler.post(() -> restartPlayWhenReady());
            }

            // STOPPED is reported only for a direct drop from READY with play-when-ready set, not
            // for an idle state reached any other way.
            if (lastPlaybackState == 3 && playWhenReady) {
                postEvent(false, PlaybackEvent.PLAYBACK_STOPPED, "Playback has stopped.");
            }

        } else if (playbackState == 2) {
            postEvent(false, PlaybackEvent.PLAYBACK_BUFFERING_STARTED, "Playback buffering started.");
            publishState(PlayerState.BUFFERING);
        } else if (playbackState == 3) {
            // Reported only when READY follows BUFFERING, so entering READY after a pause does not
            // send it.
            if (lastPlaybackState == 2) {
                postEvent(false, PlaybackEvent.PLAYBACK_BUFFERING_ENDED, "Playback buffering ended.");
            }
            // The flag makes SEEK_COMPLETE fire once per seek, on the first READY after it.
            if (seeking) {
                postEvent(false, PlaybackEvent.SEEK_COMPLETE, "Playback seek complete.");
                seeking = false;
            }
            if (playWhenReady) {
                postEvent(false, PlaybackEvent.PLAYBACK_STARTED, "Playback started.");
                publishState(PlayerState.PLAYING);
                scheduleProgressUpdates();
            } else {
                postEvent(false, PlaybackEvent.PLAYBACK_PAUSED, "Playback paused.");
                publishState(PlayerState.PAUSED);
                cancelProgressUpdates();
            }
        } else if (playbackState == 4) {
            // ENDED is sent only when the timeline has items and no next item exists. STOPPED is
            // published in either case.
            if (isAtEnd()) {
                postEvent(false, PlaybackEvent.PLAYBACK_ENDED, "Playback has ended.");
            }
            publishState(PlayerState.STOPPED);
            cancelProgressUpdates();
        }
        // Recorded last so every comparison above sees the previous state.
        lastPlaybackState = playbackState;
    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Posted before the events below, so the handler updates currentChapter first and those
        // events carry the new chapter.
        postCurrentChapterUpdate();

        // Reason 0: automatic transition to the next item, 1: seek
        if (reason == 0) {
            postEvent(false, PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED, "Chapter playback complete.");

            // On an automatic move to a chapter that is neither downloaded nor allowed on this
            // network, the player is released rather than paused.
            if (getCurrentWindowChapter().getDownloadStatus() != DownloadStatus.DOWNLOADED
                    && !canPlayOnNetwork(request)) {

                postEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
                releasePlayerAsync();
            } else {
                postEvent(false, PlaybackEvent.PLAYBACK_STARTED, "Playback started.");
            }
        } else if (reason == 1) {
            // Marks the seek so the next READY state reports SEEK_COMPLETE.
            seeking = true;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    public void onSeekProcessed() {

    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    /**
     * True only with a non-empty timeline and no next item index, so an empty timeline never
     * counts as the end.
     */
    private boolean isAtEnd() {
        return !player.getCurrentTimeline().isEmpty() && player.getNextMediaItemIndex() == -1;
    }

    /**
     * Both branches read live position, duration, buffering and speed from the player, so this
     * must run on the playback thread. code is compared with equals, so it must not be null.
     */
    private PlaybackEvent buildPlaybackEvent(boolean error,
                                             Integer code,
                                             String message) {
        // Only for 50001 when not at the end, the event carries the current window's chapter, so
        // listeners see the chapter that is starting rather than the one that finished.
        if (!isAtEnd() && code.equals(PlaybackEvent.CHAPTER_PLAYBACK_COMPLETED)) {

            Chapter nextChapter = getCurrentWindowChapter();

            return new PlaybackEvent(
                    null,
                    error,
                    code,
                    message,
                    null,
                    content,
                    nextChapter,
                    player.getCurrentPosition(),
                    player.getDuration(),
                    player.getBufferedPosition(),
                    player.getBufferedPercentage(),
                    player.getPlaybackParameters().speed,
                    nextChapter.getDownloadStatus() != DownloadStatus.DOWNLOADED
            );
        } else {
            Chapter current = getCurrentChapter();
            return new PlaybackEvent(
                    null,
                    error,
                    code,
                    message,
                    null,
                    content,
                    getCurrentChapter(),
                    player.getCurrentPosition(),
                    player.getDuration(),
                    player.getBufferedPosition(),
                    player.getBufferedPercentage(),
                    player.getPlaybackParameters().speed,
                    current.getDownloadStatus() != DownloadStatus.DOWNLOADED
            );
        }
    }

    /**
     * Compares the app's package name with one fixed package name. Every listening-tracker call is
     * skipped when it matches.
     */
    private boolean isAuthorsDirectApp() {
        String packageName = config.context().getPackageName();

        return packageName.equals("com.quanerel.authorsdirect");
    }

    private void postEvent(boolean error, Integer code, String message) {
        // Deferred so the event reads player state on the playback thread, after any tasks already
        // queued there.
        handler.post(() -> sendEvent(error, code, message));
    }

    private void publishState(PlayerState state) {
        // Sent synchronously on the caller's thread, unlike events, which are posted.
        stateBus.send(state);
    }

    /**
     * Loads a new chapter list, keeping the requested chapter's place in it, and queues
     * preparation, configuration and a seek to the requested position.
     */
    void loadPlaylist(Content content,
                      List<Chapter> chapters,
                      Chapter chapter,
                      PlayRequest request) {

        chapter.friendlyName();

        // A refused load changes nothing: the previous content, request and playlist stay in
        // place.
        if (chapter.getDownloadStatus() != DownloadStatus.DOWNLOADED
                && !canPlayOnNetwork(request)) {

            postEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");

        } else {
            synchronized (lock) {
                this.content = content;
                this.request = request;
                this.chapters = chapters;
                this.loadedChapter = chapter;

                // The requested chapter is added alone first, so it already exists when the posted
                // tasks set and prepare the source.
                playlist.clear();
                playlist.addMediaSource(createMediaSource(chapter));

                // Posted in order: set the source, then prepare it.
                handler.post(() -> preparePlayer());
                handler.post(() -> stopPlayer());

                // Uses the request's speed when there is a request, otherwise the cached speed.
                configurePlayback(request != null ? request.getSpeed() : getSpeed());

                // Queued after preparation. isSeek is false, so this initial positioning does not
                // produce SEEK_COMPLETE.
                seekToChapter(chapter, request != null ? request.getPosition() : 0, false);

                // Earlier chapters are inserted at their list index and later ones appended, so
                // the final order matches the list. With [A,B,C,D] and C requested, the playlist
                // goes [C], then [A,C], [A,B,C] and [A,B,C,D]. If the requested chapter is not in
                // the list, indexOf gives -1 and every other chapter is appended after it.
                int chapterIndex = chapters.indexOf(chapter);
                for (Chapter item : chapters) {
                    if (!item.equals(chapter)) {
                        item.friendlyName();
                        chapters.indexOf(item);

                        if (chapters.indexOf(item) < chapterIndex) {
                            playlist.addMediaSource(chapters.indexOf(item), createMediaSource(item));
                        } else {
                            playlist.addMediaSource(createMediaSource(item));
                        }
                    }
                }
            }
        }
    }

    void playAsync() {
        handler.post(() -> playIfAllowed());
    }

    void pauseAsync() {
        handler.post(() -> pausePlayer());
    }

    void playNextAsync() {
        handler.post(() -> playNextIfAllowed());
    }

    public void updatePlaylist(Chapter chapter) {
        // Skips the chapter currently stored as playing. Any other entry matching on content id,
        // part and chapter number gets a new source built from the given chapter.
        if (getCurrentChapter() != null && !getCurrentChapter().equals(chapter)) {
            synchronized (lock) {
                playlist.getSize();

                for (int i = 0; i < playlist.getSize(); i++) {
                    MediaItem item = playlist.getMediaSource(i).getMediaItem();
                    Chapter mediaItemChapter = (Chapter) item.localConfiguration.tag;

                    if (mediaItemChapter.getContentId().equals(chapter.getContentId())
                            && mediaItemChapter.getPart() == chapter.getPart()
                            && mediaItemChapter.getChapter() == chapter.getChapter()) {

                        // Removing and re-adding at the same index keeps the order.
                        // createMediaSource picks the data source from the chapter's current
                        // download status, so a chapter now marked downloaded gets the local
                        // factory.
                        playlist.removeMediaSource(i);
                        playlist.addMediaSource(i, createMediaSource(chapter));
                    }
                }
            }
        }
    }

    void applySpeedAsync() {
        handler.post(() -> applySpeedIfAllowed());
    }

    void seekAsync(long position) {
        handler.post(() -> seekToPosition(position));
    }

    void seekToChapter(Chapter chapter, long position, boolean isSeek) {
        chapter.friendlyName();

        // Posted, so the seek runs after any load or prepare already queued.
        handler.post(() -> seekToChapterNow(isSeek, chapter, position));
    }

    /**
     * Prefers the tag of the player's current media item. With an empty timeline it falls back to
     * the playlist source at the current index when that index is in range, and otherwise leaves
     * currentChapter unchanged.
     */
    private void updateCurrentChapter() {
        if (player.getCurrentTimeline().getWindowCount() > 0) {
            currentChapter = (Chapter) player.getCurrentMediaItem().localConfiguration.tag;
        } else {
            if (player.getCurrentMediaItemIndex() >= 0 && playlist.getSize() > 0) {
                if (player.getCurrentMediaItemIndex() < playlist.getSize()) {
                    currentChapter = (Chapter) playlist.getMediaSource(player.getCurrentMediaItemIndex()).getMediaItem().localConfiguration.tag;
                }
            }
        }
    }

    // Entry points used by PlaybackRequestManager. Each one posts to the playback thread like the
    // methods above, so requests run in the order they arrive.

    Observable<PlayerState> getPlayerState() {
        // Same stream as observeStates, under the name the request manager uses.
        return observeStates();
    }

    PlayerStateBus getPlayerStateBus() {
        return stateBus;
    }

    Chapter getChapter() {
        return getCurrentChapter();
    }

    Observable<PlaybackEvent> events() {
        return observeEvents();
    }

    /**
     * Loads the chapters with the requested one first, then starts playback if the network rule
     * allows it.
     */
    void play(Content content, List<Chapter> chapters, Chapter chapter, PlayRequest request) {
        // The play task is posted after everything loadPlaylist queued, so it runs once the source
        // is set, prepared and seeked.
        loadPlaylist(content, chapters, chapter, request);
        playAsync();
    }

    void pause() {
        pauseAsync();
    }

    void resume() {
        playAsync();
    }

    /**
     * Stops playback but keeps the playlist, so a later resume needs the player prepared again.
     */
    void stop() {
        // Posted like the other entry points, so it runs after any requests already queued.
        handler.post(() -> stopPlayback());
    }

    void seek(long position) {
        seekAsync(position);
    }

    void playNext() {
        playNextAsync();
    }

    void playPrevious() {
        handler.post(() -> playPreviousIfAllowed());
    }

    void setSpeed(float speed) {
        // Applies the speed directly, with none of the Wi-Fi check that applySpeedAsync makes.
        setPlaybackSpeed(speed);
    }

    private void stopPlayback() {
        // Stopping leaves the player idle with its playlist kept, and cancelProgressUpdates also
        // closes the tracker session.
        player.stop();
        cancelProgressUpdates();
    }

    private void playPreviousIfAllowed() {
        // Uses the same index-to-chapter mapping as the next and current lookups. With no previous
        // item it checks the current chapter instead.
        int previousIndex = player.getPreviousMediaItemIndex();
        List<Chapter> chapters = getChapters();
        Chapter previous = previousIndex != -1 && chapters.size() > previousIndex
                ? chapters.get(previousIndex) : getCurrentChapter();

        if (previous.getDownloadStatus() == DownloadStatus.DOWNLOADED
                || canPlayOnNetwork(request)) {

            player.seekToPreviousMediaItem();
        } else {
            postEvent(true, AudioEngineEvent.RESTRICTED_TO_WIFI, "Playback restricted to wifi.");
        }
    }
}
