/*
 * The media session's callback receives the prepare request and starts prepare in a main-thread
 * coroutine. prepare loads the loan, asks the audiobook service for its playlist, stores the
 * chapters, publishes them as a session extra and queues one media item per chapter URL. The
 * player reads each item through ChapterDataSource, which finds its chapter in the same shared
 * list. Every batch of player events republishes the playback state and the metadata. onCreate
 * must build the player and session before any callback arrives, and onDestroy cancels pending
 * preparations before releasing them.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.repository.LocalFileDataSource
import app.repository2.VelvitroRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.audioengine.mobile.AudioEngineService
import io.audioengine.mobile.Chapter
import io.audioengine.mobile.CryptoFileInputStream
import io.audioengine.mobile.EncryptionConfig
import io.audioengine.mobile.MrCrypto
import io.audioengine.mobile.PlaylistRequest
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.UUID
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import es.velvitro.digcomp.R

/**
 * Plays the audiobooks of the outside audiobook service for QuanerelStrategy, which reaches it as a
 * media browser. A prepare request (the checkout's content id, with the record id, chapter index,
 * position and speed as extras) fetches the loan's playlist from the audiobook service on the session
 * kept for the loan's account, publishes the chapters as the "chapters" extra and prepares the chapter
 * at the position. Each chapter is fetched encrypted and decrypted with its key as it is read.
 */
@UnstableApi
class QuanerelPlayerService : MediaBrowserServiceCompat(), KoinComponent {

    /**
     * One entry of the "chapters" session extra. duration is in seconds, order is the chapter's
     * index in the player's queue, and part and id are the engine's part and chapter numbers.
     */
    @Parcelize
    data class ChapterInfo(
        val title: String,
        val duration: Long,
        val order: Int,
        val part: Int,
        val id: Int
    ) : Parcelable

    private val repository: VelvitroRepository by inject()
    private val localFileDataSource: LocalFileDataSource by inject()
    /**
     * The Main dispatcher keeps prepare's player and session calls on the main thread.
     * SupervisorJob keeps one failed preparation from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var session: MediaSessionCompat
    private lateinit var player: ExoPlayer
    /**
     * Written only by prepare. publishMetadata reads it, and ChapterDataSource.open reads it to
     * find the chapter behind a URI.
     */
    private var chapters: List<Chapter> = listOf()
    /**
     * Set by each prepare request and sent in the session metadata by publishMetadata.
     */
    private var title = ""
    private var author = ""
    private var cover = ""

    /**
     * Each call to cipher returns a new Cipher instance. The chunk size is the same one sent in
     * the playlist request.
     */
    private val cryptoConfig = object : EncryptionConfig {
        override fun chunckSize(): Int = EncryptionConfig.CHUNK_SIZE
        override fun cipher(): Cipher = Cipher.getInstance("AES/CFB8/NoPadding")
    }

    private val callback = object : MediaSessionCompat.Callback() {
        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
            // A null media id ignores the request. Missing extras act as an empty Bundle, so
            // recordId is "", the chapter index is 0, the position is 0 and the speed is 1.
            val contentId = mediaId ?: return
            val args = extras ?: Bundle()
            // Set before the coroutine starts, so metadata published during preparation already
            // carries them.
            title = args.getString("title").orEmpty()
            author = args.getString("author").orEmpty()
            cover = args.getString("cover").orEmpty()
            scope.launch {
                try {
                    // The "chapters" extra is the index of the chapter to start from, not a list.
                    prepare(contentId, args.getString("recordId").orEmpty(), args.getInt("chapters"),
                        args.getLong("position"), args.getFloat("speed", 1f))
                } catch (e: HttpException) {
                    // HTTP failures report their status code. Any other failure reports code 0
                    // with its message. An early return inside prepare publishes nothing.
                    publishError(e.code(), e.message())
                } catch (e: Exception) {
                    publishError(0, e.message.orEmpty())
                }
            }
        }

        // These controls act on the player directly, which onCreate has already built.
        override fun onPlay() = player.play()

        override fun onPause() = player.pause()

        override fun onStop() {
            player.stop()
            // The stopped state is published right away rather than waiting for player events.
            publishState()
        }

        override fun onSeekTo(pos: Long) = player.seekTo(pos)

        // The queue item id is used as the media item index, and playback starts at that chapter's
        // beginning.
        override fun onSkipToQueueItem(id: Long) = player.seekTo(id.toInt(), 0)

        override fun onSkipToNext() = player.seekToNextMediaItem()

        override fun onSkipToPrevious() = player.seekToPreviousMediaItem()

        override fun onSetPlaybackSpeed(speed: Float) = player.setPlaybackSpeed(speed)
    }

    override fun onCreate() {
        super.onCreate()
        // Every media item's URI is loaded through a new ChapterDataSource, so playback goes
        // through the decrypting reader and not a plain network source.
        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(ProgressiveMediaSource.Factory { ChapterDataSource() })
            .build()
        // Any batch of player events republishes both state and metadata, so clients follow
        // chapter changes as well as play and pause.
        player.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                publishState()
                publishMetadata()
            }
        })
        session = MediaSessionCompat(this, "QuanerelPlayerService")
        session.setCallback(callback)
        session.isActive = true
        // Publishing the token lets browser clients connect and send controls to this session.
        sessionToken = session.sessionToken
    }

    private suspend fun prepare(contentId: String, recordId: String, chapter: Int, position: Long, speed: Float) {
        // The loan is looked up by record id. Without a loan or a checkout the request ends
        // quietly.
        val loan = repository.getLoanAllInfo(recordId)
        val checkout = loan?.playlist?.checkout ?: return
        // The session key sent with every request is the cookie stored for the checkout's account.
        val service = audiobookService(localFileDataSource.getQuaneRelSessionCookie(checkout.accountId))
        // The network call runs on the IO dispatcher, and a null playlist ends the request.
        val playlist = withContext(Dispatchers.IO) {
            service.playlist(contentId, PlaylistRequest(checkout.licenseId, EncryptionConfig.CHUNK_SIZE))
        } ?: return
        // The playlist's chapters carry no content id; the engine gives them the requested one
        // (Download), and the cached chapter files are named by it.
        chapters = playlist.chapters.map { it.toBuilder().contentId(contentId).build() }
        // Titles come from the loan's own chapter list, matched by part and number, else the
        // engine's name for the chapter. The engine's durations are in milliseconds, the
        // player's chapter lengths in seconds.
        val titles = loan.playlist?.chapters.orEmpty()
        // The extra is replaced on each prepare with a ChapterInfo for every chapter, in queue
        // order.
        session.setExtras(Bundle().apply {
            putParcelableArray("chapters", chapters.mapIndexed { index, it ->
                ChapterInfo(
                    titles.firstOrNull { entry -> entry.number == it.chapter && entry.partNumber == it.part }?.title ?: it.friendlyName(),
                    it.duration / 1000, index, it.part, it.chapter
                )
            }.toTypedArray())
        })
        // Starts at the requested chapter index and position in milliseconds. The speed is applied
        // before prepare begins loading.
        player.setMediaItems(chapters.map { MediaItem.Builder().setUri(it.url).build() }, chapter, position)
        player.setPlaybackSpeed(speed)
        player.prepare()
    }

    /**
     * A new client is built for each prepare. Every request carries the session key and a fresh
     * random request id, the base URL is the string resource followed by "v4/", and dates are
     * parsed as RFC 3339.
     */
    private fun audiobookService(sessionId: String): AudioEngineService = Retrofit.Builder()
        .baseUrl(getString(R.string.FIND_AWAY_URL) + "v4/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .addHeader("Session-Key", sessionId)
                .addHeader("X-Request-Id", UUID.randomUUID().toString())
                .build())
        }.build())
        .addConverterFactory(MoshiConverterFactory.create(
            Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter()).build()))
        .build()
        .create(AudioEngineService::class.java)

    /**
     * The checks run in order: an error wins, then playing, then buffering. A ready player that is
     * not playing counts as paused, and idle or ended counts as stopped.
     */
    private fun publishState() {
        val state = when {
            player.playerError != null -> PlaybackStateCompat.STATE_ERROR
            player.isPlaying -> PlaybackStateCompat.STATE_PLAYING
            player.playbackState == Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            player.playbackState == Player.STATE_READY -> PlaybackStateCompat.STATE_PAUSED
            else -> PlaybackStateCompat.STATE_STOPPED
        }
        // QuanerelStrategy reads the playing position from the buffered-position field and the
        // buffered position from the position field, so they are published that way.
        session.setPlaybackState(PlaybackStateCompat.Builder()
            .setState(state, player.bufferedPosition, player.playbackParameters.speed)
            .setBufferedPosition(player.currentPosition)
            .also { builder ->
                player.playerError?.let { builder.setErrorMessage(it.errorCode, it.message) }
            }
            .build())
    }

    /**
     * Reports a failed preparation at position 0 and normal speed.
     */
    private fun publishError(code: Int, message: String) {
        session.setPlaybackState(PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_ERROR, 0, 1f)
            .setErrorMessage(code, message)
            .build())
    }

    private fun publishMetadata() {
        // Nothing is published until the chapters are known and the current index falls inside
        // them.
        val chapter = chapters.getOrNull(player.currentMediaItemIndex) ?: return
        // Uses the player's duration once it is known, otherwise the engine's duration for the
        // chapter; both are in milliseconds.
        val duration = if (player.duration != C.TIME_UNSET) player.duration else chapter.duration
        session.setMetadata(MediaMetadataCompat.Builder()
            .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, player.currentMediaItemIndex.toLong())
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, author)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover)
            .build())
    }

    /**
     * Every client gets the same root, and browsing it returns an empty list, so clients use the
     * service only for its session.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    override fun onDestroy() {
        scope.cancel()
        player.release()
        session.release()
        super.onDestroy()
    }

    /**
     * Reads one chapter: its encrypted file is fetched once into the cache folder, then decrypted
     * with the chapter's key from the requested position on.
     */
    private inner class ChapterDataSource : DataSource {
        /**
         * Open between open and close; read assumes open has succeeded.
         */
        private var stream: CryptoFileInputStream? = null
        private var uri: Uri? = null

        override fun addTransferListener(transferListener: TransferListener) {}

        override fun open(dataSpec: DataSpec): Long {
            uri = dataSpec.uri
            // Matches the URI against the chapters of the latest prepare; first throws if none
            // matches.
            val chapter = chapters.first { it.url == dataSpec.uri.toString() }
            // The cache name is the content id, part and chapter number, so a file fetched once is
            // reused by every later open of that chapter.
            val file = File(cacheDir, "quanerel/${chapter.contentId}_${chapter.part}_${chapter.chapter}")
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                // A blocking call on the thread the player loads on. A failed response throws
                // IOException, which reaches the player as a load error, and the whole body is
                // held in memory before it is written.
                OkHttpClient().newCall(Request.Builder().url(chapter.url!!).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Chapter not fetched: HTTP " + response.code)
                    file.writeBytes(response.body!!.bytes())
                }
            }
            // Decryption starts at the beginning of the file, and skip then moves the decrypted
            // stream to the requested byte position.
            stream = CryptoFileInputStream(file, MrCrypto(this@QuanerelPlayerService, cryptoConfig), chapter.key!!)
                .also { it.skip(dataSpec.position) }
            // The length is reported as unknown, so the player reads until read signals end of
            // input.
            return C.LENGTH_UNSET.toLong()
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            // A zero-length request returns 0 without touching the stream.
            if (length == 0) return 0
            val read = stream!!.read(buffer, offset, length)
            return if (read == -1) C.RESULT_END_OF_INPUT else read
        }

        override fun getUri(): Uri? = uri

        override fun close() {
            // Clearing the field means a later read without a new open fails instead of using a
            // closed stream.
            stream?.close()
            stream = null
        }
    }
}
