/*
 * Sends a reading session as the app sends those kept offline, for a loan made directly on server
 * state, then checks the ebook statistics built from it: a single 45-minute session at 30%. A
 * session that closes before it opens is refused with 400.
 */
package statistics

import app.mapper.toEbook
import app.statistics.model.ReaderStatisticsEventRequest
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import social.LibrarySession
import velvitro.reader.data.services.StatisticsService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Reading sessions kept while offline are sent later and count in the patron's reading statistics. */
class ReadingStatisticsTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    /**
     * The 'Z' is a literal, so the formatter's zone is set to UTC to make the timestamps true.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Only the loan and the open and close times vary; the other fields are fixed.
     */
    private fun session(checkoutId: String, open: Long, close: Long) = ReaderStatisticsEventRequest(
        id = "", timeZone = "UTC", checkoutId = checkoutId, userId = "1001", device = "Phone", pages = 12,
        readingPercentage = 30.0, source = "app", userAgent = "test", dateOpen = format.format(Date(open)),
        dateClose = format.format(Date(close)), chapter = "1"
    )

    @Test
    fun aSessionSentLaterCountsInTheStatistics() = runBlocking {
        // The loan's id is what links the session to record 101.
        val loan = server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "101")
        val statistics = LibrarySession(server, "ana", "ana-pass").service<StatisticsService>()
        // The session opens two hours before the server's clock, so all 45 minutes lie in the
        // past.
        val open = server.state.now() - TimeUnit.HOURS.toMillis(2)

        val sent = statistics.postEBookEventsOffLine(session(loan.id.toString(), open, open + TimeUnit.MINUTES.toMillis(45)))
        assertTrue(sent.isSuccessful)

        val ebooks = statistics.getStatisticsEbook("1001").toEbook()
        assertEquals("101", ebooks.recordId)
        // 45 minutes is 2,700,000 ms of reading time.
        assertEquals(TimeUnit.MINUTES.toMillis(45), ebooks.totalTimeUsed)
        assertEquals(1, ebooks.totalItems)
        // The 30.0 percentage sent comes back as 30.
        assertEquals(30, ebooks.progressPercentage)
        // However the minutes fall across the hour slots, they add up to the session's 45.
        assertEquals(45, ebooks.minutesByHour.sum())

        // A session that closes before it opens is refused: the app keeps it and sends it no more.
        val refused = statistics.postEBookEventsOffLine(session(loan.id.toString(), open, open - TimeUnit.MINUTES.toMillis(1)))
        // The call returns a Response, so the code is read from it instead of being caught as an
        // exception.
        assertEquals(400, refused.code())
    }
}
