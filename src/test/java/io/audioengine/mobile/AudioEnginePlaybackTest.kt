package io.audioengine.mobile

import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.koin
import velvitro.reader_kotlin.ui.bookshelf.BookshelfScreen
import velvitro.reader_kotlin.ui.mediaplayer.views.MediaPlayerActivity
import velvitro.reader_kotlin.ui.until
import velvitro.reader.base.view.AppDatabase
import android.os.Looper
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.content.Intent
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.mediaplayer.service.QuanerelPlayerService
import java.io.File
import android.widget.TextView
import app.mediaplayer.strategy.PlayerProvider
import app.mediaplayer.strategy.QuanerelStrategy
import app.preferences.PreferencesManager
import download.DownloadType
import es.velvitro.digcomp.R
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import app.repository.BookStorage
import app.repository2.VelvitroRepository
import app.util.AppDirs
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.Observable
import social.LibrarySession
import java.time.Duration
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * The audio engine as the app starts it: VelvitroRepository opens an audiobook session at the
 * stand-in of the outside audiobook service and hands it to BookStorage (DownloadFileManager),
 * which starts AudioEngine with it and points its download engine at the app's audio folder. The
 * engine then downloads Ana's borrowed audiobook there and plays its first chapter through
 * PlaybackEngine and QuanerelMediaPlayer (media3's ExoPlayer).
 */
@RunWith(RobolectricTestRunner::class)
class AudioEnginePlaybackTest {

    // The app's database is one per process (AppDatabase.instance): the next test starts without this one's loans.
    @get:Rule val standIn = StandInServer { AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
    private val server get() = standIn.server

    @Before
    fun start() = SignedInApp.prepareDeviceStorage()

    @After
    fun stop() {
        runCatching { koin<PlayerProvider>().getPlayer()?.release() }
        System.clearProperty(REAL_SERVICES)
    }

    /** The first of [events] that [done] accepts, running the main looper and its clock meanwhile. */
    private fun <T> Observable<T>.awaitFirst(done: (T) -> Boolean, start: () -> Unit): T {
        val first: Future<T> = filter { done(it) }.first().timeout(60, TimeUnit.SECONDS).toBlocking().toFuture()
        start()
        var rounds = 0
        while (!first.isDone && rounds++ < 6_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return first.get(1, TimeUnit.SECONDS)
    }

    @Test
    fun aBorrowedAudiobookIsDownloadedAndItsFirstChapterPlays() {
        val session = LibrarySession(server, "ana", "ana-pass")
        val repository = VelvitroRepository(session.remote(), koin(), koin(), koin<BookStorage>(), koin())
        runBlocking { repository.initQuanerelSession("acc-1").collect() }
        assertTrue(repository.isAccountStored("acc-1"))
        val engine = AudioEngine.getInstance()!!
        val audioDir = AppDirs.getApplicationLocationAudios().absolutePath
        assertEquals(audioDir, engine.downloadEngine.downloadRoot)

        val licence = JsonParser.parseString(session.post("opac/api/v2/records/104/checkout", "patronId" to "1001")).asJsonObject["id"].asString
        val downloaded = engine.downloadEngine.allEvents().awaitFirst({ it.code == DownloadEvent.CONTENT_DOWNLOAD_COMPLETED || it.isError }) {
            engine.downloadEngine.download(DownloadRequest(contentId = "104", licenseId = licence))
        }
        assertEquals(downloaded.message, DownloadEvent.CONTENT_DOWNLOAD_COMPLETED, downloaded.code)
        val chapters = engine.downloadEngine.getChapters("104").toBlocking().first()
        assertEquals(3, chapters.size)
        assertTrue(chapters.all { it.downloadStatus == DownloadStatus.DOWNLOADED && it.url!!.contains(audioDir) })

        val playback = engine.playbackEngine
        val started = playback.events().awaitFirst({ it.code == 50000 || it.isError }) {
            playback.play(PlayRequest(licence, "104", 0, 1))
        }
        assertEquals(started.message, 50000, started.code)
        assertEquals(Chapter("104", 0, 1), started.chapter)
        assertTrue(playback.isPlaying)
        playback.stop()
    }

    /**
     * Ana's loan of an audiobook of the outside service (record 104 as the library lists such
     * audiobooks), streamed and opened from her shelf: the shelf has stored the loan's playlist
     * (the service's checkout, from the loan's file link) and the player screen opens on it with
     * the service's own player (QuanerelStrategy, bound to QuanerelPlayerService), not the one for
     * the library's protected media. (Its playing is not checked here: under Robolectric the
     * media session's transport controls do not reach the service.)
     */
    @Test
    fun aLoanOfTheAudiobookServiceOpensFromTheShelfInItsOwnPlayer() {
        System.setProperty(REAL_SERVICES, "true")
        server.state.records.getValue("104").format = "TIPO_QUANEREL_AUDIO"
        val loan = server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "104")
        SignedInApp.signIn("ana", "ana-pass")
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        val intent = BookshelfScreen.open("104", MediaPlayerActivity::class.java)
        assertTrue(intent.getBooleanExtra("is_quanerel", false))
        val playlist = runBlocking { koin<VelvitroRepository>().getLoanAllInfo("104") }!!.playlist!!
        assertEquals(listOf(1, 2, 3), playlist.chapters.map { it.number })
        assertEquals(listOf("acc-1", "104", loan.id.toString()), playlist.checkout!!.let { listOf(it.accountId, it.contentId, it.licenseId) })

        val activity = Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup().get()
        val strategy = koin<PlayerProvider>().getPlayer()
        assertTrue("player: $strategy", strategy is QuanerelStrategy)
        until("the player screen showing the book") { activity.findViewById<TextView>(R.id.title).text.toString() == "Voces del río" }
        assertTrue(ShadowDialog.getShownDialogs().none { it.ownerActivity === activity && it.isShowing })
        assertTrue(!activity.isFinishing)
    }

    /** The session QuanerelPlayerService publishes on, keeping its chapter lists and, since the last one, its states. */
    private class KeptSession(context: Context) : MediaSessionCompat(context, "kept") {
        val chapters = ArrayList<List<QuanerelPlayerService.ChapterInfo>>()
        val states = ArrayList<PlaybackStateCompat>()
        override fun setExtras(extras: Bundle?) {
            states.clear()
            @Suppress("UNCHECKED_CAST")
            chapters.add(extras!!.getParcelableArray("chapters")!!.toList() as List<QuanerelPlayerService.ChapterInfo>)
        }
        override fun setPlaybackState(state: PlaybackStateCompat?) { states += state!! }
    }

    /**
     * The service's player asked, as QuanerelStrategy asks it, to prepare the loan of [recordId]
     * (under Robolectric the media session's transport controls do not reach the service: its
     * session callback is called as they would call it): the state it publishes once it is ready
     * or has failed.
     */
    private fun QuanerelPlayerService.prepare(session: KeptSession, recordId: String): PlaybackStateCompat {
        val field = { name: String -> QuanerelPlayerService::class.java.getDeclaredField(name).apply { isAccessible = true } }
        field("session").set(this, session)
        val lists = session.chapters.size
        (field("callback").get(this) as MediaSessionCompat.Callback).onPrepareFromMediaId(recordId, Bundle().apply { putString("recordId", recordId) })
        val done = {
            session.states.firstOrNull { it.state == PlaybackStateCompat.STATE_ERROR || it.state == PlaybackStateCompat.STATE_PAUSED && session.chapters.size > lists }
        }
        until("$recordId prepared") { done() != null }
        return done()!!
    }

    /** Ana's loans of [records], audiobooks of the outside service, opened on her shelf (streamed): the player screens' intents. */
    private fun openAudiobooks(vararg records: String): List<Intent> {
        records.forEach {
            server.state.records.getValue(it).format = "TIPO_QUANEREL_AUDIO"
            server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, it)
        }
        SignedInApp.signIn("ana", "ana-pass")
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        val intents = records.map { BookshelfScreen.open(it, MediaPlayerActivity::class.java) }
        runBlocking { koin<VelvitroRepository>().initQuanerelSession("acc-1").collect() }
        return intents
    }

    /**
     * Her two audiobooks played one after the other: each plays its own chapters (the second is
     * not read from the first one's cached files), listed with their lengths in seconds and names.
     */
    @Test
    fun twoAudiobooksOfTheServiceEachPlayTheirOwnChaptersWithTheirLengthsAndNames() {
        server.state.records.getValue("105").durationSeconds = 2
        openAudiobooks("104", "105")
        val service = Robolectric.buildService(QuanerelPlayerService::class.java).create().get()
        val session = KeptSession(service)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.prepare(session, "104").state)
        val second = service.prepare(session, "105")
        assertEquals("${second.errorCode} ${second.errorMessage}", PlaybackStateCompat.STATE_PAUSED, second.state)
        assertEquals(listOf(3L, 2L), session.chapters.map { it.first().duration })
        assertEquals(listOf("Chapter 1", "Chapter 2", "Chapter 3"), session.chapters.last().map { it.title })
        assertTrue(File(service.cacheDir, "quanerel").list()!!.toSet().containsAll(listOf("104_0_1", "105_0_1")))
        service.onDestroy()
    }

    /**
     * Her audiobook's loan ends while its player is open: the service's refusal of its playlist
     * (licence expired) reaches the player, which shows the app's error dialog.
     */
    @Test
    fun anExpiredAudiobookShowsTheErrorDialogOnItsPlayer() {
        System.setProperty(REAL_SERVICES, "true")
        val intent = openAudiobooks("104").single()
        val activity = Robolectric.buildActivity(MediaPlayerActivity::class.java, intent).setup().get()
        // The player screen listens to the player a second after opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        server.state.loans.single { it.recordId == "104" }.endTime = System.currentTimeMillis() - 1_000
        val service = Robolectric.buildService(QuanerelPlayerService::class.java).create().get()
        val refused = service.prepare(KeptSession(service), "104")
        service.onDestroy()
        assertEquals(403, refused.errorCode)
        val strategy = koin<PlayerProvider>().getPlayer() as QuanerelStrategy
        (QuanerelStrategy::class.java.getDeclaredField("controllerCallback").apply { isAccessible = true }.get(strategy) as MediaControllerCompat.Callback)
            .onPlaybackStateChanged(refused)
        until("the error dialog") { alertMessage() != null }
        assertEquals(activity.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), alertMessage())
    }

    private companion object {
        const val REAL_SERVICES = "robolectric.bindRealServices"
    }
}
