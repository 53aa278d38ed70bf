/*
 * Checks the history service that ApiUrls builds. A loan is opened, given a reading session and
 * returned through raw HTTP calls; the paged history and the per-record reading minutes are then
 * read back through the service. Every service request passes through the interceptor given to
 * apiUrls, which either re-runs it on the signed-in session's client or lets it proceed as it is.
 * The second test relies on that choice to get a 401.
 */
package app.network3

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import social.LibrarySession
import java.util.concurrent.TimeUnit

/**
 * The reading history through the services ApiUrls builds, against the library server stand-in:
 * Ana borrows record 101, reads it for 30 minutes and returns it.
 */
class HistoryServicesTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
    }

    @After
    fun stop() {
        server.close()
    }

    /** ApiUrls with every base URL on the stand-in; requests go out through [send]. */
    private fun apiUrls(send: Interceptor) = server.baseUrl.let { url ->
        ApiUrls(url, url, url, url, url, url, false, send)
    }

    /**
     * The steps run in a fixed order: the stats post needs the loan id from the checkout response,
     * and the return comes last so the history entry gets a return date.
     */
    private fun borrowReadAndReturn(minutes: Long) {
        val loan = JsonParser.parseString(ana.post("opac/api/v2/records/101/checkout", "patronId" to "1001")).asJsonObject
        val now = System.currentTimeMillis()
        val session = JsonObject().apply {
            addProperty("checkoutId", loan["id"].asString)
            // With minutes = 30, dateOpen is 1,800,000 ms before dateClose, and the consumption
            // query reports this back as 30.
            addProperty("dateOpen", now - TimeUnit.MINUTES.toMillis(minutes))
            addProperty("dateClose", now)
            addProperty("readingPercentage", 100)
        }
        ana.call(Request.Builder().url(server.baseUrl + "Admin/rest/v1/StatisticsExternal/readings/stats_offline")
            .post(session.toString().toRequestBody("application/json".toMediaType())))
        ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/checkouts/${loan["id"].asString}/return")
            .post(FormBody.Builder().build()))
    }

    @Test
    fun returnedLoanIsInTheHistoryWithItsReadingMinutes() = runBlocking {
        borrowReadAndReturn(minutes = 30)
        // The interceptor never calls chain.proceed. It executes the request on the session's own
        // client, so whatever that client adds to requests is applied.
        val service = apiUrls { chain -> ana.http.newCall(chain.request()).execute() }.historyService(server.baseUrl)

        val page = service.getUserHistoryList(0, 20)
        val item = page.content!!.single()
        assertEquals("101", item.recordId)
        assertTrue(item.returnDate != null)
        assertEquals(1, page.totalElements)

        val ids = JsonArray().apply { add("101"); add("102") }
        // Record 102 was never read, yet it still comes back with 0 minutes alongside the 30 for
        // record 101.
        val minutes = service.getConsumptionTime("1001", 0, ids).associate { it.id to it.timestamp }
        assertEquals(mapOf("101" to 30L, "102" to 0L), minutes)
    }

    @Test
    fun historyIsRefusedWithoutASignedInPatron() = runBlocking {
        val service = apiUrls { chain -> chain.proceed(chain.request()) }.historyService(server.baseUrl)

        // runCatching turns the thrown HttpException into a value. If the call succeeded, this
        // would be null and the cast below would throw.
        val refused = runCatching { service.getUserHistoryList(0, 20) }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())
    }
}
