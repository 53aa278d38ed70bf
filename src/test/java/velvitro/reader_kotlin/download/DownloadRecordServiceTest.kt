package velvitro.reader_kotlin.download

import android.app.Application
import android.os.Environment
import app.network3.ApiUrls
import app.quanerel.DownloadOutcome
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import com.google.gson.JsonParser
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraryserver.LibraryServer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import social.LibrarySession
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import social.unused

/**
 * Downloading a borrowed record: the loan's file link (from the library server stand-in) is
 * streamed by the download queue into the book's file, and the bookshelf hears it is done.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadRecordServiceTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(0)
        // Every URL in ApiUrls is this server's base, and the interceptor passes each request on
        // unchanged.
        startKoin {
            modules(module {
                single { ApiUrls(server.baseUrl, server.baseUrl, server.baseUrl, server.baseUrl, server.baseUrl, server.baseUrl, false, Interceptor { it.proceed(it.request()) }) }
            })
        }
    }

    @After
    fun stop() {
        // Koin is stopped before the next test's startKoin, which would fail while a Koin is still
        // running.
        stopKoin()
        server.close()
    }

    /** The sources are not reached while an EPUB downloads. */
    /** Borrows record 102 as Ana and starts downloading its file link into a new file, or resumes after its first [stored] bytes. */
    private fun startDownload(heard: MutableList<DownloadOutcome>, stored: Int = 0): Triple<DownloadRecordService, File, String> {
        val session = LibrarySession(server, "ana", "ana-pass")
        // The loan is made with a plain POST through the session rather than RetrofitService; its
        // downloadUrl is the link that is streamed.
        val loan = JsonParser.parseString(session.post("opac/api/v2/records/102/checkout", "patronId" to "1001")).asJsonObject
        // A fresh temporary directory per call, so the file exists beforehand only when stored
        // bytes are written into it.
        val file = File(Files.createTempDirectory("books").toFile(), "102.epub")
        val service = DownloadRecordService(unused<LocalFileDataSource>(), unused<LocalDataSource>())
        val url = loan["downloadUrl"].asString
        // For a resume, the file first gets the book's leading bytes from the same link. For
        // example, stored = 10 leaves a ten-byte file, and 10 is passed as the count already held.
        if (stored > 0) file.writeBytes(fetch(url).copyOf(stored))
        service.download("102", url, file, 1, stored.toLong(), 0L, false) { heard.add(it) }
        return Triple(service, file, url)
    }

    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    /**
     * A download that never ends fails the test with a timeout after 10 s instead of hanging it.
     */
    private suspend fun DownloadRecordService.outcome() =
        withTimeout(10_000) { observeDownloadStates().first { it is DownloadState.Done || it is DownloadState.Error } }

    @Test
    fun aBorrowedBookIsDownloadedIntoItsFile() = runBlocking {
        // Registers 1000 blocks, all free and all available, which is room enough for this book.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        val heard = CopyOnWriteArrayList<DownloadOutcome>()
        val (service, file, url) = startDownload(heard)
        val expected = fetch(url)

        // For a book of n bytes, the expected state is Done("102", 0, n).
        assertEquals(DownloadState.Done("102", 0, expected.size.toLong()), service.outcome())
        assertArrayEquals(expected, file.readBytes())
        // Completed can arrive after Done is observed, so the list is polled every 10 ms for up to
        // 5 s. The first event heard must be Started with the full size.
        withTimeout(5_000) { while (heard.lastOrNull() != DownloadOutcome.Completed) delay(10) }
        assertEquals(DownloadOutcome.Started(expected.size.toLong()), heard.first())
    }

    @Test
    fun aResumedDownloadAnsweredWithTheWholeFileHoldsTheBookOnce() = runBlocking {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        // Part of the book was stored before the download stopped; the server sends it all again.
        val (service, file, url) = startDownload(CopyOnWriteArrayList(), stored = 10)

        service.outcome()
        assertArrayEquals(fetch(url), file.readBytes())
    }

    @Test
    fun withoutRoomOnTheDeviceNothingIsWritten() = runBlocking {
        // Registers 1000 blocks with none free or available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0)
        val (service, file, _) = startDownload(CopyOnWriteArrayList())

        assertEquals(DownloadState.Error("102", DownloadError.NotEnoughSpace), service.outcome())
        // startDownload created only the directory, so a missing file means nothing was written.
        assertEquals(false, file.exists())
    }
}
