package velvitro.reader_kotlin.data.server

import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import social.LibrarySession

/**
 * The bookshelf's loan actions (borrow, renew, return) and the favorites list through the app's
 * RetrofitService against the library server stand-in. The library allows one renewal; record 101
 * has a single copy, record 102 three; Ana's favorites are 102 and 104.
 */
class RetrofitServiceLoansTest {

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
     * Runs the block and returns the status of the HttpException it throws. It returns null when
     * the block succeeds or fails in another way, so an assertion on a code also fails if the call
     * went through.
     */
    private fun code(block: suspend () -> Unit): Int? = runBlocking {
        (runCatching { block() }.exceptionOrNull() as? HttpException)?.code()
    }

    @Test
    fun aLoanIsRenewedOnceThenTheRenewalIsRefused() = runBlocking {
        val service = LibrarySession(server, "ana", "ana-pass").service<RetrofitService>()
        // The loan id comes back as text and is turned into the Int that the renew and return
        // calls take; a null id fails here.
        val id = service.postCheckoutLoan("102", hashMapOf("patronId" to "1001")).id!!.toInt()

        assertEquals(true, service.postCheckOutRenew("1001", id).renewed)
        // The library allows one renewal, so the second is refused with 409.
        assertEquals(409, code { service.postCheckOutRenew("1001", id) })
    }

    @Test
    fun aReturnedCopyCanBeBorrowedByTheNextPatron() = runBlocking {
        val ana = LibrarySession(server, "ana", "ana-pass").service<RetrofitService>()
        val marta = LibrarySession(server, "marta", "marta-pass").service<RetrofitService>()
        val loan = ana.postCheckoutLoan("101", hashMapOf("patronId" to "1001"))
        // Record 101's single copy is out with Ana, so Marta's borrow is refused with 409.
        assertEquals(409, code { marta.postCheckoutLoan("101", hashMapOf("patronId" to "1003")) })

        // Once the loan is returned, its answer reports returnable as false, and the freed copy
        // goes to Marta on the next line.
        assertEquals(false, ana.postReturnCheckout(loan.id!!.toInt(), "1001").returnable)
        assertEquals("101", marta.postCheckoutLoan("101", hashMapOf("patronId" to "1003")).recordId)
    }

    @Test
    fun aFavoriteRemovedIsNoLongerListed() = runBlocking {
        val service = LibrarySession(server, "ana", "ana-pass").service<RetrofitService>()
        // The favorites are compared as a set because their order is not checked.
        assertEquals(setOf("102", "104"), service.getFavorites("1001", 0, 10).items.map { it.recordId }.toSet())

        service.deleteFavoriteRecord("1001", "102")
        val left = service.getFavorites("1001", 0, 10)
        assertEquals(listOf("104"), left.items.map { it.recordId })
        // itemsTotal counts only what is left after the delete: 2 minus 1 gives 1.
        assertEquals(1, left.itemsTotal)
    }
}
