package velvitro.reader_kotlin.ui.bookshelf.views

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.preferences.PreferencesManager
import app.repository.BookStorage
import app.repository.LocalDataSource
import download.DownloadType
import es.velvitro.digcomp.R
import kotlinx.coroutines.runBlocking
import libraryserver.Loan
import loan.LoanUi
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.koin
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.shownDialog
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.tap
import velvitro.reader_kotlin.ui.until
import velvitro.reader.base.view.AppDatabase
import velvitro.reader.reader.base.view.ReaderViewActivity
import velvitro.reader.search.view.searchResult.SearchResultFragment
import java.io.File

/**
 * Ana's bookshelf screen (BookshelfFragment under VelvitroApp and its Koin) against the library
 * server stand-in: her loans are listed; tapping renew on a loan the library will not renew again
 * shows the app's message for the refusal; returning a loan from its options menu, once confirmed,
 * takes it off the shelf, and only it, and frees the library's copy. A loan whose download control
 * is tapped on the shelf is downloaded where the reader opens it and shown downloaded, also when the shelf is opened again; deleting
 * the download from its options removes the file. A loan downloaded by the shelf itself is
 * downloaded once, and once its end has passed it loses its file when the shelf opens without the
 * library at hand. A loan opened before it is downloaded keeps the book the reader got: the shelf
 * knows its size and shows it downloaded. On the main screen's shelf, a downloaded loan opened from
 * its row starts the reader, and one not on the device opened without the library at hand is told
 * it can't be; no Loading dialog stays up either way. There a loan is downloaded from its row's
 * download control and another cancelled from its progress while the library is slow to send it;
 * that one then reads as not downloaded, with no error, and is downloaded whole again. Web and
 * course loans show no download. An empty shelf's call to action lists the catalogue.
 */
@RunWith(RobolectricTestRunner::class)
class BookshelfScreenTest {

    @get:Rule val standIn = StandInServer(afterwards = ::forgetDatabase)
    private val server get() = standIn.server

    /** Where the books are kept: the first test's app's files (AppDirs keeps the context it first had). */
    private var books: File? = null

    private fun forgetDatabase() {
        // The app's database is a static of the process: the next test's app starts without these loans, nor their books.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        books?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** The book file of [loan] as the library serves it. */
    private fun bookOf(loan: Loan): ByteArray = OkHttpClient().newCall(Request.Builder()
        .url("${server.baseUrl}opac/api/v2/checkouts/${loan.id}/file?key=${loan.downloadKey}").build()).execute().use { it.body!!.bytes() }

    /** The file of record [recordId] where the reader opens it (VelvitroRepository.openRecord). */
    private fun fileOf(recordId: String) = File(koin<BookStorage>().getEntryPath(recordId)).also { books = it.parentFile }

    /** [file] holds the whole [book] and the loan of [recordId] has its size recorded, which the next listing checks. */
    private fun downloaded(file: File, book: ByteArray, recordId: String) = file.length() == book.size.toLong() &&
        runBlocking { koin<LocalDataSource>().getRecordBookInfo(recordId) }?.responseSize == book.size.toLong()

    /** Whether this row shows its loan downloaded. */
    private fun View.showsDownloaded() = findViewById<View>(R.id.ivDownloaded).isShown

    /** The Loading dialogs (BaseActivity's LoadingDialog) come up so far, showing or not. */
    private fun loadingDialogs() = ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.tvMessage) != null && it.findViewById<View>(R.id.progressBar) != null }

    private fun shelfList() = show(BookshelfFragment()).requireView().findViewById<RecyclerView>(R.id.rvList)

    /**
     * Ana borrows record 101 and signs in; she downloads her loans herself (automatic downloads are
     * off in her settings). Her shelf lists the loan, not downloaded: the book as the library serves
     * it, where it goes on the device, and the shelf's list.
     */
    private fun herLoanListedNotDownloaded(): Triple<ByteArray, File, RecyclerView> {
        val loan = server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "101")
        SignedInApp.signIn("ana", "ana-pass")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        val list = shelfList()
        settle { list.row("101") != null }
        assertFalse(list.row("101")!!.showsDownloaded())
        return Triple(bookOf(loan), fileOf("101"), list)
    }

    /**
     * The main screen's Bookshelf tab, tapped, once it lists the loans of [recordIds]: the row of a
     * loan of a record id as the screen's next frame lays it out.
     */
    private fun mainShelf(main: MainScreen, vararg recordIds: String): (String) -> View? {
        main.activity.findViewById<View>(R.id.bookshelf_nav_graph).performClick()
        until("the shelf opens") { main.shown is BookshelfFragment && main.shown!!.view != null }
        val list = main.shown!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        val row = { recordId: String -> list.apply { rootView.layOut() }.row(recordId) }
        until("her loans listed") { recordIds.all { row(it) != null } }
        return row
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
        // She downloads her loans herself: no automatic download's error comes up over her options.
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)

        val shelf = show(BookshelfFragment())
        val list = shelf.requireView().findViewById<RecyclerView>(R.id.rvList)
        settle { list.row("101") != null || list.row("103") != null }
        assertEquals(mapOf("101" to "El jardín de papel", "103" to "Guía de la ciudad"),
            listOf("101", "103").associateWith { list.scrollTo(it).findViewById<TextView>(R.id.listNameTextView).text.toString() })

        // Meanwhile "El jardín de papel" was renewed from her other device: the library allows one renewal.
        server.state.activeLoans("1001").first { it.recordId == "101" }.renewals = 1
        val renew = list.scrollTo("101").findViewById<View>(R.id.renew_load)
        assertTrue(renew.isShown)
        assertEquals(shelf.getString(R.string.STRING_LIBRARY_ITEM_RENEW_LOAN).uppercase(), (renew as TextView).text.toString())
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
        settle { list.row("103") == null && list.row("101") != null && server.state.activeLoans("1001").size == 1 }
        assertEquals(listOf("101"), server.state.activeLoans("1001").map { it.recordId })
        assertTrue(server.state.copies.getValue("103").all { it.free })
        assertEquals(null, list.row("103"))
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun aLoanDownloadedFromTheShelfIsKeptWhereTheReaderOpensItAndItsDownloadDeleted() {
        val (book, file, list) = herLoanListedNotDownloaded()
        list.row("101")!!.findViewById<View>(R.id.download_status).performClick()
        settle(30_000) { downloaded(file, book, "101") && list.row("101")?.showsDownloaded() == true }
        assertTrue(file.readBytes().contentEquals(book))

        // Opened again, the shelf still shows it downloaded; she deletes the download from the row's options.
        val again = shelfList()
        settle { again.row("101")?.showsDownloaded() == true }
        assertTrue(file.readBytes().contentEquals(book))
        again.row("101")!!.findViewById<View>(R.id.grid_options).performClick()
        val delete = again.context.getString(R.string.BOOKSHELF_DELETE_FILE)
        settle { shownDialog()?.shownText(delete) != null }
        shownDialog()!!.tap(delete)
        settle { alertMessage() == again.context.getString(R.string.BOOKSHELF_ALERT_DELETE_FILE) }
        confirmAlert()
        settle { !file.exists() && again.row("101")?.showsDownloaded() == false }
        assertFalse(file.exists())
        assertTrue(again.row("101")!!.findViewById<View>(R.id.download_status).isShown)
    }

    @Test
    fun aLoanOpenedBeforeItIsDownloadedKeepsTheBookTheReaderGotAndTheShelfShowsItDownloaded() {
        val (book, file, list) = herLoanListedNotDownloaded()

        // She opens it without downloading it first: the reader gets the whole book on the device.
        koin<BookshelfViewModel>().openLoanByRecordId("101")
        settle(30_000) { file.length() == book.size.toLong() }

        // The shelf opened again knows the book's size (its info, fetched when listed): the book is kept and shown downloaded.
        val again = shelfList()
        settle { again.row("101")?.showsDownloaded() == true }
        assertTrue(again.row("101")!!.showsDownloaded())
        assertTrue(file.readBytes().contentEquals(book))
    }

    @Test
    fun aDownloadedLoanWhoseEndPassedLosesItsFileWhenTheShelfOpensOffline() {
        // Her loan ends now; the library's clock runs ten minutes behind the device's, so there it is still open.
        server.state.now = { System.currentTimeMillis() - 600_000 }
        val loan = server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "101")
        loan.endTime = System.currentTimeMillis()
        SignedInApp.signIn("ana", "ana-pass")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        val book = bookOf(loan)
        val file = fileOf("101")
        // Her shelf downloads it by itself (automatic downloads, on Wi-Fi); asked for it again once
        // listed, the book on the device stays whole.
        val list = shelfList()
        settle(30_000) { downloaded(file, book, "101") && list.row("101")?.showsDownloaded() == true }
        settle(3_000) { false }
        assertEquals(book.size.toLong(), file.length())
        assertTrue(file.readBytes().contentEquals(book))

        // Without the library at hand, the shelf opened again drops the ended loan and its file.
        server.close()
        val offline = shelfList()
        val empty = offline.context.getString(R.string.BOOKSHELF_EMPTY)
        settle { !file.exists() && offline.rootView.shownText(empty) != null }
        assertFalse(file.exists())
        assertEquals(null, offline.row("101"))
    }

    @Test
    fun aLoanOpenedFromTheMainScreensShelfLeavesNoLoadingDialogWhetherItOpensOrNot() {
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "101")
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "102")
        SignedInApp.signIn("ana", "ana-pass")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        val main = MainScreen()
        val row = mainShelf(main, "101", "102")
        row("102")!!.findViewById<View>(R.id.download_status).performClick()
        until("\"Cuentos del puerto\" downloaded") { row("102")?.showsDownloaded() == true }

        // She opens it from its row: the reader starts on it (what started before set aside).
        while (shadowOf(main.activity).nextStartedActivityForResult != null) Unit
        row("102")!!.performClick()
        var reader: Intent? = null
        until("the reader starts") {
            reader = reader ?: generateSequence { shadowOf(main.activity).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == ReaderViewActivity::class.java.name }
            reader != null
        }
        assertEquals("102", reader!!.getStringExtra("request_open_book_id"))
        // The Loading dialog shown meanwhile is gone.
        until("no Loading dialog up") { loadingDialogs().isNotEmpty() && loadingDialogs().none { it.isShowing } }

        // "El jardín de papel", not on the device, can't be opened without the library at hand.
        server.close()
        row("101")!!.performClick()
        until("the failure told") { alertMessage() != null }
        assertEquals(main.activity.getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE), alertMessage())
        assertTrue(loadingDialogs().none { it.isShowing })
    }

    @Test
    fun onTheMainScreensShelfSheDownloadsALoanFromItsRowAndCancelsAnotherMidDownload() {
        val (loan) = listOf("101", "102").map { server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, it) }
        SignedInApp.signIn("ana", "ana-pass")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        koin<PreferencesManager>().setDownloadType(DownloadType.NEVER)
        val row = mainShelf(MainScreen(), "101", "102")
        fun shown(recordId: String, control: Int) = row(recordId)?.findViewById<View>(control)?.isShown == true
        row("102")!!.findViewById<View>(R.id.download_status).performClick()
        until("\"Cuentos del puerto\" downloaded") { row("102")?.showsDownloaded() == true }

        // The library is slow to send "El jardín de papel" (its answers held): she cancels it while its progress shows.
        synchronized(server.state) {
            row("101")!!.findViewById<View>(R.id.download_status).performClick()
            until("its download under way") { shown("101", R.id.circle_progress) && !shown("101", R.id.download_status) }
            row("101")!!.findViewById<View>(R.id.circle_progress).performClick()
            until("its download cancelled") { shown("101", R.id.download_status) && !shown("101", R.id.circle_progress) }
        }
        settle(2_000) { false }
        // It reads as not downloaded, with no error, and nothing of it is kept; downloaded again, the whole book comes.
        assertFalse(row("101")!!.showsDownloaded() || fileOf("101").exists() || shown("101", R.id.download_error_label))
        assertTrue(row("102")!!.showsDownloaded())
        row("101")!!.findViewById<View>(R.id.download_status).performClick()
        until("\"El jardín de papel\" downloaded") { row("101")?.showsDownloaded() == true && downloaded(fileOf("101"), bookOf(loan), "101") }
    }

    @Test
    fun webAndCourseLoansShowNoDownloadOnTheShelf() {
        listOf("106", "107").forEach { server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, it) }
        SignedInApp.signIn("ana", "ana-pass")
        val row = mainShelf(MainScreen(), "106", "107")
        val download = listOf(R.id.download_status, R.id.circle_progress, R.id.download_label, R.id.ivDownloaded)
        assertEquals(emptyList<Any>(), listOf("106", "107").flatMap { id -> download.filter { row(id)!!.findViewById<View>(it).isShown } })
    }

    @Test
    fun anEmptyShelfsCallToActionListsTheCatalogue() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        main.activity.findViewById<View>(R.id.bookshelf_nav_graph).performClick()
        val browse = main.activity.getString(R.string.BOOKSHELF_CALL_TO_ACTION)
        until("the empty shelf offers the catalogue") { main.shown is BookshelfFragment && main.shown!!.view?.shownText(browse) != null }
        main.shown!!.requireView().tap(browse)
        until("the results list the catalogue's records") { main.shown is SearchResultFragment && main.shown!!.view?.shownText("El jardín de papel") != null }
    }
}
