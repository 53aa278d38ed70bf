/*
 * Checks the book club against a LibraryServer signed in as "ana" through the app's
 * BookClubService. A new server starts on a free port before each test and is closed after it, so
 * the clubs entered and the configuration changed in one test do not carry into the next. The
 * tests cover moving a club between the two carousel rows, opening a signed link only once,
 * refusing an unknown club, and allowing experience creation only when library 1's configuration
 * allows it.
 */
package social

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import velvitro.reader.data.services.BookClubService

/** The book club through the app's book club service: its settings, the signed link, the carousel. */
class BookClubTest {

    private lateinit var server: LibraryServer
    private lateinit var session: LibrarySession
    private lateinit var ana: BookClubService

    @Before
    fun start() {
        // Port 0 lets the server choose a free port, and the session below reads the real base URL
        // from the server.
        server = LibraryServer.start(0)
        // The session signs in while it is constructed (client token, then login), so it must be
        // built after the server is up.
        session = LibrarySession(server, "ana", "ana-pass")
        ana = session.service()
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun anExperienceEnteredThroughItsLinkMovesToTheOwnRow() = runBlocking {
        // Before anything is entered, row 0 is empty and both clubs sit in row 1.
        val before = ana.getBookClubCarousel("1001")
        assertTrue(before[0].items.isEmpty())
        assertEquals(listOf("club-1", "club-2"), before[1].items.map { it.id })

        // The link is the raw response body, not JSON, so it is opened directly on the session's
        // OkHttp client, which adds the bearer and cookies; call() asserts that the answer is 200.
        val link = ana.getBookClubUrl("1001", "club-2").body()!!.string()
        session.call(Request.Builder().url(link))
        // A link opens the club once
        assertEquals(401, session.http.newCall(Request.Builder().url(link).build()).execute().use { it.code })

        val after = ana.getBookClubCarousel("1001")
        // Entering club-2 moves it to row 0 and leaves only club-1 in row 1.
        assertEquals(listOf("club-2"), after[0].items.map { it.id })
        assertEquals(listOf("club-1"), after[1].items.map { it.id })
        // getBookClubUrl returns a Response, so an unknown club gives a 404 code to read instead
        // of an exception.
        assertEquals(404, ana.getBookClubUrl("1001", "club-9").code())
    }

    @Test
    fun creatingExperiencesNeedsTheLibrarysLeave() = runBlocking {
        // Library 1 starts without the bookClub flag set to true; the !! fails the test if the
        // field is missing.
        assertFalse(ana.getConfigurationBookClub("1001").canCreateExperiences!!)
        // Only this section is refused while the flag is off; grades still answers 200.
        assertEquals(403, ana.getSectionUrl("createExperience", "1001").code())
        assertEquals(200, ana.getSectionUrl("grades", "1001").code())

        // The configuration is changed on the running server, and the next call reads it without a
        // restart.
        server.state.library("1").configuration.add("bookClub", JsonObject().apply { addProperty("canCreateExperiences", true) })
        assertTrue(ana.getConfigurationBookClub("1001").canCreateExperiences!!)
        assertEquals(200, ana.getSectionUrl("createExperience", "1001").code())
    }
}
