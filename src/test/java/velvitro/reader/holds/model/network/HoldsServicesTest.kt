/*
 * Checks the RxJava-based HoldsServices on a fresh LibraryServer. Records 101 and 104 are checked
 * out by patron 1001 and held by 1003. The hold list pages by limit then offset, another patron's
 * cancel gets 404, and the owner's cancel returns the removed hold. Each services call builds
 * Retrofit on the given session's own OkHttp client, so its requests carry that session's sign-in.
 */
package velvitro.reader.holds.model.network

import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import social.LibrarySession

/**
 * A patron's holds paged and cancelled through the app's HoldsServices against the library server
 * stand-in: records 101 and 104 have one copy each, both lent to Ana, so Marta's holds wait.
 */
class HoldsServicesTest {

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
     * RxJavaCallAdapterFactory lets the interface return Rx types, which the tests read
     * synchronously with toBlocking().value().
     */
    private fun services(session: LibrarySession): HoldsServices =
        Retrofit.Builder().baseUrl(server.baseUrl).client(session.http)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(HoldsServices::class.java)

    @Test
    fun holdsArePagedByLimitAndOffsetAndOnlyTheirPatronCancelsThem() {
        val ana = LibrarySession(server, "ana", "ana-pass")
        val marta = LibrarySession(server, "marta", "marta-pass")
        listOf("101", "104").forEach { ana.post("opac/api/v2/records/$it/checkout", "patronId" to "1001") }
        listOf("101", "104").forEach { marta.post("opac/api/v2/records/$it/hold", "patronId" to "1003") }
        val holds = services(marta)

        // The arguments are patron id, limit and offset, all as strings. A limit of 10 at offset 0
        // lists both holds in record order.
        assertEquals(listOf("101", "104"), holds.getHoldsList("1003", "10", "0").toBlocking().value().map { it.recordId })
        // A limit of 1 at offset 1 skips the first hold and leaves only 104.
        val second = holds.getHoldsList("1003", "1", "1").toBlocking().value().single()
        assertEquals("104", second.recordId)

        // toBlocking().value() rethrows the HTTP error, and runCatching catches it.
        val refused = runCatching { services(ana).cancelHold(second.id).toBlocking().value() }.exceptionOrNull()
        assertTrue(refused is HttpException)
        assertEquals(404, (refused as HttpException).code())

        // The owner's cancel answers with the cancelled hold, so its recordId can be checked.
        assertEquals("104", holds.cancelHold(second.id).toBlocking().value().recordId)
        assertEquals(listOf("101"), holds.getHoldsList("1003", "10", "0").toBlocking().value().map { it.recordId })
    }
}
