package velvitro.reader.reader.base.view

import account.UserDataHost
import analytics3.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.os.Environment
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import androidx.lifecycle.lifecycleScope
import app.openresource.OpenResourceManager
import app.pdf.PdfReaderPresenter
import app.bookshelf.adapter.BookshelfAdapter
import app.epub.EpubBookSource
import app.reader.bridge.JavascriptBridge
import app.repository.LocalDataSource
import app.util.AppDirs
import velvitro.reader.base.view.AppDatabase
import download.BookDownloadManager
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import loan.LoanUi
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import pdfviewer.ui.PdfViewLayout
import reader.readium.ReadiumReaderView
import reader.view.ReaderFragment
import social.waitFor
import statistics.SendPendingStatisticsUseCase
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.VelvitroApp
import velvitro.reader_kotlin.koin
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.bookshelf.views.BookshelfFragment
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.careerplan.CareerPlanFragment
import velvitro.reader_kotlin.ui.careerplan.CurrentCareerPlanFragment
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.statistics.views.StatisticsFragment
import java.io.File
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

/**
 * Ana's downloaded EPUB loan opened from her bookshelf, as the app does it: the loan's open action
 * (BookshelfViewModel) hands the record to OpenResourceManager on the main screen, which starts
 * ReaderViewActivity; that reader opens the book file in the EPUB presenter (EpubBookSource): its
 * chapter list is read, the page is pointed at the book's folder, its first chapter is served to the reader's web view (decrypted), the
 * position the page reports is kept for the next opening and sent to the library, and closing leaves the download in place
 * and ends the reading session, which the app sends to the library once on reconnecting and her statistics then count;
 * read to its end (its reading percentage worked out from the chapters' shares), the book counts in her career plan.
 * Readium's page script does not run under Robolectric: the web view's client and script bridge are
 * called here as the page would call them.
 * Her PDF loan opened from the main screen's shelf opens in the PDF view (PdfViewLayout), whose
 * presenter goes on to pdfium; pdfium's native libraries don't load in the test JVM, so no page shows.
 */
private const val SAX_FACTORY = "javax.xml.parsers.SAXParserFactory"

@RunWith(RobolectricTestRunner::class)
class ReaderViewActivityTest {

    @get:Rule val standIn = StandInServer(afterwards = ::forgetDatabase)
    private val server get() = standIn.server

    /**
     * Android's default SAX parser (Expat) reports namespaces, which the NCX table parser
     * (toc.NcxTocParser, android.sax) matches on; the JVM's default one does not. While this test
     * runs, the default factory is the JVM's own, set to report them as a device's does.
     */
    class DeviceSaxParserFactory : SAXParserFactory() {
        private val jvm = SAXParserFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null)
            .apply { isNamespaceAware = true }
        override fun newSAXParser(): SAXParser = jvm.newSAXParser()
        override fun setFeature(name: String, value: Boolean) = jvm.setFeature(name, value)
        override fun getFeature(name: String) = jvm.getFeature(name)
    }

    @Before
    fun deviceSax() {
        System.setProperty(SAX_FACTORY, DeviceSaxParserFactory::class.java.name)
    }

    // The app's database and book folder outlive the test's app: the next test's device starts without this one's loan.
    @After
    fun stop() {
        System.clearProperty(SAX_FACTORY)
        listOf("102", "103").forEach { File(AppDirs.getFullBookDir(), it).delete() }
    }

    private fun forgetDatabase() {
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun BookshelfAdapter.shown(): List<LoanUi> =
        BookshelfAdapter::class.java.getDeclaredField("loans").apply { isAccessible = true }.get(this) as List<LoanUi>

    /** Calls the page's script bridge on a thread of its own, as the web view calls it. */
    private fun fromPage(call: () -> Unit) {
        var bridgeError: Throwable? = null
        Thread {
            try {
                call()
            } catch (t: Throwable) {
                bridgeError = t
            }
        }.apply { start() }.join()
        assertEquals(null, bridgeError?.stackTraceToString())
    }

    /** The page's report that the reader stands on [page] (of ten) of chapter [chapter], made as the web view makes it. */
    private fun report(bridge: JavascriptBridge, page: Int, chapter: Int = 2) = fromPage {
        bridge.eventPaginationChangeEvent(
            """{"idref":"ch$chapter","cfiRef":"Chapter $chapter","href":"chapter$chapter.xhtml","spineItemIndex":${chapter - 1},"spineItemPageIndex":$page,"spineItemPageCount":10}""",
            """{"contentCFI":"/4/2/1:$page"}""", """{"contentCFI":"/4/2/1:9"}""", "/4/2/1:$page")
    }

    @Test
    fun aDownloadedEpubLoanOpensInTheReaderAtItsFirstChapterKeepsItsPositionAndSendsItsReadingSessionOnce() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "102")
        SignedInApp.signIn("ana", "ana-pass")
        val shelf = koin<BookshelfViewModel>()
        shelf.loadData()
        waitFor { shelf.viewState.value is BookshelfViewModel.ViewState.Content }
        // Listing the shelf downloads the book.
        val size = server.state.files.getValue("102").bytes.size.toLong()
        val book = File(AppDirs.getFullBookDir(), "102")
        waitFor(20_000) { book.length() == size && runBlocking { koin<LocalDataSource>().getRecordBookInfo("102") }?.responseSize == size }
        assertEquals(size, book.length())

        // The bookshelf screen renders the open action, as BookshelfFragment does, with an OpenResourceManager on the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val states = ArrayList<BookshelfViewModel.ViewState>()
        @Suppress("DEPRECATION")
        val screen = main.lifecycleScope.launchWhenStarted {
            shelf.viewState.collect { state ->
                states.add(state)
                if (state is BookshelfViewModel.ViewState.ActionOpenRecord) {
                    state.loanRecord.getContentIfNotHandled()?.let {
                        OpenResourceManager(main, koin<AnalyticsTracker>()).openRecord(it, state.forceNubePlayer == true)
                    }
                }
            }
        }
        shelf.getAdapter().getOnReadClick()!!(shelf.getAdapter().shown().single())
        var started: IntentForResult? = null
        waitFor {
            generateSequence { shadowOf(main).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == ReaderViewActivity::class.java.name }
                ?.also { started = it } != null
        }
        screen.cancel()
        assertTrue("shelf states $states, error ${shelf.showErrorDialog.value?.peekContent()}", started != null)
        assertEquals(6, started!!.requestCode)
        val intent = started!!.intent
        assertEquals(ReaderViewActivity::class.java.name, intent.component!!.className)
        assertEquals(book.absolutePath, intent.getStringExtra("request_open_book_path"))
        assertEquals("102", intent.getStringExtra("request_open_book_id"))
        assertFalse(intent.getBooleanExtra("request_open_free_book", true))
        // The book is on the device: the reader does not stream it.
        assertFalse(intent.getBooleanExtra("request_open_streaming", true))

        val reader = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        waitFor { reader.repository.renderer?.spineItems?.isNotEmpty() == true }
        val source = reader.repository.renderer as EpubBookSource
        assertEquals(listOf("Chapter 1", "Chapter 2", "Chapter 3"), source.spineItems.map { it.title })
        assertEquals("chapter1.xhtml", source.spineItems[0].href)
        // The page is given the book's folder, and no chapter to go to on its first opening.
        val view = (reader.readerFragment as ReaderFragment).readerView as ReadiumReaderView
        val presenter = ReadiumReaderView::class.java.getDeclaredField("presenter").apply { isAccessible = true }
            .get(view) as app.reader.epub.ReaderPresenter
        val folder = "file:///android_asset/cloud-reader-lite/index.html?epub=file://" + AppDirs.getFullBookDir().absolutePath + "/102"
        assertEquals(folder, reader.loadedPage())

        // The web view asks for the first chapter as Readium does, under the book's folder.
        val web = reader.findViewById<WebView>(R.id.webview_readium)
        val url = "file://" + AppDirs.getFullBookDir().absolutePath + "/102/OEBPS/chapter1.xhtml"
        val page = shadowOf(web).webViewClient.shouldInterceptRequest(web, url)
        val text = page!!.data.bufferedReader().readText()
        assertTrue(text, text.contains("<h1>Chapter 1</h1><p>El faro.</p>"))

        // The page is ready and gives the book's spine: the chapters' shares of the book are kept.
        val bridge = shadowOf(web).getJavascriptInterface("Android") as JavascriptBridge
        bridge.eventReadiumIsReady()
        shadowOf(Looper.getMainLooper()).idle()
        fromPage { bridge.providerSpineItems((1..3).joinToString(",", "[", "]") { """{"idref":"ch$it","href":"chapter$it.xhtml"}""" }) }
        // The page reports where the reader stands (second chapter); the next opening goes there.
        report(bridge, 0)
        val positions = BookDownloadManager(RuntimeEnvironment.getApplication())
        waitFor { positions.getRecord("102")?.chapter == "ch2" }
        assertEquals("ch2", positions.getRecord("102")?.chapter)
        assertEquals("/4/2/1:0", positions.getRecord("102").position)
        // It is sent to the library (/lastReadings/v3), for her other devices to open the book there.
        val kept = Triple("1", "1001", "102")
        waitFor { server.state.lastReadings[kept]?.get("hRef")?.asString == "ch2" }
        assertEquals("ch2", server.state.lastReadings[kept]?.get("hRef")?.asString)
        assertEquals("/4/2/1:0", server.state.lastReadings.getValue(kept).get("locationCfi").asString)
        assertEquals(folder + """&goto={"idref":"ch2","elementCfi":"/4/2/1:0"}""", presenter.readerUrl)
        // She reads on to the last page of the last chapter (a second later), then Back closes the
        // reader; the downloaded book stays on the device.
        Thread.sleep(1_100)
        report(bridge, 9, chapter = 3)
        reader.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        assertTrue(reader.isFinishing)
        assertTrue(book.exists())

        // Closing ended her reading session, kept for her loan's checkout.
        val pending = { runBlocking { koin<LocalDataSource>().getStatisticsEvents() } }
        waitFor { pending().singleOrNull()?.isClosed == true }
        val loan = server.state.loans.single { it.recordId == "102" }.id.toString()
        assertEquals(listOf(Triple(loan, true, true)), pending().map { Triple(it.checkOutId, it.isClosed, it.dateClose > it.dateOpen) })

        // Back online, the app sends it, once: a later reconnection finds nothing left to send.
        val sessions = { server.state.statistics.filter { it.first == "1001" }.map { it.second.get("checkoutId").asString } }
        (RuntimeEnvironment.getApplication() as VelvitroApp).onConnected(1)
        waitFor { sessions().isNotEmpty() && pending().isEmpty() }
        runBlocking { koin<SendPendingStatisticsUseCase>()().collect() }
        assertEquals(listOf(loan), sessions())
        assertEquals(emptyList<Any>(), pending())

        // Her statistics screen counts the title.
        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StatisticsFragment()).commitNow()
        val root = host.findViewById<View>(R.id.view_pager).rootView
        host.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitFor { root.layOut(); host.findViewById<TextView>(R.id.tvTotal)?.text?.toString() == "1" }
        assertEquals("1", host.findViewById<TextView>(R.id.tvTotal).text.toString())

        // Her career plan counts the book read to its end: one of the four titles of its second skill.
        val plan = MainScreen().openFromMore(R.string.CAREER_PLANS_TITLE, CareerPlanFragment::class.java)
        val current = {
            plan.requireView().rootView.layOut()
            plan.childFragmentManager.fragments.filterIsInstance<CurrentCareerPlanFragment>().firstOrNull()?.takeIf { it.view != null }?.binding
        }
        waitFor { current()?.skillDetailView?.skillDetailTitle?.text?.isNotEmpty() == true }
        current()!!.viewPager.currentItem = 1
        waitFor { current()!!.skillDetailView.skillDetailTitle.text.toString() == "Lo más leído" && current()!!.skillDetailView.skillProgress.percentage == 25f }
        assertEquals(server.state.statistics.map { it.second.get("readingPercentage") }.toString(), 25f, current()!!.skillDetailView.skillProgress.percentage)
    }

    /**
     * Ana borrows [record] and signs in on a device with room for it: the reader's intent as her
     * shelf row starts it, from the main screen's Bookshelf tab once the loan is downloaded.
     */
    private fun openFromShelf(record: String): Intent {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, record)
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        main.activity.findViewById<View>(R.id.bookshelf_nav_graph).performClick()
        until("the shelf opens") { main.shown is BookshelfFragment && main.shown!!.view != null }
        val list = main.shown!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        fun row() = list.apply { rootView.layOut() }.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { (it.tag as? LoanUi)?.recordId == record } }
        until("her loan downloaded") { row()?.findViewById<View>(R.id.ivDownloaded)?.isShown == true }
        row()!!.performClick()
        var intent: Intent? = null
        until("the reader starts") {
            intent = intent ?: generateSequence { shadowOf(main.activity).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == ReaderViewActivity::class.java.name }
            intent != null
        }
        return intent!!
    }

    /** The address the reader's web view loaded, once it has loaded one. */
    private fun ReaderViewActivity.loadedPage(): String {
        val web = shadowOf(findViewById<WebView>(R.id.webview_readium))
        until("the reader loads its page") { web.lastLoadedUrl != null }
        return web.lastLoadedUrl
    }

    @Test
    fun anEpubLoanOpenedFromTheShelfLoadsItsFirstChapterTurnsPagesWithTapsAndReopensWhereSheLeftIt() {
        val intent = openFromShelf("102")

        // Opened for the first time, with no pause: the web view loads the reader's page on the book's folder, at its start.
        val reader = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        val folder = "file:///android_asset/cloud-reader-lite/index.html?epub=file://" + AppDirs.getFullBookDir().absolutePath + "/102"
        assertEquals(folder, reader.loadedPage())
        // The page fills the screen above the reader's bar.
        val root = reader.window.decorView.apply { layOut() }
        val page = reader.findViewById<View>(R.id.container_reader_item)
        assertTrue("${page.height} of ${root.height}", page.height > root.height * 3 / 4 && page.bottom <= reader.findViewById<View>(R.id.nav_bar).top)
        // The page is ready, gives the spine and stands on the second of ten pages of chapter 2; the cover slides away.
        val web = reader.findViewById<WebView>(R.id.webview_readium)
        val bridge = shadowOf(web).getJavascriptInterface("Android") as JavascriptBridge
        bridge.eventReadiumIsReady()
        fromPage { bridge.providerSpineItems((1..3).joinToString(",", "[", "]") { """{"idref":"ch$it","href":"chapter$it.xhtml"}""" }) }
        report(bridge, 1)
        until("the cover slides away") { !reader.findViewById<View>(R.id.cover_image).isShown }

        // A tap on the page's right third turns to the next page, one on its left third back.
        fun tap(x: Float, script: String) {
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { web.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, 200f, 0)) }
            until("the page is asked to $script") { shadowOf(web).lastEvaluatedJavascript?.contains(script) == true }
        }
        val width = reader.resources.displayMetrics.widthPixels
        tap(width * 0.9f, "scrollToNextPage(")
        tap(width * 0.1f, "scrollToPrevPage(")

        // Closed and opened again, the page loads where she left it.
        reader.onBackPressed()
        val again = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        assertEquals(folder + """&goto={"idref":"ch2","elementCfi":"/4/2/1:1"}""", again.loadedPage())
    }

    @Test
    fun aDownloadedPdfLoanOpenedFromTheShelfOpensInThePdfView() {
        // The shelf downloads "Guía de la ciudad"; she opens it from its row.
        val intent = openFromShelf("103")

        val reader = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        until("the book is opened") { reader.repository.renderer != null }
        val view = (reader.readerFragment as ReaderFragment).readerView
        assertTrue("$view", view is PdfViewLayout)
        val pdf = PdfViewLayout::class.java.getDeclaredField("pdfReaderPresenter").apply { isAccessible = true }.get(view)
        // With no pause, its presenter takes the downloaded file on to pdfium.
        val file = PdfReaderPresenter::class.java.getDeclaredField("currentFile").apply { isAccessible = true }
        until("the PDF's file is opened") { file.get(pdf) == File(AppDirs.getFullBookDir(), "103") }
        // Not the EPUB reader's "The book could not be opened".
        val failed = reader.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_OPEN_BOOK)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == failed })
        assertTrue(File(AppDirs.getFullBookDir(), "103").exists())
    }
}
