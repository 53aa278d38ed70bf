package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.adapter.BookshelfAdapter
import es.velvitro.digcomp.R
import loan.LoanUi
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer

/**
 * Patron ana's bookshelf through the app (BookshelfViewModel from its Koin definition): her loans
 * are listed; the renew button extends a loan, past the library's renewal limit it is refused and
 * the loan keeps its date; a returned loan leaves the shelf and the library. Without the library
 * the shelf lists the loans the device keeps.
 */
@RunWith(RobolectricTestRunner::class)
class BookshelfViewModelTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** The loans the shelf lists, in its order. */
    @Suppress("UNCHECKED_CAST")
    private fun BookshelfAdapter.shown(): List<LoanUi> =
        BookshelfAdapter::class.java.getDeclaredField("loans").apply { isAccessible = true }.get(this) as List<LoanUi>

    /**
     * Returns only once viewState is Content, so the adapter is filled before callers read
     * shown().
     */
    private fun openShelf(vararg records: String): BookshelfViewModel {
        val library = server.state.library("1")
        records.forEach { server.state.checkout(library, server.state.patron("1", "1001")!!, it) }
        SignedInApp.signIn("ana", "ana-pass")
        val viewModel = KoinJavaComponent.get<BookshelfViewModel>(BookshelfViewModel::class.java)
        viewModel.loadData()
        waitFor { viewModel.viewState.value is BookshelfViewModel.ViewState.Content }
        return viewModel
    }

    @Test
    fun herLoansAreListedAndOneIsRenewedAndAnotherReturned() {
        val viewModel = openShelf("101", "103")
        val shelf = viewModel.getAdapter()
        // Compared as sets, because the shelf's order is not what this asserts.
        assertEquals(setOf("101", "103"), shelf.shown().map { it.recordId }.toSet())

        val renewed = shelf.shown().first { it.recordId == "101" }
        shelf.getOnRenewClick()!!(renewed)
        // Waits for either outcome, so a refusal fails the assertion below rather than the wait.
        waitFor { viewModel.showToastMessage.value != null || viewModel.showErrorRenewLoan.value != null }
        assertEquals(R.string.BOOKSHELF_TOAST_LOAN_EXTENDED, viewModel.showToastMessage.value?.peekContent())
        val loan = server.state.activeLoans("1001").first { it.recordId == "101" }
        assertEquals(1, loan.renewals)
        assertEquals(loan.endTime, shelf.shown().first { it.recordId == "101" }.endDate)

        viewModel.returnLoan(shelf.shown().first { it.recordId == "103" })
        // itemCount reaching 1 marks the adapter having dropped the returned loan.
        waitFor { shelf.itemCount == 1 }
        assertEquals(listOf("101"), shelf.shown().map { it.recordId })
        assertEquals(listOf("101"), server.state.activeLoans("1001").map { it.recordId })
    }

    @Test
    fun aRenewalPastTheLimitIsRefusedAndTheLoanKeepsItsDate() {
        val viewModel = openShelf("101")
        // The library allows one renewal, already used.
        val loan = server.state.activeLoans("1001").single()
        loan.renewals = 1
        val shelf = viewModel.getAdapter()
        val shown = shelf.shown().single()

        shelf.getOnRenewClick()!!(shown)
        waitFor { viewModel.showErrorRenewLoan.value != null || viewModel.showToastMessage.value != null }
        assertNotNull(viewModel.showErrorRenewLoan.value)
        // A refusal raises only the error, never the extended toast.
        assertTrue(viewModel.showToastMessage.value == null)
        assertEquals(shown.endDate, shelf.shown().single().endDate)
        assertEquals(1, loan.renewals)
    }

    @Test
    fun withoutTheLibraryTheShelfStillListsTheLoansKeptOnTheDevice() {
        openShelf("101", "103")
        // Closed after a load that succeeded, so the device has the two loans kept from it.
        server.close()

        val offline = KoinJavaComponent.get<BookshelfViewModel>(BookshelfViewModel::class.java)
        offline.loadData()
        waitFor { offline.viewState.value is BookshelfViewModel.ViewState.Content }
        // Content is compared by equality; its argument is false on this load without the library.
        assertEquals(BookshelfViewModel.ViewState.Content(false), offline.viewState.value)
        assertEquals(setOf("101", "103"), offline.getAdapter().shown().map { it.recordId }.toSet())
    }
}
