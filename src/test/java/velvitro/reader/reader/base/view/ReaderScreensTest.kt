package velvitro.reader.reader.base.view

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.annotations.AnnotationsFragment
import app.annotations.BookmarksFragment
import app.eltaro.EltaRoDao
import app.reader.bridge.JavascriptBridge
import app.reader.settings2.ReaderTheme
import app.reader.settings2.TextSize
import app.util.AppDirs
import es.velvitro.digcomp.R
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.google.gson.JsonObject
import reader.readium.ReadiumReaderView
import velvitro.reader.base.view.AppDatabase
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowTextToSpeech
import reader.ReaderSettingsDialog
import reader.search.view.SearchWordFragment
import reader.view.ReaderFragment
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.pictured
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import app.repository.LocalDataSource
import download.BookDownloadManager
import java.io.File
import java.time.Duration
import java.net.URLDecoder
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.annotation2.RecordDao
import app.reader.dictionary.DefinitionFragment
import app.userlists.OptionsBottomSheet
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedTextView
import java.util.Locale

/**
 * The screens of an open book, driven as Ana uses them in ReaderViewActivity on her downloaded
 * loan of record 102 (three chapters: "El faro.", "La barca.", "La red."): the buttons of the
 * reader's bar open the settings sheet, the contents/bookmarks/notes screen, the search screen and
 * the read-aloud player, and its menu marks the page (the bookmark is sent to the library).
 * Readium's page script does not run under Robolectric: what the reader asks of the page is read
 * from the web view's scripts, and the page's answers are given through the script bridge, as
 * ReaderViewActivityTest does.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderScreensTest {

    private lateinit var server: LibraryServer
    private val saxFactory = "javax.xml.parsers.SAXParserFactory"

    @Before
    fun start() {
        System.setProperty(saxFactory, ReaderViewActivityTest.DeviceSaxParserFactory::class.java.name)
        // Each test starts on a fresh device: nothing stored (the app's database is a static of the
        // process) and no book downloaded (the files of an earlier test's app would pass for this one's).
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppDirs.getFullBookDir().listFiles()?.forEach { it.deleteRecursively() }
        server = SignedInApp.startServer()
    }

    @After
    fun stop() {
        System.clearProperty(saxFactory)
        stopKoin()
        server.close()
    }

    private inline fun <reified T> koin(): T = KoinJavaComponent.get(T::class.java)

    /** Ana borrows record 102 and her shelf downloads it; the intent the shelf opens it with. */
    private fun downloadedBook(): Intent {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "102")
        SignedInApp.signIn("ana", "ana-pass")
        val shelf = koin<BookshelfViewModel>()
        shelf.loadData()
        val size = server.state.files.getValue("102").bytes.size.toLong()
        val book = File(AppDirs.getFullBookDir(), "102")
        waitFor(20_000) { book.length() == size && runBlocking { koin<LocalDataSource>().getRecordBookInfo("102") }?.responseSize == size }
        return Intent(RuntimeEnvironment.getApplication(), ReaderViewActivity::class.java)
            .putExtra("request_open_book_path", book.absolutePath)
            .putExtra("request_open_book_id", "102")
            .putExtra("request_open_free_book", false)
            .putExtra("request_open_streaming", false)
    }

    /**
     * The reader open on the book, the page having reported Readium ready; with [settle] the
     * reader has also taken that report in (set the page up).
     */
    private fun open(intent: Intent, settle: Boolean = true): ReaderViewActivity {
        val reader = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        waitFor { reader.repository.renderer?.spineItems?.isNotEmpty() == true }
        assertEquals(3, reader.repository.renderer.spineItems.size)
        // The page lists the book's spine, then reports Readium ready.
        val spine = (1..3).joinToString(",") { """{"idref":"ch$it","href":"chapter$it.xhtml","cfi":"","index":${it - 1},"title":"","hrefs":[]}""" }
        fromPage { reader.bridge().providerSpineItems("[$spine]") }
        reader.bridge().eventReadiumIsReady()
        if (settle) waitFor { reader.page().readingTheme != null }
        return reader
    }

    private fun ReaderViewActivity.page() = readerFragment as ReaderFragment

    /** A call of the page's script on the web view's own thread, awaited. */
    private fun fromPage(call: () -> Unit) {
        var error: Throwable? = null
        val thread = Thread { try { call() } catch (t: Throwable) { error = t } }.apply { start() }
        waitFor { !thread.isAlive }
        error?.let { throw AssertionError("page call failed", it) }
    }

    private fun ReaderViewActivity.web() = findViewById<WebView>(R.id.webview_readium)
    private fun ReaderViewActivity.bridge() = shadowOf(web()).getJavascriptInterface("Android") as JavascriptBridge

    /**
     * Runs the main looper one task at a time (moving its clock to the next task when none is
     * due) and gives back the scripts the reader's web view evaluated meanwhile, until one matches.
     */
    private fun ReaderViewActivity.scriptsUntil(match: (String) -> Boolean): List<String> {
        val looper = shadowOf(Looper.getMainLooper())
        val web = shadowOf(web())
        val seen = ArrayList<String>()
        repeat(3000) {
            val last = web.lastEvaluatedJavascript
            if (last != null && seen.lastOrNull() !== last) seen.add(last)
            if (last != null && match(last)) return seen
            if (!looper.isIdle) looper.runOneTask()
            else {
                // Only the clock moves up to the next task, which the next turn runs on its own.
                val wait = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
                if (wait > 0) ShadowSystemClock.advanceBy(Duration.ofMillis(wait))
            }
            Thread.sleep(1)
        }
        return seen
    }

    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    @Test
    fun aFontSizeAndThemeChosenInTheReaderSettingsAreKeptAndAppliedWhenTheBookOpensAgain() {
        val intent = downloadedBook()
        val reader = open(intent)

        // The bar's "Aa" button opens the settings sheet; its text page raises the font size.
        reader.window.decorView.control(R.string.READER_SETTINGS_TEXT).performClick()
        waitFor { reader.supportFragmentManager.fragments.any { it is ReaderSettingsDialog } }
        val sheet = reader.supportFragmentManager.fragments.filterIsInstance<ReaderSettingsDialog>().single()
        waitFor { sheet.dialog?.findViewById<View>(R.id.font_up) != null }
        sheet.requireDialog().findViewById<View>(R.id.font_up).performClick()
        // Its page tab holds the background colours: sepia.
        sheet.requireDialog().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        waitFor { sheet.dialog?.findViewById<View>(R.id.buttonC) != null }
        sheet.requireDialog().findViewById<View>(R.id.buttonC).performClick()

        val kept = koin<EltaRoDao>().findByRecordId("102")
        assertEquals(TextSize.TS_EXTRA_LARGE, kept.textSize)
        assertEquals(ReaderTheme.SEPIA_THEME, kept.themes)
        sheet.dismiss()
        reader.onBackPressed()
        assertTrue(reader.isFinishing)

        // Opened again, the book's page is set up with the larger letters on the sepia background.
        val again = open(intent, settle = false)
        val scripts = again.scriptsUntil { it.contains("fontSize") && it.contains("style.background") }
        val setUp = scripts.last()
        val size = RuntimeEnvironment.getApplication().resources.getIntArray(R.array.text_size)[TextSize.TS_EXTRA_LARGE.numVal]
        assertTrue(scripts.toString(), setUp.contains("fontSize : \"$size\""))
        val sepia = ReaderTheme.SEPIA_THEME.getBkgHtml(again)
        assertTrue(sepia != ReaderTheme.WHITE_THEME.getBkgHtml(again))
        assertTrue(setUp, setUp.contains("style.background = \"$sepia\""))
    }

    @Test
    fun aChapterPickedInTheTableOfContentsOpensInTheReader() {
        val reader = open(downloadedBook())

        // The bar's contents button shows the contents / bookmarks / notes screen at its index,
        // in the book's colours, the screen turning as before.
        val orientation = reader.requestedOrientation
        reader.window.decorView.control(R.string.READER_INDEX).performClick()
        waitFor { reader.findViewById<ListView>(R.id.lstNavItems)?.adapter?.count == 3 }
        assertEquals(orientation, reader.requestedOrientation)
        val chapters = reader.findViewById<ListView>(R.id.lstNavItems)
        val second = chapters.adapter.getView(1, null, chapters)
        assertTrue(texts(second).toString(), texts(second).contains("Chapter 2"))
        chapters.performItemClick(second, 1, chapters.adapter.getItemId(1))

        val scripts = reader.scriptsUntil { it.contains("openContentUrl") }
        assertTrue(scripts.toString(), scripts.last().contains("ReadiumSDK.reader.openContentUrl(\"chapter2.xhtml\")"))
        val contents = reader.supportFragmentManager.fragments.filterIsInstance<AnnotationsFragment>().single()
        assertTrue(contents.isHidden)
        assertTrue(reader.page().isVisible)
    }

    @Test
    fun onAFreshDeviceTheBookOpensWhereTheLibraryKeptHerLastPosition() {
        // Ana read up to the third chapter on her other device, which sent the position to the library.
        server.state.lastReadings[Triple("1", "1001", "102")] = JsonObject().apply {
            addProperty("id", "7"); addProperty("userId", "1001"); addProperty("libraryId", "municipal-app")
            addProperty("bookId", "102"); addProperty("hRef", "ch3"); addProperty("locationCfi", "/4/2/3:0")
            addProperty("progress", 0.8); addProperty("dateLastRead", System.currentTimeMillis()); addProperty("contextReadingPoint", "La red.")
        }
        // This device keeps nothing of hers (a fresh database): her shelf lists and downloads the loan.
        val reader = open(downloadedBook())

        val web = shadowOf(reader.web())
        waitFor { web.lastLoadedUrl != null }
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.endsWith("""&goto={"idref":"ch3","elementCfi":"/4/2/3:0"}"""))
    }

    @Test
    fun aChapterThatCannotBeReadFromTheDownloadIsToldAndAcceptingRemovesTheBook() {
        val intent = downloadedBook()
        // The download is damaged where the second chapter's entry begins (its local header).
        val book = File(intent.getStringExtra("request_open_book_path")!!)
        val bytes = book.readBytes()
        val name = "OEBPS/chapter2.xhtml".toByteArray()
        val header = (0 until bytes.size - 30 - name.size).first { at ->
            bytes[at] == 0x50.toByte() && bytes[at + 1] == 0x4b.toByte() && bytes[at + 2] == 3.toByte() && bytes[at + 3] == 4.toByte() &&
                name.indices.all { bytes[at + 30 + it] == name[it] }
        }
        bytes[header] = 0
        book.writeBytes(bytes)
        val reader = open(intent)

        // Turning to the second chapter, the page asks for it.
        val web = reader.web()
        val url = "file://" + AppDirs.getFullBookDir().absolutePath + "/102/OEBPS/chapter2.xhtml"
        fromPage { shadowOf(web).webViewClient.shouldInterceptRequest(web, url) }
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(reader.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_OPEN_BOOK), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Accepting removes the damaged download and closes the reader, telling the shelf which book failed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !book.exists() }
        assertFalse(book.exists())
        assertTrue(reader.isFinishing)
        assertEquals(-2, shadowOf(reader).resultCode)
        assertEquals("102", shadowOf(reader).resultIntent.getStringExtra("request_error_book"))
    }

    @Test
    fun aBookmarkAddedOnAPageIsListedWithItsChapterAndCanBeDeleted() {
        val reader = open(downloadedBook())
        // The page reports the reader on the second chapter.
        fromPage {
            reader.bridge().eventPaginationChangeEvent(
                """{"idref":"ch2","cfiRef":"Chapter 2","href":"chapter2.xhtml","spineItemIndex":1,"spineItemPageIndex":0,"spineItemPageCount":2}""",
                """{"contentCFI":"/4/2/1:0"}""", """{"contentCFI":"/4/2/1:9"}""", "/4/2/1:0")
        }
        val positions = BookDownloadManager(RuntimeEnvironment.getApplication())
        waitFor { positions.getRecord("102")?.chapter == "ch2" }
        // A moment of reading: the page's unmarked state shows (the ribbon slides away).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // The bookmark action of the reader's bar marks the page.
        assertTrue(shadowOf(reader).clickMenuItem(R.id.ic_menu_bookmark))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The contents screen's bookmarks tab lists it under its chapter.
        reader.window.decorView.control(R.string.READER_INDEX).performClick()
        waitFor { reader.findViewById<ViewPager2>(R.id.view_pager) != null }
        reader.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        val bookmarks = {
            reader.supportFragmentManager.fragments.filterIsInstance<AnnotationsFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<BookmarksFragment>()
                .single { it.requireArguments().getInt("key_filter_annotations_bookmarks") == 0 }
        }
        val list = { bookmarks().requireView().find<RecyclerView>(R.id.bookmarksListView) }
        waitFor { runCatching { list().childCount == 1 }.getOrDefault(false) }
        assertTrue(reader.supportFragmentManager.fragments.filterIsInstance<AnnotationsFragment>().single()
            .childFragmentManager.fragments.toString(), runCatching { list() }.isSuccess)
        assertEquals(1, list().adapter!!.itemCount)
        val row = list().getChildAt(0)
        assertTrue(texts(row).toString(), texts(row).contains("Chapter 2"))
        // The shelf's next sync sends it to the library, a bookmark of its chapter.
        koin<BookshelfViewModel>().onViewResumed()
        waitFor { server.state.annotations.isNotEmpty() }
        val sent = server.state.annotations.values.single()
        assertTrue(sent.toString(), sent["isBookmark"].asBoolean)
        assertEquals("ch2", sent["idRef"].asString)

        // A long press selects it (its circle tells so); the selection's delete action removes it.
        row.performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(allViews(row).any { it.isShown && it.contentDescription == reader.getString(R.string.STRING_ITEM_ROW_SELECTED) })
        val delete = RuntimeEnvironment.getApplication().getString(R.string.REUSABLE_KEY_DELETE)
        var action: View? = null
        waitFor { allViews(reader.window.decorView).firstOrNull { it.isClickableAs(delete) }.also { action = it } != null }
        assertNotNull("no delete action among " + allViews(reader.window.decorView).map { it.javaClass.simpleName + ":" + it.contentDescription }, action)
        action!!.performClick()
        waitFor { list().adapter!!.itemCount == 0 }
        assertEquals(0, list().adapter!!.itemCount)
        // Opened again, the screen still has no bookmark.
        bookmarks().loadItems()
        assertEquals(0, list().adapter!!.itemCount)
    }

    private fun View.isClickableAs(label: String) = isShown && (contentDescription?.toString() == label ||
        (this is TextView && text.toString() == label)) && (hasOnClickListeners() || isClickable)

    /** The control under this view that [label] names (its word or its description), once it shows with a size to tap. */
    private fun View.control(label: Int): View {
        val named = { allViews(this).firstOrNull { it.isClickableAs(context.getString(label)) && it.width > 0 && it.height > 0 } }
        waitMoving { named() != null }
        return named() ?: throw AssertionError("no control \"${context.getString(label)}\" to tap")
    }

    @Test
    fun aWordSearchedInTheBookIsLookedForInEveryChapterAndItsPlaceOpens() {
        val reader = open(downloadedBook())

        // The bar's search button opens the search screen; Ana types "barca".
        reader.window.decorView.control(R.string.SEARCH).performClick()
        val search = reader.supportFragmentManager.fragments.filterIsInstance<SearchWordFragment>().single()
        search.requireView().find<EditText>(R.id.et_search).setText("barca")

        // After the typing pause every chapter's text (decrypted) is handed to the page's finder.
        val scripts = reader.scriptsUntil { it.contains("findTextInDocument") && it.contains("\"ch3\"") }
            .filter { it.contains("findTextInDocument") }
        assertEquals(scripts.toString(), listOf("ch1", "ch2", "ch3"), scripts.map { it.substringAfter("\",\"").substringAfter("\",\"").substringBefore("\"") })
        assertTrue(scripts.toString(), scripts.all { it.contains("findTextInDocument(\"barca\",") })
        val text = URLDecoder.decode(scripts[1].substringAfter("\"ch2\",\"").substringBefore("\""), "UTF-8")
        assertTrue(text, text.contains("<p>La barca.</p>"))

        // The page finds it in the second chapter; the screen lists that place.
        reader.bridge().eventFindText("""[{"idRef":"ch2","chapterName":"Chapter 2","location":"/4/2/1:3","context":"La barca."}]""")
        val results = search.requireView().find<RecyclerView>(R.id.rv_results)
        waitFor { results.adapter?.itemCount == 1 && results.childCount == 1 }
        assertEquals(1, results.adapter!!.itemCount)
        val count = search.requireView().find<TextView>(R.id.txt_result).text.toString()
        assertTrue(count, count.contains("1"))
        // A space typed after the word searches nothing new, and the place stays listed.
        search.requireView().find<EditText>(R.id.et_search).append(" ")
        assertEquals(1, results.adapter!!.itemCount)

        // A tap on the place takes the reader there.
        clickableParent(allViews(results.getChildAt(0)).first { it is TextView }).performClick()
        val opened = reader.scriptsUntil { it.contains("openSpineItemElementCfi") }
        assertTrue(opened.toString(), opened.last().contains("ReadiumSDK.reader.openSpineItemElementCfi(\"ch2\", \"/4/2/1:3\")"))
        assertNotNull(reader.page().view)
        assertTrue(reader.page().isVisible)
    }

    @Test
    fun readAloudSpeaksTheParagraphsOfThePageInOrderAndItsPopupPausesAndStopsIt() {
        val reader = open(downloadedBook())

        // The bar's read-aloud button opens the player and asks the page for its paragraphs.
        reader.window.decorView.control(R.string.READER_READ_ALOUD).performClick()
        val asked = reader.scriptsUntil { it.contains("notifyReaderElements()") }
        assertTrue(asked.toString(), asked.last().contains("notifyReaderElements()"))
        val player = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(player.isShowing)
        // The page answers with the paragraphs it shows; the speech engine comes up.
        reader.bridge().providerReadiumElements(
            """[{"isVisible":true,"text":"Chapter 1","percentage":0.0},{"isVisible":true,"text":"El faro.","percentage":50.0}]""")
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)

        // Play: the engine reads the page's paragraphs one after the other.
        val controls = player.contentView.rootView.apply { layOut() }
        controls.pictured(reader.getString(R.string.PLAYER_PLAY_BUTTON))!!.performClick()
        waitFor { engine.spokenTextList.size == 2 }
        assertEquals(listOf("Chapter 1", "El faro."), engine.spokenTextList)

        // While the engine speaks the first paragraph, the popup's pause control stops it; its stop control shuts it down.
        engine.utteranceProgressListener.onStart("0")
        controls.pictured(reader.getString(R.string.PLAYER_PAUSE_BUTTON))!!.performClick()
        assertTrue(engine.isStopped && !engine.isShutdown)
        controls.pictured(reader.getString(R.string.READER_READ_ALOUD_STOP))!!.performClick()
        assertTrue(engine.isShutdown)
    }

    /** waitFor{} that also moves the main looper's clock, for what the screens post with a delay. */
    private fun waitMoving(timeoutMs: Long = 10_000, done: () -> Boolean) = waitFor(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /**
     * Ana selects [text] on the page: the page reports where the selection lies, the reader asks it
     * for the selected text and the page answers.
     */
    private fun ReaderViewActivity.select(text: String) {
        // Called on the main thread, the reader asks at once (the tasks it posts wait).
        bridge().notifySelectionChanged("""{"height":20,"width":60,"top":100,"bottom":120,"left":40,"right":100,"x":40,"y":100}""")
        val asked = shadowOf(web()).lastEvaluatedJavascript
        assertTrue(asked, asked.contains("getSelection().toString()"))
        shadowOf(web()).lastEvaluatedJavascriptCallback.onReceiveValue("\"$text\"")
    }

    /** The data the page [position] of the selected-word panel last showed in its web view. */
    private fun ReaderViewActivity.panelPage(position: Int): String {
        val pager = findViewById<WidgetSelectedTextView>(R.id.widget_selected_word).findViewById<ViewPager>(R.id.viewpager_menu_selection)
        val page = (pager.adapter as FragmentPagerAdapter).getItem(position) as DefinitionFragment
        val web = page.view?.findViewById<WebView>(R.id.id_widget_webview_dictionary) ?: return ""
        return shadowOf(web).lastLoadDataWithBaseURL?.data.orEmpty()
    }

    @Test
    fun aWordSelectedInTheBookIsDefinedLookedUpInTheWikiAndTranslatedIntoTheLanguageChosen() {
        val reader = open(downloadedBook())
        // The page reports the book's metadata: it is in Spanish.
        fromPage { reader.bridge().notifyMetaData("""{"language":"es"}""") }

        // Ana selects "barca": the panel of the selected word slides in.
        reader.select("barca")
        val panel = reader.findViewById<WidgetSelectedTextView>(R.id.widget_selected_word)
        waitFor { panel.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, panel.visibility)
        // Its first page gives the dictionary's definition, its second what the wiki holds on the word.
        waitMoving { reader.panelPage(0).contains("Embarcación pequeña") && reader.panelPage(1).contains("Cuentos del puerto") }
        assertTrue(reader.panelPage(0), reader.panelPage(0).contains("1. Embarcación pequeña para pescar o para traficar en costas o ríos."))
        assertTrue(reader.panelPage(1), reader.panelPage(1).contains("<strong>Cuentos del puerto</strong>"))
        assertTrue(reader.panelPage(1), reader.panelPage(1).contains("Tres cuentos de mar."))

        // She swipes to the third page: the word translated into the device's language.
        val pager = panel.findViewById<ViewPager>(R.id.viewpager_menu_selection)
        pager.setCurrentItem(2, true)
        val language = Locale.getDefault().language
        waitMoving { reader.panelPage(2).contains("<h3>barca</h3>") }
        assertTrue(reader.panelPage(2), reader.panelPage(2).contains("<h3>barca</h3>"))
        assertTrue(reader.panelPage(2), reader.panelPage(2).contains("($language)</li>"))

        // Its language list offers the service's languages; she picks French.
        val translation = (pager.adapter as FragmentPagerAdapter).getItem(2)
        translation.requireView().findViewById<View>(R.id.selector_language_widget).performClick()
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
        assertNotNull("no language list", dialog)
        val list = dialog!!.listView
        assertEquals(listOf("Español", "English", "Français", "Português"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        list.performItemClick(list.adapter.getView(2, null, list), 2, list.adapter.getItemId(2))
        waitMoving { reader.panelPage(2).contains("barque") }
        assertTrue(reader.panelPage(2), reader.panelPage(2).contains("<li>barque (fr)</li>"))
    }

    /** Ana touches the highlight [id] at [cfi]: the page reports it clicked. */
    private fun ReaderViewActivity.touchHighlight(id: String, cfi: String) {
        web().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 300f, 0))
        fromPage { bridge().eventOnclickSelectionHighlight(id, cfi) }
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
    }

    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /** The page's highlight [id] as its highlights plugin gives it back. */
    private fun highlight(id: String, color: String) =
        """{"id":"$id","type":"$color","CFI":"/4/2/1:3","selectedText":"La barca"}"""

    @Test
    fun aHighlightMadeOnSelectedTextIsRecolouredAnnotatedSentListedWithItsNoteAndDeleted() {
        val reader = open(downloadedBook())
        fromPage {
            reader.bridge().eventPaginationChangeEvent(
                """{"idref":"ch2","cfiRef":"Chapter 2","href":"chapter2.xhtml","spineItemIndex":1,"spineItemPageIndex":0,"spineItemPageCount":2}""",
                """{"contentCFI":"/4/2/1:0"}""", """{"contentCFI":"/4/2/1:9"}""", "/4/2/1:0")
        }
        val records = koin<RecordDao>()
        val stored = { records.findByIdAndOwner("102", "4821") }

        // Ana selects "La barca"; the colour menu shows (with its add-note control) and she picks yellow:
        // the page highlights the selection and gives the highlight back.
        reader.select("La barca")
        waitFor { popup()?.isShowing == true }
        popup().contentView.control(R.string.READER_ADD_NOTE)
        popup().contentView.find<View>(R.id.selected_color_yellow).performClick()
        val added = reader.scriptsUntil { it.contains("addSelectionHighlight") }
        assertTrue(added.toString(), added.last().contains("addSelectionHighlight((id),\"highlight-yellow\")"))
        shadowOf(reader.web()).lastEvaluatedJavascriptCallback.onReceiveValue(highlight("4821", "highlight-yellow"))
        assertNotNull(stored())
        assertEquals("ch2", stored().title)
        assertEquals("/4/2/1:3", stored().thumbnail)
        assertEquals("La barca", stored().cover)
        assertEquals("highlight-yellow", stored().localPath)

        // She touches the highlight (its menu offers to delete it) and picks blue: the page recolours it
        // and the kept one follows.
        reader.touchHighlight("4821", "/4/2/1:3")
        popup().contentView.control(R.string.REUSABLE_KEY_DELETE)
        popup().contentView.find<View>(R.id.selected_color_blue).performClick()
        val recoloured = reader.scriptsUntil { it.contains("updateAnnotation(") }
        assertTrue(recoloured.toString(), recoloured.last().contains("updateAnnotation(\"4821\",\"highlight-blue\")"))
        shadowOf(reader.web()).lastEvaluatedJavascriptCallback.onReceiveValue(highlight("4821", "highlight-blue"))
        assertEquals("highlight-blue", stored().localPath)

        // She touches it again and adds a note: the note editor opens empty over the highlighted text.
        reader.touchHighlight("4821", "/4/2/1:3")
        popup().contentView.control(R.string.READER_EDIT_NOTE).performClick()
        waitFor { popup()?.contentView?.findViewById<View>(R.id.accept_edit_note)?.isShown == true }
        val editor = popup().contentView
        assertEquals(reader.getString(R.string.READER_ADD_NOTE), editor.find<TextView>(R.id.tvTitle).text.toString())
        assertEquals("", editor.find<EditText>(R.id.editText).text.toString())
        assertEquals("La barca", editor.find<TextView>(R.id.tvText).text.toString())
        editor.find<EditText>(R.id.editText).setText("Una barca de pescadores")
        editor.find<View>(R.id.accept_edit_note).performClick()
        assertEquals("Una barca de pescadores", stored().publisher)
        assertEquals("highlight-blue", stored().localPath)

        // The shelf's next sync sends it to the library with its place, text, colour and note.
        koin<BookshelfViewModel>().onViewResumed()
        waitFor { server.state.annotations["4821"] != null && stored().isEnabled }
        val sent = server.state.annotations["4821"]
        assertNotNull(server.state.annotations.values.toString(), sent)
        assertEquals("102", sent!!["bookId"].asString)
        assertEquals("ch2", sent["idRef"].asString)
        assertEquals("/4/2/1:3", sent["locationCfi"].asString)
        assertEquals("La barca", sent["selectedText"].asString)
        assertEquals("highlight-blue", sent["color"].asString)
        assertEquals("Una barca de pescadores", sent["notes"].asString)

        // Back in the page she touches the highlight and changes its note: the next sync sends it.
        reader.touchHighlight("4821", "/4/2/1:3")
        popup().contentView.control(R.string.READER_EDIT_NOTE).performClick()
        waitFor { popup()?.contentView?.findViewById<View>(R.id.accept_edit_note)?.isShown == true }
        popup().contentView.find<EditText>(R.id.editText).setText("Una barca de remos")
        popup().contentView.find<View>(R.id.accept_edit_note).performClick()
        koin<BookshelfViewModel>().onViewResumed()
        waitFor { server.state.annotations["4821"]?.get("notes")?.asString == "Una barca de remos" && stored().isEnabled }
        assertEquals("Una barca de remos", server.state.annotations["4821"]?.get("notes")?.asString)

        // On another device she changes the note, so the library's copy is the newer one: when the
        // shelf opens the book again, its note replaces the one kept here.
        val newer = server.state.annotations.getValue("4821")
        newer.addProperty("notes", "Una barca azul")
        newer.addProperty("createDate", newer["createDate"].asLong + 60_000)
        koin<BookshelfViewModel>().openLoanByRecordId("102")
        waitFor { stored().publisher == "Una barca azul" }
        assertEquals("Una barca azul", stored().publisher)

        // The contents screen's notes tab lists it with its text and note.
        reader.window.decorView.control(R.string.READER_INDEX).performClick()
        waitFor { reader.findViewById<ViewPager2>(R.id.view_pager) != null }
        reader.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(2, false)
        val notes = {
            reader.supportFragmentManager.fragments.filterIsInstance<AnnotationsFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<BookmarksFragment>()
                .single { it.requireArguments().getInt("key_filter_annotations_bookmarks") == 1 }
        }
        val list = { notes().requireView().find<RecyclerView>(R.id.bookmarksListView) }
        waitFor { runCatching { list().childCount == 1 }.getOrDefault(false) }
        assertEquals(1, list().adapter!!.itemCount)
        assertTrue(texts(list().getChildAt(0)).toString(), texts(list().getChildAt(0)).containsAll(listOf("La barca", "Una barca azul")))

        // From the row's menu she edits the note...
        fun option(index: Int) {
            list().getChildAt(0).find<View>(R.id.ivMenu).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = notes().parentFragmentManager.fragments.filterIsInstance<OptionsBottomSheet>().last()
            laidOut(sheet.requireView().find(R.id.rvList)).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        option(0)
        val noteEditor = popup().contentView
        assertEquals("Una barca azul", noteEditor.find<EditText>(R.id.editText).text.toString())
        noteEditor.find<EditText>(R.id.editText).setText("Una barca de pesca")
        noteEditor.find<View>(R.id.accept_edit_note).performClick()
        assertEquals("Una barca de pesca", stored().publisher)
        waitMoving { texts(list().getChildAt(0)).contains("Una barca de pesca") }
        assertTrue(texts(list().getChildAt(0)).toString(), texts(list().getChildAt(0)).contains("Una barca de pesca"))
        // The shelf's next sync sends the edited note: the library's copy holds it.
        koin<BookshelfViewModel>().onViewResumed()
        waitFor { server.state.annotations["4821"]?.get("notes")?.asString == "Una barca de pesca" && stored().isEnabled }
        assertEquals("Una barca de pesca", server.state.annotations["4821"]?.get("notes")?.asString)
        assertEquals(listOf("4821"), server.state.annotations.keys.toList())

        // ...and deletes it: the list is left empty, the kept highlight marked deleted.
        option(1)
        waitFor { list().adapter!!.itemCount == 0 }
        assertEquals(0, list().adapter!!.itemCount)
        assertTrue(stored().isSynced)
        // The next sync removes it from the library too.
        koin<BookshelfViewModel>().onViewResumed()
        waitFor { server.state.annotations["4821"] == null }
        assertEquals(null, server.state.annotations["4821"])
    }

    private fun laidOut(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
    }

    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View) = allViews(view).filterIsInstance<TextView>().map { it.text.toString() }

    private fun clickableParent(view: View): View {
        var v: View = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        return v
    }
}
