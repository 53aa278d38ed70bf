/*
 * Checks the events calendar with the server clock fixed, so the set of coming events does not
 * depend on when the test runs. getCalendar takes the patron and an offset string, and the server
 * groups events into days of that offset.
 */
package social

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import velvitro.reader.data.services.EventsService
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The library's events calendar through the app's EventsService. */
class EventsCalendarTest {

    private lateinit var server: LibraryServer
    private lateinit var events: EventsService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        server.state.now = { 1_781_006_400_000L } // 2026-06-09 12:00 UTC
        events = LibrarySession(server, "ana", "ana-pass").service()
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun comingEventsByDayOfThePatronsZone() = runBlocking {
        val calendar = events.getCalendar("1001", "+2")
        // The formatter uses GMT+02:00 to match the "+2" sent, so each day's date is compared as
        // the server grouped it.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT+02:00") }

        assertEquals(listOf("2026-06-09", "2026-06-12"), calendar.days.map { day.format(it.date) })
        assertEquals(listOf("ev-1"), calendar.days[0].events.map { it.id })
        // Two events fall on the same day, and their order is checked as the server returns it.
        assertEquals(listOf("ev-3", "ev-2"), calendar.days[1].events.map { it.id })
        assertEquals(true, calendar.days[1].events[1].isOnline)
        // hasMore shows that events exist beyond those returned.
        assertTrue(calendar.hasMore)
    }

    @Test
    fun aTimeZoneThatIsNoOffsetIsRefused() = runBlocking {
        try {
            // Only offsets are accepted. Suspending Retrofit calls throw HttpException on a
            // non-2xx answer, so the code is read from the exception.
            events.getCalendar("1001", "Europe")
            fail("the calendar was answered")
        } catch (e: HttpException) {
            assertEquals(400, e.code())
        }
    }
}
