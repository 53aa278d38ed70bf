/*
 * Exercises the audio engine's AudioEngineService against an in-process HttpServer that serves
 * LibraryState with the audiobook service's endpoints. setUp starts the server and adds a current
 * loan of record 104. Each test first obtains a session id through QuaneRelService, then builds
 * the engine's service with it through engineService. The first test fetches the book, its
 * playlist and the first chapter, then decrypts that chapter and compares it with what the server
 * generated. The second ends the loan and expects the playlist request to fail with HTTP 403.
 */
package io.audioengine.mobile

import android.app.Application
import android.content.Context
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import libraryserver.AudiobookServiceEndpoints
import libraryserver.LibraryFiles
import libraryserver.LibraryServer
import libraryserver.LibraryState
import libraryserver.Loan
import libraryserver.Router
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import quanerel.QuaneRelSessionRequest
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import velvitro.reader.data.services.QuaneRelService

/**
 * An audiobook of the outside audiobook service, against its stand-in: a session from
 * QuaneRelService, then the audio engine's own service for the book and its playlist, and a
 * chapter file decrypted by MrCrypto. A loan that has ended is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudiobookServiceTest {

    /**
     * A getter over the application Robolectric creates for each test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var http: HttpServer
    private lateinit var state: LibraryState
    private lateinit var baseUrl: String
    private lateinit var loan: Loan

    @Before
    fun setUp() {
        // Loopback only, on a free port the system picks.
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        val data = InputStreamReader(File(LibraryServer.DEFAULT_DATA).inputStream(), Charsets.UTF_8).use { LibraryState.readData(it) }
        state = LibraryState(data, baseUrl)
        val router = Router(state)
        AudiobookServiceEndpoints(state).register(router)
        http.createContext("/") { router.handle(it) }
        http.start()
        val now = System.currentTimeMillis()
        // Loan 900, current for an hour from now until a test moves its endTime back.
        loan = Loan(900, state.libraries.keys.first(), "p1", AUDIOBOOK, "c1", now, now + 3_600_000, "k")
        state.loans.add(loan)
    }

    @After
    fun tearDown() {
        http.stop(0)
        runCatching { AEKoinContext.koinApp.close() }
    }

    /**
     * Wraps the session id in an AudioEngineConfig, replaces AEKoinContext's app with one holding
     * only commonModule, and resolves the service from it; tearDown closes that app.
     */
    private fun engineService(session: String): AudioEngineService {
        val config = object : AudioEngineConfig {
            override fun context(): Context = context
            override fun endPoint(): String = baseUrl + "v4/"
            override fun logLevel(): LogLevel = LogLevel.ERROR
            override fun sessionId(): String = session
            override fun version(): String = "test"
        }
        AEKoinContext.koinApp = koinApplication {
            androidContext(context)
            modules(commonModule)
        }
        // The config is handed to the service's Koin definition as a parameter.
        return AEKoinContext.koinApp.koin.get { parametersOf(config) }
    }

    private val cryptoConfig = object : EncryptionConfig {
        override fun chunckSize(): Int = EncryptionConfig.CHUNK_SIZE
        override fun cipher() = javax.crypto.Cipher.getInstance("AES/CFB8/NoPadding")
    }

    @Test
    fun aChapterOfABorrowedAudiobookIsFetchedAndDecrypted() = runBlocking {
        val quaneRel = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
            .build().create(QuaneRelService::class.java)
        val session = quaneRel.getQuaneRelSession(QuaneRelSessionRequest(arrayOf("acc-1"), "Nubeplayer")).getSessionId()

        val service = engineService(session)
        // The book's content as the engine reads it, with the three chapters this record has on
        // the server.
        val content = service.content(AUDIOBOOK)!!.content
        assertEquals(3, content.chapters.size)

        // The playlist is asked for by licence, the loan's id, and carries each chapter's URL and
        // key.
        val playlist = service.playlist(AUDIOBOOK, PlaylistRequest(loan.id.toString(), EncryptionConfig.CHUNK_SIZE))!!
        val first = playlist.chapters.first()
        // Fetched with a plain client, so the bytes are exactly what the server sent, still
        // encrypted.
        val encrypted = OkHttpClient().newCall(Request.Builder().url(first.url!!).build()).execute().use { it.body!!.bytes() }
        // CryptoFileInputStream reads from a file, so the chapter is written out first.
        val file = File(context.filesDir, "chapter.mp3").apply { writeBytes(encrypted) }

        // Decrypted with the key the playlist gave for that chapter.
        val plain = CryptoFileInputStream(file, MrCrypto(context, cryptoConfig), first.key!!).use { it.readBytes() }
        assertArrayEquals(LibraryFiles.wav(state.records.getValue(AUDIOBOOK).durationSeconds), plain)
    }

    @Test
    fun aPlaylistForAnEndedLoanIsForbidden() = runBlocking {
        val service = engineService(
            Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
                .create(QuaneRelService::class.java)
                .getQuaneRelSession(QuaneRelSessionRequest(arrayOf("acc-1"), "Nubeplayer")).getSessionId()
        )
        // Ended only after the session was created, so it is the playlist that gets refused.
        loan.endTime = System.currentTimeMillis() - 1
        try {
            service.playlist(AUDIOBOOK, PlaylistRequest(loan.id.toString(), EncryptionConfig.CHUNK_SIZE))
            // Reached only if the playlist call returns instead of throwing.
            fail("an ended loan must not give a playlist")
        } catch (e: HttpException) {
            // The engine reads 403 as AudioEngineEvent.FORBIDDEN.
            assertEquals(403, e.code())
        }
    }

    companion object {
        private const val AUDIOBOOK = "104"
    }
}
