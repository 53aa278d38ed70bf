/*
 * Checks that the ranking and score detail follow from checkouts made directly on the server's
 * state before ana signs in. Each test gets its own server, so the scores start from nothing.
 */
package social

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import velvitro.reader.data.services.RetrofitService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Points, ranking and score detail through the app's service: the ranking follows the patrons' scores. */
class RankingTest {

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
     * Checks a record out in library 1; the !! on the patron lookup fails the test at once for an
     * unknown patron id.
     */
    private fun borrow(patronId: String, recordId: String) {
        val library = server.state.library("1")
        server.state.checkout(library, server.state.patron("1", patronId)!!, recordId)
    }

    @Test
    fun theRankingOrdersPatronsByTheirScore() = runBlocking {
        borrow("1003", "101")
        borrow("1003", "102")
        borrow("1001", "103")
        val ana = LibrarySession(server, "ana", "ana-pass").service<RetrofitService>()

        val month = ana.getRanking("1001").platformMonth!!
        // 1003 has two checkouts (20) and 1001 has one (10), so each checkout is worth 10, and
        // 1002 still appears with 0.
        assertEquals(listOf("1003", "1001", "1002"), month.items!!.map { it.user })
        assertEquals(listOf(20, 10, 0), month.items!!.map { it.score })
        assertEquals(3, month.totalUsers)

        // The month key comes from the test machine's clock as yyyy-MM, the month in which the
        // checkouts above were made.
        val detail = ana.getScoreDetail("1001", SimpleDateFormat("yyyy-MM", Locale.US).format(Date()))
        assertEquals(1, detail.checkouts!!.amount)
        assertEquals(10, detail.checkouts!!.subTotal)
    }
}
