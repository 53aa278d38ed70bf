/*
 * Checks the HoldService lifecycle on a fresh LibraryServer. After patron 1001 checks out record
 * 101, patron 1003 requests a hold, finds it listed at queue position 1, and cancels it. A second
 * cancel of the same id gets 404.
 */
package velvitro.reader.data.services

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import social.LibrarySession
import retrofit2.HttpException

/**
 * Holds (request, list, cancel) through the app's HoldService against the library server
 * stand-in: record 101 has one copy, on loan to Ana, so Marta's hold waits in line.
 */
class HoldServiceTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = LibraryServer.start(0)
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun waitingHoldIsListedThenCancelledOnce() = runBlocking {
        val ana = LibrarySession(server, "ana", "ana-pass")
        // The checkout comes first so that the hold has a lent copy to wait for.
        ana.post("opac/api/v2/records/101/checkout", "patronId" to "1001")
        val service = LibrarySession(server, "marta", "marta-pass").service<HoldService>()

        val requested = service.requestHold("101", hashMapOf("patronId" to "1003"))
        // single fails unless exactly one hold is listed, and the listed hold must carry the id
        // returned by requestHold.
        val listed = service.getHolds("1003", 0, 10)!!.single()
        assertEquals(requested.id, listed.id)
        assertEquals("1", listed.holdQueuePosition)

        service.cancelHold(listed.id!!)
        assertTrue(service.getHolds("1003", 0, 10).orEmpty().isEmpty())

        // Cancelling is not repeatable: the second call on the same id fails with 404.
        val again = runCatching { service.cancelHold(listed.id!!) }.exceptionOrNull()
        assertEquals(404, (again as HttpException).code())
    }
}
