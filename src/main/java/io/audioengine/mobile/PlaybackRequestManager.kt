/*
 * Routes request objects that arrive through onNext to the injected media player, and reports
 * progress and failures as playback events on the player's event bus. A play request goes through
 * loadAndPlay, which first signals the preparing state and then builds the chapter list. When the
 * content is fully downloaded, that list comes from the stored chapters alone. Otherwise the
 * stored chapters are zipped with a playlist fetched from the service, and mergeChapters combines
 * them. The shared loader then starts playback or reports CHAPTER_NOT_FOUND. From construction on,
 * download events also refresh the player's playlist for the content it holds.
 */
package io.audioengine.mobile

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import retrofit2.Response
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * API sugar to condense request management. Allows you to start/pause/seek and alter the
 * playback session.
 */
class PlaybackRequestManager(private val config: AudioEngineConfig) : AEKoinComponent(), Observer<Any> {

    /**
     * Built with the same config as the player; it is only called by fetchChapters, for content
     * that is not fully downloaded.
     */
    private val audioEngineService: AudioEngineService by inject { parametersOf(config) }
    private val persistenceEngine: PersistenceEngine by inject()
    private val downloadEngine: DownloadEngine by inject()

    /**
     * Every read-only property and request below is forwarded to this player.
     */
    internal val quanerelMediaPlayer: QuanerelMediaPlayer by inject() { parametersOf(config) }

    val state: Observable<PlayerState>
        get() = quanerelMediaPlayer.playerState

    val eventBus: PlayerEventBus
        get() = quanerelMediaPlayer.eventBus

    val position: Long
        get() = quanerelMediaPlayer.position

    val content : Content?
        get() = quanerelMediaPlayer.content

    val chapter : Chapter?
        get() = quanerelMediaPlayer.chapter

    val speed : Float
        get() = quanerelMediaPlayer.speed.toFloat()

    fun events(): Observable<PlaybackEvent> {
        return quanerelMediaPlayer.events()
    }

    /**
     * The subscription is made once, at construction, so download events reach the player for as
     * long as the download engine emits them.
     */
    init {
        downloadEngine
                .allEvents()
                .filter { isRelevantEvent(it) }
                .subscribe(object: Observer<DownloadEvent> {
                    override fun onNext(downloadEvent: DownloadEvent) {
                        // Only events whose content id equals the id of the content the player
                        // currently holds change its playlist.
                        if (quanerelMediaPlayer.content!!.id == downloadEvent.content!!.id) {
                            if (downloadEvent.code == DownloadEvent.DELETE_ALL_CONTENT_COMPLETE) {
                                // After a delete-all, every chapter of the content is refreshed.
                                // The chapters are read with toBlocking().first(), which holds the
                                // delivering thread until the list is emitted.
                                with(downloadEngine.getChapters(downloadEvent.content!!.id).toBlocking().first()) {
                                    for (chapter in this) {
                                        quanerelMediaPlayer.updatePlaylist(chapter)
                                    }
                                }

                            } else {
                                // For the other relevant codes, only the chapter carried by the
                                // event is refreshed.
                                quanerelMediaPlayer.updatePlaylist(downloadEvent.chapter)
                            }
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    // Download event codes after which the player's playlist is refreshed
    private fun isRelevantEvent(event: DownloadEvent): Boolean {
        return (event.code == DownloadEvent.CHAPTER_DOWNLOAD_COMPLETED
                || event.code == DownloadEvent.DELETE_COMPLETE
                || event.code == DownloadEvent.DELETE_ALL_CONTENT_COMPLETE
                || event.code == DownloadEvent.CHAPTER_MOVE_COMPLETE)

    }


    /**
     * The chapter is built from the request's content id, part and chapter numbers, and is later
     * looked up by equality in the loaded list.
     */
    private fun loadAndPlay(request: PlayRequest) {
        val content = Content(request.contentId)
        val chapter = Chapter(request.contentId, request.part, request.chapter)

        // Preparing is announced before any loading starts, so listeners see it even when loading
        // later fails.
        quanerelMediaPlayer.eventBus.send(
                PlaybackEvent(
                        chapter = chapter,
                        code = PlaybackEvent.PLAYBACK_PREPARING,
                        position = request.position,
                        speed = request.speed,
                        message = "playback preparing",
                        content = content
                )
        )

        quanerelMediaPlayer.playerStateBus.send(PlayerState.PREPARING)

        // Both branches below share this loader, and each delivers it at most one list because of
        // take(1). For example, a request for part 1, chapter 3 plays only if an equal chapter is
        // in the list, and is otherwise reported as CHAPTER_NOT_FOUND.
        val loader = object : Observer<List<Chapter>> {
            override fun onNext(availableChapters: List<Chapter>) {
                val index = availableChapters.indexOf(chapter)
                if (index != -1 && index <= availableChapters.size) {
                    val destinationChapter = availableChapters[index]

                    // The list's own element is played rather than the request-built chapter, so
                    // the player receives the instance that carries the list's download status and
                    // playlist token.
                    quanerelMediaPlayer.play(content, availableChapters, destinationChapter, request)
                } else {
                    val message = "${chapter.friendlyName()} ($index) not found in playlist of size ${availableChapters.size}!"
                    val error = PlaybackEvent(code = AudioEngineEvent.CHAPTER_NOT_FOUND, isError = true, message = message, content = content, chapter = chapter, position = request.position, speed = request.speed)
                    sendEvent(error)
                }
            }

            override fun onCompleted() {

            }

            // A failure from either source, including the network fetch, is reported with the same
            // CHAPTER_NOT_FOUND code, and the cause is placed in the message.
            override fun onError(e: Throwable) {
                e.message
                val error = PlaybackEvent(code = AudioEngineEvent.CHAPTER_NOT_FOUND, isError = true, message = "Error getting chapter: ${e.message}", content = content, chapter = chapter, position = request.position, speed = request.speed)
                sendEvent(error)
            }
        }

        // The download status is read synchronously, blocking the calling thread until its first
        // value arrives.
        if (downloadEngine.getStatus(request.contentId).toBlocking().first() == DownloadStatus.DOWNLOADED) {
            // Fully downloaded content is played from stored chapters only, with no network
            // request, and the loader runs on the player's looper.
            downloadEngine
                    .getChapters(request.contentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.from(quanerelMediaPlayer.looper))
                    .take(1)
                    .subscribe(loader)
        } else {
            // zipWith pairs the first stored list with the fetched list. Unlike the downloaded
            // branch, no observeOn to the player's looper follows the zip.
            downloadEngine
                    .getChapters(request.contentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .take(1)
                    .zipWith(fetchChapters(request)) { persistentChapters, playlistChapters ->
                        mergeChapters(persistentChapters, playlistChapters) }
                    .subscribe(loader)
        }
    }

    /**
     * The playlist's order and length win, and stored chapters only replace entries that are fully
     * downloaded. For example, playlist [c1, c2, c3] with stored c2 DOWNLOADED gives [c1, stored
     * c2, c3]. An empty playlist, as produced after an HTTP error, falls back to the stored list.
     */
    private fun mergeChapters(persistentChapters: List<Chapter>, playlistChapters: MutableList<Chapter>): List<Chapter> {
        if (playlistChapters.isEmpty()) { return persistentChapters }

        for (i in 0 until playlistChapters.size) {
            val indexOfPersistentChapter = persistentChapters.indexOf(playlistChapters[i])
            if (persistentChapters.contains(playlistChapters[i])) {
                if (persistentChapters[indexOfPersistentChapter].downloadStatus == DownloadStatus.DOWNLOADED) {
                    // Replacing an entry modifies the list passed in, and that same list is
                    // returned.
                    playlistChapters[i] = persistentChapters[indexOfPersistentChapter]
                }
            }
        }
        return playlistChapters
    }


    /**
     * The request's license is sent to the service. A non-200 reply does not end the stream: it
     * publishes an error event and continues with an empty playlist, so the zip in loadAndPlay
     * still emits.
     */
    private fun fetchChapters(request: PlayRequest): Observable<MutableList<Chapter>> {
        val playlistRequest = PlaylistRequest(request.license, null)
        return audioEngineService
                .getPlaylist(request.contentId, playlistRequest)
                .map { response: Response<Playlist> ->
                    if (response.code() == 200) {
                        // The body may be null; the next map treats a null playlist as having no
                        // chapters.
                        response.body()
                    } else {
                        response.message()
                        // Maps the HTTP status to a playback error code
                        val code = when {
                            response.code() == 403 -> AudioEngineEvent.FORBIDDEN
                            response.code() == 404 -> AudioEngineEvent.AUDIO_NOT_FOUND
                            response.code() == 401 -> AudioEngineEvent.UNAUTHORIZED
                            else -> AudioEngineEvent.HTTP_ERROR
                        }
                        val error = PlaybackEvent(
                                code = code,
                                isError = true,
                                message = response.message(),
                                content = Content(request.contentId),
                                chapter = Chapter(request.contentId, request.part, request.chapter)
                        )
                        sendEvent(error)
                        Playlist(ArrayList())
                    }
                }
                .map { playlist ->
                    val chapters = mutableListOf<Chapter>()
                    val playlistChapters = playlist?.chapters ?: ArrayList()
                    for (chapter in playlistChapters) {
                        // Each fetched chapter is rebuilt with the request's content id and the
                        // playlist's token.
                        chapters.add(chapter.toBuilder().contentId(request.contentId).playlistToken(playlist?.token).build())
                    }
                    chapters
                }
    }


    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.message
    }

    /**
     * Each request type maps to one player call, and values of any other type are ignored.
     */
    override fun onNext(t: Any?) {
        if (t is PlayRequest) {
            loadAndPlay(t)
        } else if (t is PausePlaybackRequest) {
            quanerelMediaPlayer.pause()
        } else if (t is StopRequest) {
            quanerelMediaPlayer.stop()
        } else if (t is ResumeRequest) {
            quanerelMediaPlayer.resume()
        } else if (t is SeekRequest) {
            quanerelMediaPlayer.seek(t.position)
        } else if (t is PlayNextRequest) {
            quanerelMediaPlayer.playNext()
        } else if (t is PlayPreviousRequest) {
            quanerelMediaPlayer.playPrevious()
        }
    }

    /**
     * In certain circumstances, you may actually wish to publish an event through the PlaybackRequestManager.
     */
    fun sendEvent(event: PlaybackEvent) {
        // Also used internally to publish loading and HTTP errors.
        quanerelMediaPlayer.eventBus.send(event)
    }

    fun setSpeed(speed: Float) {
        quanerelMediaPlayer.setSpeed(speed)
    }
}
