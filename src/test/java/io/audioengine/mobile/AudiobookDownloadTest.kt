/*
 * Runs the audio engine's DownloadEngine against an in-process HttpServer serving LibraryState
 * through Router and AudiobookServiceEndpoints. setUp builds that state, adds a current loan of
 * record 104, obtains a session id through QuaneRelService, installs a fresh Koin app for the
 * engine, clears its database and only then creates the engine. Each test starts a download or
 * delete and blocks on the first matching event from allEvents(). Results are checked in the
 * engine's chapter records, in the files StorageManager resolves, and by decrypting those files
 * with MrCrypto.
 */
package io.audioengine.mobile

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import libraryserver.AudiobookServiceEndpoints
import libraryserver.LibraryFiles
import libraryserver.LibraryServer
import libraryserver.LibraryState
import libraryserver.Loan
import libraryserver.Router
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.annotation.Config
import quanerel.QuaneRelSessionRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import velvitro.reader.data.services.QuaneRelService

/**
 * The audio engine's download of a borrowed audiobook from the outside audiobook service's
 * stand-in: DownloadEngine queues the request, Download fetches the book and its playlist and
 * writes every chapter, still encrypted, where StorageManager keeps it. A loan that has ended gets
 * an error event carrying the engine's FORBIDDEN code and no chapter is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudiobookDownloadTest {

    /**
     * A getter, so every use reads the application Robolectric set up for the current test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var http: HttpServer
    private lateinit var state: LibraryState
    private lateinit var baseUrl: String
    private lateinit var loan: Loan
    private lateinit var engine: DownloadEngine

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port on the loopback interface; a backlog of 0 leaves
        // the system default.
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Built from the port actually bound; LibraryState gets it, so the URLs it hands out point
        // back at this server.
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        val data = InputStreamReader(File(LibraryServer.DEFAULT_DATA).inputStream(), Charsets.UTF_8).use { LibraryState.readData(it) }
        state = LibraryState(data, baseUrl)
        val router = Router(state)
        // The audiobook service's endpoints share the one router and server with the library's.
        AudiobookServiceEndpoints(state).register(router)
        http.createContext("/") { router.handle(it) }
        http.start()
        val now = System.currentTimeMillis()
        // Loan 901 of the audiobook, ending an hour (3,600,000 ms) after now, so it is current
        // until a test moves endTime into the past.
        loan = Loan(901, state.libraries.keys.first(), "p1", AUDIOBOOK, "c1", now, now + 3_600_000, "k")
        state.loans.add(loan)

        // The session id is fetched once, before the engine exists, because its config below must
        // return it.
        val session = runBlocking {
            Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
                .create(QuaneRelService::class.java)
                .getQuaneRelSession(QuaneRelSessionRequest(arrayOf("acc-1"), "Nubeplayer")).getSessionId()
        }
        // The engine's endpoint is the same server under the v4/ path.
        val config = object : AudioEngineConfig {
            override fun context(): Context = context
            override fun endPoint(): String = baseUrl + "v4/"
            override fun logLevel(): LogLevel = LogLevel.ERROR
            override fun sessionId(): String = session
            override fun version(): String = "test"
        }
        // A new Koin app per test, closed in tearDown, so no test sees another's engine objects.
        AEKoinContext.koinApp = koinApplication {
            androidContext(context)
            modules(commonModule, persistenceModule)
        }
        // Clears chapter records left from an earlier test, which would otherwise count as stored
        // or downloaded.
        AEKoinContext.koinApp.koin.get<PersistenceEngine>().clear()
        // Created last, once the session, the endpoint and the Koin app all exist.
        engine = DownloadEngine(config)
    }

    @After
    fun tearDown() {
        http.stop(0)
        // Wrapped so a failure while closing Koin cannot hide the test's own result.
        runCatching { AEKoinContext.koinApp.close() }
    }

    /** Starts the download and waits for the content to complete or for the first error. */
    private fun downloadAndWait(restrictToWifi: Boolean = false): DownloadEvent {
        // toFuture() subscribes at once, so the future is listening before download() starts and
        // an early event is not missed.
        val outcome = engine.allEvents()
            .filter { it.code == DownloadEvent.CONTENT_DOWNLOAD_COMPLETED || it.isError }
            .first()
            .timeout(60, TimeUnit.SECONDS)
            .toBlocking()
            .toFuture()
        engine.download(DownloadRequest(contentId = AUDIOBOOK, licenseId = loan.id.toString(), restrictToWifi = restrictToWifi))
        // If no matching event arrives, the timeout makes this throw instead of hanging the test.
        return outcome.get(60, TimeUnit.SECONDS)
    }

    /**
     * CFB8 is a stream mode, so NoPadding lets each chunk decrypt to exactly its original length.
     */
    private val cryptoConfig = object : EncryptionConfig {
        override fun chunckSize(): Int = EncryptionConfig.CHUNK_SIZE
        override fun cipher() = javax.crypto.Cipher.getInstance("AES/CFB8/NoPadding")
    }

    @Test
    fun aBorrowedAudiobookIsDownloadedChapterByChapter() {
        val event = downloadAndWait()
        assertEquals(event.message, DownloadEvent.CONTENT_DOWNLOAD_COMPLETED, event.code)
        // Status for the whole book, not a single chapter.
        assertEquals(DownloadStatus.DOWNLOADED, engine.getStatus(AUDIOBOOK).toBlocking().first())

        val storage = AEKoinContext.koinApp.koin.get<StorageManager>()
        val chapters = engine.getChapters(AUDIOBOOK).toBlocking().first()
        assertEquals(3, chapters.size)
        // The expected plain bytes come from the record's duration, the same input the server uses
        // to build each chapter.
        val wav = LibraryFiles.wav(state.records.getValue(AUDIOBOOK).durationSeconds)
        for (chapter in chapters) {
            assertEquals(DownloadStatus.DOWNLOADED, chapter.downloadStatus)
            val file = storage.getAudioFile(AUDIOBOOK, chapter)
            // Stored as the service sent it; only playback decrypts it, with the chapter's key.
            val plain = CryptoFileInputStream(file, MrCrypto(context, cryptoConfig), chapter.key!!).use { it.readBytes() }
            assertArrayEquals(wav, plain)
        }
    }

    @Test
    fun anEndedLoanIsRefusedAndNothingIsStored() {
        // One millisecond in the past is already enough to end the loan.
        loan.endTime = System.currentTimeMillis() - 1
        val event = downloadAndWait()
        assertTrue(event.isError)
        assertEquals(AudioEngineEvent.FORBIDDEN, event.code)
        val stored = engine.getChapters(AUDIOBOOK).toBlocking().first()
        // Also holds when no chapter was recorded at all.
        assertTrue(stored.none { it.downloadStatus == DownloadStatus.DOWNLOADED })
    }

    @Test
    fun deletingFromAChapterRemovesItAndTheChaptersAfterIt() {
        assertEquals(DownloadEvent.CONTENT_DOWNLOAD_COMPLETED, downloadAndWait().code)
        val storage = AEKoinContext.koinApp.koin.get<StorageManager>()
        // File paths are captured before deleting, so the files can still be checked once their
        // records change.
        val files = engine.getChapters(AUDIOBOOK).toBlocking().first().associate { it.chapter to storage.getAudioFile(AUDIOBOOK, it) }

        // Subscribed before delete() for the same reason as in downloadAndWait.
        val deleted = engine.allEvents()
            .filter { it.code == DownloadEvent.DELETE_COMPLETE || it.isError }
            .first()
            .timeout(60, TimeUnit.SECONDS)
            .toBlocking()
            .toFuture()
        // TO_END from chapter 2 of a three-chapter book removes chapters 2 and 3 and keeps chapter
        // 1.
        engine.delete(
            DownloadRequest(
                contentId = AUDIOBOOK, part = 0, chapter = 2, licenseId = loan.id.toString(),
                type = DownloadRequest.Type.TO_END
            )
        )
        val event = deleted.get(60, TimeUnit.SECONDS)
        assertEquals(event.message, DownloadEvent.DELETE_COMPLETE, event.code)

        val statuses = engine.getChapters(AUDIOBOOK).toBlocking().first().associate { it.chapter to it.downloadStatus }
        assertEquals(DownloadStatus.DOWNLOADED, statuses[1])
        assertEquals(DownloadStatus.NOT_DOWNLOADED, statuses[2])
        assertEquals(DownloadStatus.NOT_DOWNLOADED, statuses[3])
        assertTrue(files.getValue(1).exists())
        assertTrue(!files.getValue(2).exists() && !files.getValue(3).exists())
    }

    @Test
    fun aWifiOnlyDownloadWithoutWifiIsRefused() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Wi-Fi is reported as disconnected, so a download restricted to Wi-Fi has no network it
        // may use.
        shadowOf(connectivity).setNetworkInfo(
            ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED
            )
        )
        val event = downloadAndWait(restrictToWifi = true)
        assertTrue(event.isError)
        assertEquals(AudioEngineEvent.RESTRICTED_TO_WIFI, event.code)
        val stored = engine.getChapters(AUDIOBOOK).toBlocking().first()
        assertTrue(stored.none { it.downloadStatus == DownloadStatus.DOWNLOADED })
    }

    companion object {
        private const val AUDIOBOOK = "104"
    }
}
