/*
 * Runs RetrofitDataSource against a LibraryServer started for each test. Ana's LibrarySession
 * supplies the preferences and the HTTP client. start creates her session and builds the data
 * source over her preferences. Each test then calls one service and checks either the result or
 * the request sent, and stop closes the server.
 */
package app.datasource

import android.app.Application
import app.network3.ApiUrls
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social.LibrarySession
import velvitro.reader_kotlin.ui.commons.models.SendInvitationException

/**
 * RetrofitDataSource against the library server stand-in, for a patron signed in as the app signs
 * in: the services go to the library stored in the preferences.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrofitDataSourceTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession
    private lateinit var dataSource: RetrofitDataSource

    @Before
    fun start() {
        // Port 0 lets the server pick a free port, so URLs are taken from baseUrl rather than
        // fixed.
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
        val preferences = ana.preferences()
        // Patron 1001 is the one whose loans and invitations the tests use.
        preferences.userId = "1001"
        dataSource = ana.remote(preferences)
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun theSignedInPatronsLoansComeBackAsLoanRecords() = runBlocking {
        // The checkout is made directly on the server so getDownloads has one loan to map. single
        // fails if there are zero loans or several.
        ana.post("opac/api/v2/records/101/checkout", "patronId" to "1001")

        val loan = dataSource.getDownloads("1001").single()

        assertEquals("101", loan.recordId)
        assertEquals("El jardín de papel", loan.title)
        assertTrue(loan.isEpub)
        assertTrue(loan.returnable)
        assertTrue(loan.downloadUrl.isNotEmpty())
    }

    @Test
    fun invitationsWithOneRefusedAddressFailWithTheSentAndTheRefusedOnes() = runBlocking {
        try {
            // One valid and one malformed address are sent, so the call must throw rather than
            // return.
            dataSource.getInvitationsByIds(listOf("guest@example.net", "not-an-address"))
            fail("a refused address must fail the sending")
        } catch (e: SendInvitationException) {
            // The exception carries both outcomes: the accepted address in unsentInvitations and a
            // cause code for the refused one in unsentUsers.
            assertEquals(listOf("guest@example.net"), e.unsentInvitations.map { it.guestEmail })
            assertEquals("INVALID_EMAIL", e.unsentUsers.single().cause)
        }
    }

    @Test
    fun theRemoteLoginKeepsItsSecretsOutOfTheAddress() = runBlocking {
        var sent: Request? = null
        val url = server.baseUrl
        // All six service URLs point at the server. The lambda records each request before passing
        // it on through Ana's client.
        val remote = RetrofitDataSource(ApiUrls(url, url, url, url, url, url, false) { chain ->
            sent = chain.request()
            ana.http.newCall(chain.request()).execute()
        }, ana.preferences())
        // Only the request is looked at: the stand-in serves no remote login
        runCatching { remote.loginWithCredentials("waldo_ana", "root", "ana-pass", "waldo-secret", url) }

        // sent stays null only if no request went out, in which case !! fails the test.
        val address = sent!!.url
        assertEquals("waldo_ana", address.queryParameter("uid"))
        // The assertion message is the whole URL, so a failure shows where the password or secret
        // appeared.
        assertFalse(address.toString(), address.toString().contains("ana-pass") || address.toString().contains("waldo-secret"))
    }
}
