package velvitro.reader_kotlin.ui.holds.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.holds.domain.HoldItem
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.until

/**
 * Ana's holds screen (HoldsFragment under VelvitroApp and its Koin) against the library server
 * stand-in: the hold she waits on is listed; its delete button asks, and once confirmed the hold
 * leaves the library's line and the screen, which, with no hold left, shows its empty state.
 */
@RunWith(RobolectricTestRunner::class)
class HoldsScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private fun RecyclerView.row(recordId: String): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { (it.tag as? HoldItem)?.recordId == recordId }

    @Test
    fun aHoldCancelledFromItsRowLeavesTheScreenAndTheLine() {
        val library = server.state.library("1")
        // Luis has the only copy of "El jardín de papel", so Ana waits in line for it.
        server.state.checkout(library, server.state.patron("1", "1002")!!, "101")
        server.state.placeHold(library, server.state.patron("1", "1001")!!, "101")
        SignedInApp.signIn("ana", "ana-pass")

        val screen = show(HoldsFragment())
        val list = screen.requireView().findViewById<RecyclerView>(R.id.hold_recycler_view)
        until("the hold's row shown") { list.row("101") != null }
        assertEquals("El jardín de papel", list.row("101")!!.findViewById<android.widget.TextView>(R.id.title).text.toString())

        list.row("101")!!.findViewById<View>(R.id.options_button).performClick()
        until("the cancel-hold alert shown") { alertMessage() == screen.getString(R.string.HOLDS_CANCEL_HOLD_ALERT) }
        confirmAlert()
        // Her only hold gone, the screen shows its empty state.
        val empty = screen.getString(R.string.STRING_HOLD_LABEL_EMPTY)
        settle { server.state.activeHolds("1001").isEmpty() && screen.requireView().shownText(empty) != null }
        assertEquals(emptyList<Any>(), server.state.activeHolds("1001"))
        assertNotNull(screen.requireView().shownText(empty))
        assertNotEquals(true, list.row("101")?.isShown)
    }

    @Test
    fun aHoldWhoseCopyIsKeptForHerOffersToBorrowIt() {
        val library = server.state.library("1")
        // Luis returns the only copy of "El jardín de papel", which is then kept for Ana.
        val loan = server.state.checkout(library, server.state.patron("1", "1002")!!, "101")
        server.state.placeHold(library, server.state.patron("1", "1001")!!, "101")
        server.state.returnLoan(loan)
        SignedInApp.signIn("ana", "ana-pass")

        val list = show(HoldsFragment()).requireView().findViewById<RecyclerView>(R.id.hold_recycler_view)
        until("the hold's row shown") { list.row("101") != null }
        assertTrue(list.row("101")!!.findViewById<View>(R.id.main_action_button).isShown)
    }
}
