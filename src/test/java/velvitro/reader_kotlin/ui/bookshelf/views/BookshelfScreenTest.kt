package velvitro.reader_kotlin.ui.bookshelf.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digcomp.R
import libraryserver.LibraryServer
import loan.LoanUi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.shownDialog
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.tap

/**
 * Ana's bookshelf screen (BookshelfFragment under VelvitroApp and its Koin) against the library
 * server stand-in: her loans are listed; tapping renew on a loan the library will not renew again
 * shows the app's message for the refusal; returning a loan from its options menu, once confirmed,
 * takes it off the shelf and frees the library's copy.
 */
@RunWith(RobolectricTestRunner::class)
class BookshelfScreenTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = SignedInApp.startServer()
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** The laid-out row of the loan of [recordId]. */
    private fun RecyclerView.row(recordId: String): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { (it.tag as? LoanUi)?.recordId == recordId }

    /** The row of the loan of [recordId], the list scrolled to it as a user does. */
    private fun RecyclerView.scrollTo(recordId: String): View {
        for (position in 0 until adapter!!.itemCount) {
            row(recordId)?.let { return it }
            scrollToPosition(position)
            settle(2_000) { row(recordId) != null }
        }
        return row(recordId) ?: throw AssertionError("no row for $recordId")
    }

    @Test
    fun herLoansAreShownARefusedRenewalIsToldAndAReturnedCopyIsFreed() {
        val library = server.state.library("1")
        val ana = server.state.patron("1", "1001")!!
        server.state.checkout(library, ana, "101")
        server.state.checkout(library, ana, "103")
        SignedInApp.signIn("ana", "ana-pass")

        val shelf = show(BookshelfFragment())
        val list = shelf.requireView().findViewById<RecyclerView>(R.id.rvList)
        settle { list.row("101") != null || list.row("103") != null }
        assertEquals(mapOf("101" to "El jardín de papel", "103" to "Guía de la ciudad"),
            listOf("101", "103").associateWith { list.scrollTo(it).findViewById<TextView>(R.id.listNameTextView).text.toString() })

        // Meanwhile "El jardín de papel" was renewed from her other device: the library allows one renewal.
        server.state.activeLoans("1001").first { it.recordId == "101" }.renewals = 1
        val renew = list.scrollTo("101").findViewById<View>(R.id.renew_load)
        assertTrue(renew.isShown)
        val endDate = (list.row("101")!!.tag as LoanUi).endDate
        renew.performClick()
        settle { alertMessage() != null }
        assertEquals(shelf.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), alertMessage())
        confirmAlert()
        assertEquals(endDate, (list.row("101")!!.tag as LoanUi).endDate)

        // "Guía de la ciudad" is returned from its row's options.
        list.scrollTo("103").findViewById<View>(R.id.grid_options).performClick()
        settle { shownDialog()?.shownText(shelf.getString(R.string.BOOKSHELF_RETURN_LOAN)) != null }
        shownDialog()!!.tap(shelf.getString(R.string.BOOKSHELF_RETURN_LOAN))
        settle { alertMessage() == shelf.getString(R.string.BOOKSHELF_ALERT_RETURN_LOAN) }
        confirmAlert()
        settle { list.row("103") == null && server.state.activeLoans("1001").size == 1 }
        assertEquals(listOf("101"), server.state.activeLoans("1001").map { it.recordId })
        assertTrue(server.state.copies.getValue("103").all { it.free })
        assertEquals(null, list.row("103"))
    }
}
