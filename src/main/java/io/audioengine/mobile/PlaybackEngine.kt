/*
 * Gives callers one front for audio playback. Each command method wraps its action in a request
 * object and posts it to a shared request bus. The init block subscribes the request manager to
 * that bus, so commands reach it later and on a background thread. Reads such as chapter, content,
 * position, speed and state, and also setSpeed, go straight to the request manager and skip the
 * bus and its delay.
 */
package io.audioengine.mobile

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import rx.Observable
import rx.schedulers.Schedulers

class PlaybackEngine(private val audioEngineConfig: AudioEngineConfig) : AEKoinComponent() {

  private val sharedPreferences by inject<SharedPreferences>()

  private val requestManager by inject<PlaybackRequestManager> { parametersOf(audioEngineConfig) }

  private val requestBus by inject<RequestBus>()

  val chapter: Chapter?
    get() = requestManager.chapter

  val content: Content?
    get() = requestManager.content

  val position: Long
    get() = requestManager.position

  val speed: Float
    get() = requestManager.speed

  val state: Observable<PlayerState>
    get() = requestManager.state

  /**
   * Debounce passes on only the last request after 300 ms with no newer one, so quick bursts
   * collapse. For example, seekTo(1000) followed 100 ms later by seekTo(2000) delivers only the
   * second seek, and pause() quickly followed by resume() delivers only the resume.
   */
  init {
    // Requests are debounced before they reach the request manager
    requestBus.toObserverable()
        .subscribeOn(Schedulers.newThread())
        .observeOn(Schedulers.newThread())
        .debounce(300L, TimeUnit.MILLISECONDS)
        .subscribe(requestManager)
  }

  fun events(): Observable<PlaybackEvent> {
    return requestManager.events()
  }

  /**
   * toBlocking().first() holds the calling thread until the state stream emits a value, and the
   * same holds for isPaused and isPlaying.
   */
  val isBuffering: Boolean
    get() = requestManager.state.toBlocking().first() == PlayerState.BUFFERING

  val isPaused: Boolean
    get() = requestManager.state.toBlocking().first() == PlayerState.PAUSED

  val isPlaying: Boolean
    get() = requestManager.state.toBlocking().first() == PlayerState.PLAYING

  fun manageAudioFocus(manage: Boolean) {
    sharedPreferences.edit().putBoolean(MANAGE_AUDIO_FOCUS, manage).apply()
  }

  fun manageBecomingNoisy(handle: Boolean) {
    sharedPreferences.edit().putBoolean(MANAGE_BECOMING_NOISY, handle).apply()
  }

  fun nextChapter() {
    val nextAction = PlayNextRequest()
    requestBus.send(nextAction)
  }

  fun pause() {
    val pauseAction = PausePlaybackRequest()
    requestBus.send(pauseAction)
  }

  /**
   * The events stream is returned at once, but the play request reaches the manager only after the
   * debounce delay.
   */
  fun play(playRequest: PlayRequest): Observable<PlaybackEvent> {
    requestBus.send(playRequest)
    return requestManager.events()
  }

  fun previousChapter() {
    val previousAction = PlayPreviousRequest()
    requestBus.send(previousAction)
  }

  fun resume() {
    val resumeAction = ResumeRequest()
    requestBus.send(resumeAction)
  }

  fun seekTo(milliseconds: Long) {
    val seekAction = SeekRequest(milliseconds)
    requestBus.send(seekAction)
  }

  /**
   * Speed changes go to the manager directly, so the debounce neither delays nor drops them.
   */
  fun setSpeed(speed: Float) {
    requestManager.setSpeed(speed)
  }

  fun stop() {
    val stopAction = StopRequest()
    requestBus.send(stopAction)
  }

  /**
   * These are the preference keys under which the two boolean flags are stored.
   */
  companion object {
    const val MANAGE_AUDIO_FOCUS = "com.quanerel.audioengine.playback.MANAGE_AUDIO_FOCUS"
    const val MANAGE_BECOMING_NOISY = "com.quanerel.audioengine.playback.MANAGE_BECOMING_NOISY"
  }
}
