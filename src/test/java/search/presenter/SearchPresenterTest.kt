package search.presenter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import es.velvitro.digcomp.R
import app.view.SearchView
import app.config.FirstLevel
import app.config.HomeFilter
import app.config.NextLevel
import app.repository.LocalFileDataSource
import app.search.filters.SearchFilterBuilder
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader.search.model.dao.SearchFilter
import velvitro.reader.search.model.dao.SearchFilterValue
import velvitro.reader.search.model.dao.SearchResults
import velvitro.reader.record.model.dao.Record
import search.ui.SearchFilterContract
import search.ui.SearchResultsAdapter
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.pictured
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap
import velvitro.reader.search.view.SearchViewFragment
import velvitro.reader.search.view.searchResult.SearchResultFragment

/**
 * The search screen's presenter in the signed-in app (its session, configuration, history store and
 * network from Koin, requests through RetrofitProvider and the session interceptor): a query that
 * matches shows its results, and one that matches nothing shows the not-found state. From the
 * Search tab (nothing thrown on the main looper): typed and history searches, the not-found text,
 * the library's formats (its home filter) finding their records, and the results' Filters picking
 * a format by its name (and unticking it) or only the available titles.
 */
@RunWith(RobolectricTestRunner::class)
class SearchPresenterTest {

    @get:Rule val standIn = StandInServer()

    /** What the search screen was told to show. */
    private class Screen : SearchView {
        // Each field keeps its initial value until the presenter calls the matching method, so the
        // tests wait for any of them to change.
        var results: SearchResults? = null
        var query: String? = null
        var notFound = false
        var error: String? = null

        // Only the query and the results are kept; every facet, filter and sort argument is
        // ignored.
        override fun showResults(query: String, facetField: String, selectedValue: SearchFilterValue?, facetValue: String,
                                 results: SearchResults, activeFilter: SearchFilter?, reload: Boolean, facetOnly: Boolean,
                                 loading: Boolean, selectedFilters: Map<SearchFilter, SearchFilterValue>?,
                                 sortPair: Pair<String, String>) {
            this.query = query
            this.results = results
        }
        override fun showEmptyResults(allowGuest: Boolean) { notFound = true }
        // A null message is stored as "error", so any call to showError makes the field non-null.
        override fun showError(message: String?) { error = message ?: "error" }
        // No connection is also recorded as an error, so it ends the tests' waits and fails their
        // null checks.
        override fun showNoConnection() { error = "no connection" }
        override fun getSearchText() = ""
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showLibraryButton(label: String) {}
        override fun showDefaultContent() {}
        override fun refreshFilters() {}
        override fun openSuggestion(query: String) {}
        override fun onHistoryCleared() {}
        override fun showSuggestions() {}
    }

    @Test
    fun aMatchingQueryShowsItsRecordsAndAnUnmatchedOneShowsNotFound() {
        SignedInApp.signIn("ana", "ana-pass")
        val screen = Screen()
        val presenter = SearchPresenter(screen)

        presenter.searchText("puerto", "")
        // The condition is met on results, not-found or error, so an error also ends the wait and
        // is then caught by the null check below.
        waitFor { screen.results != null || screen.notFound || screen.error != null }
        assertNull(screen.error)
        assertEquals("puerto", screen.query)
        assertEquals(1, screen.results!!.total)
        // The one matching record must have id 102.
        assertEquals(listOf(102), screen.results!!.ids.toList())

        // The same Screen is reused and results keeps its first value, so only notFound or error
        // can end this next wait.
        presenter.searchText("zzzqx", "")
        waitFor { screen.notFound || screen.error != null }
        assertNull(screen.error)
        assertEquals(true, screen.notFound)
    }

    @Test
    fun aNextPageOfResultsGoesBeforeTheAddSuggestionRowWhichStaysLast() {
        val adapter = SearchResultsAdapter(object : SearchFilterContract.HistoryListener {
            override fun onRecordOpened(record: Record) {}
            override fun onRecordsEmpty() {}
        })
        // Builds a results page with one record per title and an all-zero id for each.
        fun page(vararg titles: String) = SearchResults().apply { setRecords(titles.map { Record(it) }.toTypedArray()); setIds(IntArray(titles.size)) }
        adapter.updateResults(page("Cuentos del puerto"), false, true)
        // The two updates differ only in their second argument, false and then true.
        adapter.updateResults(page("Guía de la ciudad"), true, true)
        // Three positions show that the second page was kept alongside the first: two rows of type
        // 0, then one row of type 1 at the end.
        assertEquals(listOf(0, 0, 1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }

    @Test
    fun aSearchTypedInTheSearchTabShowsItsResults() {
        searchTyped()
    }

    /**
     * Holds the thread's earlier handler while the replacement from openSearchTab is installed. It
     * stays null in tests that never open the tab, and then nothing is restored.
     */
    private var handler: Thread.UncaughtExceptionHandler? = null

    @After
    fun restoreHandler() {
        // The handler is restored on the current thread, the same thread openSearchTab changed.
        handler?.let { Thread.currentThread().uncaughtExceptionHandler = it }
    }

    /** The Search tab opened from the bottom navigation; what it throws uncaught on the main looper meanwhile fails the test. */
    private fun openSearchTab(): MainScreen {
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        handler = Thread.currentThread().uncaughtExceptionHandler
        // Rethrowing as an AssertionError makes a crash in posted UI work fail the test, with the
        // crash attached as its cause.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw AssertionError("thrown on the main looper", e) }
        main.activity.findViewById<View>(R.id.search_nav_graph).performClick()
        // The test goes on only once the shown fragment is the Search tab and it is resumed.
        until("the Search tab opens") { main.shown is SearchViewFragment && main.shown!!.isResumed }
        return main
    }

    /** The Search tab opened, [text] typed and searched: the results list [found]. */
    private fun searchTyped(text: String = "puerto", found: String = "Cuentos del puerto"): MainScreen {
        val main = openSearchTab()
        type(main, text)
        // The results fragment replaces the tab, so the condition checks both the shown fragment's
        // type and the title found in it.
        until("the results list the record found") { main.shown is SearchResultFragment && main.shown!!.view?.shownText(found) != null }
        // Once results show, the loading view must already be hidden.
        assertEquals(View.GONE, main.shown!!.requireView().findViewById<View>(R.id.loading_view).visibility)
        return main
    }

    private fun type(main: MainScreen, text: String) {
        val box = main.shown!!.requireView().findViewById<View>(R.id.toolBarSearch).findViewById<EditText>(R.id.search_view)
        box.setText(text)
        // Firing the IME search action on the box submits the typed text as a search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aSearchThatFindsNothingSaysSo() {
        val main = openSearchTab()
        // As she sees it: the tab's filters have loaded (their arrival redraws the tab's default content).
        val tab = main.shown!!.requireView()
        // The PDF format appearing shows that the tab's filters have loaded, and layOut runs
        // before each check so that newly added text is found.
        until("the library's formats listed") { tab.rootView.layOut(); tab.shownText("Libro electrónico (PDF)") != null }
        type(main, "zzzqx")
        until("the Search tab tells nothing was found") { main.shown!!.requireView().shownText("No results found") != null }
    }

    @Test
    fun aFormatTheSearchTabListsFindsItsRecords() {
        val main = openSearchTab()
        val tab = main.shown!!.requireView()
        val pdf = "Libro electrónico (PDF)"
        until("the library's formats listed") { tab.rootView.layOut(); tab.shownText(pdf) != null }
        // The format's list of values sits in the same parent row as the text the tap targets.
        val values = (tab.shownText(pdf)!!.parent as View).findViewById<View>(R.id.filter_list_values)
        tab.tap(pdf)
        until("the format's value shown") { tab.rootView.layOut(); values.shownText(pdf) != null }
        // The second tap is on the value inside the values list, not on the heading tapped just
        // before.
        values.tap(pdf)
        until("the results list its record") { main.shown is SearchResultFragment && main.shown!!.view?.shownText("Guía de la ciudad") != null }
        // Only the PDF record may be listed, so the other title must be absent.
        assertNull(main.shown!!.requireView().shownText("El jardín de papel"))
    }

    /** "jardín" searched and the results' Filters opened: the drawer lists the formats by name. */
    private fun openResultsFilters(): View {
        val results = searchTyped("jardín", "Cuadernos del jardín").shown!!.requireView()
        until("the Filters button shown") { results.rootView.layOut(); results.shownText("Filters") != null }
        results.tap("Filters")
        // The drawer slides open as frames are drawn.
        val frame = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        until("the filters list the formats by name") { results.rootView.apply { layOut() }.draw(frame); results.shownText("Libro electrónico (EPUB)") != null }
        return results
    }

    @Test
    fun aFormatPickedInTheResultsFiltersListsOnlyItsRecordsAndUntickedListsAllAgain() {
        val results = openResultsFilters()
        // The reloading view starts hidden and must be hidden again once the filtered results have
        // loaded.
        val reloading = results.findViewById<View>(R.id.reloading_filter_view)
        assertEquals(View.GONE, reloading.visibility)
        results.tap("Libro electrónico (EPUB)")
        // Picking EPUB leaves only the EPUB record listed and hides the other title.
        until("only the ebook listed") { results.rootView.layOut(); results.shownText("Cuadernos del jardín") == null && results.shownText("El jardín de papel") != null }
        assertEquals("the grey reloading view is gone once the results load", View.GONE, reloading.visibility)
        // A second tap on the same format unticks it.
        results.tap("Libro electrónico (EPUB)")
        until("both listed again") { results.rootView.layOut(); results.shownText("Cuadernos del jardín") != null && results.shownText("El jardín de papel") != null }
    }

    @Test
    fun theResultsFiltersCloseIconKeepsTheFormatPickedAndClearFiltersListsAllAgain() {
        val results = openResultsFilters()
        results.tap("Libro electrónico (EPUB)")
        until("only the ebook listed") { results.rootView.layOut(); results.shownText("Cuadernos del jardín") == null && results.shownText("El jardín de papel") != null }
        val close = results.findViewById<View>(R.id.ic_close_filter)
        // Walks up the parents from the close icon to the first DrawerLayout, and the walk ends
        // where a parent is not a View.
        val drawer = generateSequence(close.parent as View) { it.parent as? View }.filterIsInstance<DrawerLayout>().first()
        val frame = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        // The close icon is picked out by its "Close" picture before it is clicked.
        close.pictured("Close")!!.performClick()
        // The filters open in the END drawer, and redrawing frames lets its closing slide finish.
        until("the filters closed") { results.rootView.apply { layOut() }.draw(frame); !drawer.isDrawerVisible(GravityCompat.END) }
        assertNull("the format picked still applies", results.shownText("Cuadernos del jardín"))

        // After closing, the button label counts the one active filter.
        until("the Filters button counts one") { results.rootView.layOut(); results.shownText("Filters (1)") != null }
        results.tap("Filters (1)")
        until("the filters open") { results.rootView.apply { layOut() }.draw(frame); results.shownText("Clear filters") != null }
        results.tap("Clear filters")
        until("both listed again") { results.rootView.layOut(); results.shownText("Cuadernos del jardín") != null && results.shownText("El jardín de papel") != null }
    }

    @Test
    fun availableTitlesInTheResultsFiltersListOnlyTheRecordsWithAFreeCopy() {
        // The ebook's one copy is lent
        standIn.server.state.apply { checkout(library("1"), patron("1", "1001")!!, "101") }
        val results = openResultsFilters()
        // "All titles" is the choice in effect when the filters first open.
        assertEquals("All titles in effect", true, results.findViewById<RadioButton>(R.id.radio_button_show_all).isChecked)
        results.tap("Available titles")
        until("only the printed record listed") { results.rootView.layOut(); results.shownText("El jardín de papel") == null && results.shownText("Cuadernos del jardín") != null }
    }

    @Test
    fun aSearchTappedInTheSearchTabsHistoryShowsItsResults() {
        val main = searchTyped()
        // Back from the results returns to the Search tab.
        main.activity.onBackPressedDispatcher.onBackPressed()
        until("the Search tab is back") { main.shown is SearchViewFragment && main.shown!!.isResumed }
        val box = main.shown!!.requireView().findViewById<View>(R.id.toolBarSearch).findViewById<EditText>(R.id.search_view)
        // The box cleared, as the suggestions for the text it kept would replace the history when they come.
        box.setText("")
        // A bare ACTION_UP at (1,1), with no matching ACTION_DOWN, is sent to the box, and the
        // history is then expected to show.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val history = main.shown!!.requireView().findViewById<View>(R.id.search_history_view_container)
        // The history must both be visible and contain the earlier search.
        until("the history lists the search") { history.isShown && history.shownText("puerto") != null }
        history.tap("puerto")
        until("the results list the record found") { main.shown is SearchResultFragment && main.shown!!.view?.shownText("Cuentos del puerto") != null }
    }

    @Test
    fun aHomeFilterNodeWithNextLevelsListsItselfAndEachOfThem() {
        SignedInApp.signIn("ana", "ana-pass")
        val store = KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java)
        // The stored configuration is replaced by a copy whose homeFilter has one first level with
        // two next levels.
        store.setConfiguration(store.getConfiguration()!!.copy(homeFilter = HomeFilter("format", "Formatos", listOf(FirstLevel("Libros",
            listOf(NextLevel("PDF", null, listOf("pdf")), NextLevel("EPUB", null, listOf("epub"))), listOf("libro"))), "format")))
        // The builder must return exactly one filter whose values are the first level followed by
        // each next level, in order.
        assertEquals(listOf("Libros", "PDF", "EPUB"), SearchFilterBuilder().buildFilters().single().values.map { it.name })
    }
}
