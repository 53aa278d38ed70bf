/*
 * Checks record detail, checkout and hold rules through RetrofitService and HoldService on a fresh
 * LibraryServer. Record 101 opens with its ISBN, and 999 is 404. After patron 1001 takes 101,
 * patron 1002's checkout is refused 409, a repeated hold request returns the same hold, and a hold
 * on 102 is refused 409.
 */
package velvitro.reader.data.services

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import social.LibrarySession

/**
 * A record's detail, and checking out and placing a hold from it, through the app's
 * RetrofitService and HoldService against the server stand-in.
 */
class RecordCheckoutTest {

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
     * Runs a suspend call that is expected to fail and returns its HTTP status. If the call
     * succeeds or fails in another way, the cast throws and the test fails.
     */
    private suspend fun refusedWith(call: suspend () -> Any?): Int =
        (runCatching { call() }.exceptionOrNull() as HttpException).code()

    @Test
    fun aRecordOfTheLibraryOpensAndAnUnknownOneIsNotFound() = runBlocking {
        val service = LibrarySession(server, "ana", "ana-pass").service<RetrofitService>()
        assertEquals("9780000000101", service.getRecordBook("101").isbn)
        assertEquals(404, refusedWith { service.getRecordBook("999") })
    }

    @Test
    fun theLastCopyGoesToOnePatronAndTheNextHoldsItOnce() = runBlocking {
        val ana = LibrarySession(server, "ana", "ana-pass").service<RetrofitService>()
        val loan = ana.postCheckoutLoan("101", hashMapOf("patronId" to "1001"))
        assertEquals("101", loan.recordId)

        val luis = LibrarySession(server, "luis", "luis-pass")
        assertEquals(409, refusedWith { luis.service<RetrofitService>().postCheckoutLoan("101", hashMapOf("patronId" to "1002")) })

        val holds = luis.service<HoldService>()
        val hold = holds.requestHold("101", hashMapOf("patronId" to "1002"))
        // Requesting the same hold twice gives back the same hold id instead of creating a second
        // hold.
        assertEquals(hold.id, holds.requestHold("101", hashMapOf("patronId" to "1002")).id)
        assertEquals(409, refusedWith { holds.requestHold("102", hashMapOf("patronId" to "1002")) })
    }
}
