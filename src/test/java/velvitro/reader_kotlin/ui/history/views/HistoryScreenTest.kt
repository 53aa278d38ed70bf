/*
 * Drives the history screen of the signed-in app. Before each test, patron 1001 has checked out
 * and returned record 101, with a stored reading progress of 0.5, and HistoryFragment is then
 * opened from the More tab. The tests cover a listed row, a certificate download from a finished
 * course's options, and the Excel export request together with a second ask for it.
 */
package velvitro.reader_kotlin.ui.history.views

import android.app.DownloadManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import velvitro.reader.base.view.AppDatabase
import com.google.gson.JsonObject
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.shownDialog
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap

/**
 * Ana's loan history (HistoryFragment, opened from the More tab of the main screen, under
 * VelvitroApp and its Koin) against the library server stand-in: she borrowed "El jardín de
 * papel", read half of it and gave it back. A course she finished has its certificate.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {

    /**
     * forgetDatabase is handed to the rule as its afterwards step.
     */
    @get:Rule val standIn = StandInServer(afterwards = ::forgetDatabase)
    private val server get() = standIn.server

    @Before
    fun start() {
        val library = server.state.library("1")
        server.state.returnLoan(server.state.checkout(library, server.state.patron("1", "1001")!!, "101"))
        // Progress is keyed by library, patron and record; 0.5 here is what the row shows as 50
        // below.
        server.state.lastReadings[Triple("1", "1001", "101")] = JsonObject().apply { addProperty("progress", 0.5) }
        SignedInApp.signIn("ana", "ana-pass")
    }

    private fun forgetDatabase() {
        // The app's database is a static of the process: the next test's app starts without what this one kept.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Returns the main screen as well as the fragment, since some tests need its activity for
     * strings, menus and system services.
     */
    private fun openHistory(): Pair<MainScreen, HistoryFragment> {
        val main = MainScreen()
        return main to main.openFromMore(R.string.HISTORY_TITLE, HistoryFragment::class.java)
    }

    /**
     * Looks only among attached child views, so it returns null until the row is laid out on
     * screen.
     */
    private fun RecyclerView.row(title: String): View? = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }

    @Test
    fun theReturnedLoanIsListedWithHowFarSheReadAndCanBeBorrowedAgain() {
        val (_, screen) = openHistory()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.history_recycler_view)
        until("the returned loan is listed") { list.row("El jardín de papel") != null }

        val row = list.row("El jardín de papel")!!
        assertEquals("Clara Núñez", row.findViewById<TextView>(R.id.author).text.toString())
        val progress = row.findViewById<ProgressBar>(R.id.progress_bar)
        assertTrue(progress.isShown)
        assertEquals(50, progress.progress)
        // Its one copy is free again: the row offers it, rather than saying it is not available.
        assertTrue(row.findViewById<View>(R.id.main_action_button).isShown)
        assertFalse(row.findViewById<View>(R.id.label_not_available).isShown)
    }

    @Test
    fun aCourseSheFinishedHasItsCertificateDownloadedFromItsRow() {
        // Record 107 is checked out, returned and given progress 1.0, a finished course.
        server.state.returnLoan(server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "107"))
        server.state.lastReadings[Triple("1", "1001", "107")] = JsonObject().apply { addProperty("progress", 1.0) }
        val (main, screen) = openHistory()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.history_recycler_view)
        until("the course is listed") { list.row("Curso de atención al público") != null }

        list.row("Curso de atención al público")!!.findViewById<View>(R.id.options_button).performClick()
        val certificate = main.activity.getString(R.string.BUTTON_DOWNLOAD_CERTIFICATE)
        // The options open as a dialog, and the certificate action is found by its text.
        until("its options offer the certificate") { shownDialog()?.shownText(certificate) != null }
        shownDialog()!!.tap(certificate)
        val downloads = shadowOf(main.activity.getSystemService(DownloadManager::class.java))
        // The download is requested from Android's DownloadManager, whose Robolectric shadow
        // counts the requests.
        until("the certificate is downloading") { downloads.requestCount == 1 }
        // Fetches the requested URI directly and checks that the body begins with the PDF
        // signature, so the request's address serves a PDF.
        val pdf = OkHttpClient().newCall(Request.Builder().url(shadowOf(downloads.getRequest(0)).uri.toString()).build()).execute().use { it.body!!.string() }
        assertTrue(pdf.startsWith("%PDF"))
    }

    @Test
    fun theExcelReportIsAskedForOnceAndAskingAgainTellsHerItIsOnItsWay() {
        val (main, screen) = openHistory()
        val toolbar = screen.requireView().findViewById<Toolbar>(R.id.toolbar)
        // Waits for the export action to be visible before clicking it.
        until("the export action shows") { toolbar.menu.findItem(R.id.action_export)?.isVisible == true }

        // One full ask: menu, Excel option, then confirmation. It runs twice so that the second
        // pass meets the already-asked state.
        fun askForExcel() {
            shadowOf(main.activity).clickMenuItem(R.id.action_export)
            val excel = main.activity.getString(R.string.EXPORT_HISTORY_EXCEL)
            until("the export options show") { shownDialog()?.shownText(excel) != null }
            shownDialog()!!.tap(excel)
            until("she is asked to confirm") { alertMessage() == main.activity.getString(R.string.CHECKOUTS_HISTORY_ASK_FOR_FILE) }
            confirmAlert()
        }

        askForExcel()
        until("the library has the request") { server.state.historyReports.isNotEmpty() }
        // The server holds one xlsx request for patron 1001.
        assertEquals(listOf("1001" to "xlsx"), server.state.historyReports)

        askForExcel()
        // The second ask ends on the already-asked message, and the server list stays at one
        // entry, so no second request reached it.
        until("she is told it was already asked for") { alertMessage() == main.activity.getString(R.string.CHECKOUTS_HISTORY_FILE_ALREADY_ASKED) }
        assertEquals(listOf("1001" to "xlsx"), server.state.historyReports)
    }
}
