package search.presenter

import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import es.velvitro.digcomp.R
import app.view.SearchView
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader.search.model.dao.SearchFilter
import velvitro.reader.search.model.dao.SearchFilterValue
import velvitro.reader.search.model.dao.SearchResults
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap
import velvitro.reader.search.view.SearchViewFragment
import velvitro.reader.search.view.searchResult.SearchResultFragment

/**
 * The search screen's presenter in the signed-in app (its session, configuration, history store and
 * network from Koin, requests through RetrofitProvider and the session interceptor): a query that
 * matches shows its results, and one that matches nothing shows the not-found state.
 */
@RunWith(RobolectricTestRunner::class)
class SearchPresenterTest {

    @get:Rule val standIn = StandInServer()

    /** What the search screen was told to show. */
    private class Screen : SearchView {
        var results: SearchResults? = null
        var query: String? = null
        var notFound = false
        var error: String? = null

        override fun showResults(query: String, facetField: String, selectedValue: SearchFilterValue?, facetValue: String,
                                 results: SearchResults, activeFilter: SearchFilter?, reload: Boolean, facetOnly: Boolean,
                                 loading: Boolean, selectedFilters: Map<SearchFilter, SearchFilterValue>?,
                                 sortPair: Pair<String, String>) {
            this.query = query
            this.results = results
        }
        override fun showEmptyResults(allowGuest: Boolean) { notFound = true }
        override fun showError(message: String?) { error = message ?: "error" }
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
        waitFor { screen.results != null || screen.notFound || screen.error != null }
        assertNull(screen.error)
        assertEquals("puerto", screen.query)
        assertEquals(1, screen.results!!.total)
        assertEquals(listOf(102), screen.results!!.ids.toList())

        presenter.searchText("zzzqx", "")
        waitFor { screen.notFound || screen.error != null }
        assertNull(screen.error)
        assertEquals(true, screen.notFound)
    }

    @Test
    fun aSearchTypedInTheSearchTabShowsItsResults() {
        searchTyped()
    }

    /** The Search tab opened from the bottom navigation, "puerto" typed and searched: its results shown. */
    private fun searchTyped(): MainScreen {
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        main.activity.findViewById<View>(R.id.search_nav_graph).performClick()
        until("the Search tab opens") { main.shown is SearchViewFragment && main.shown!!.isResumed }
        val box = main.shown!!.requireView().findViewById<View>(R.id.toolBarSearch).findViewById<EditText>(R.id.search_view)
        box.setText("puerto")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until("the results list the record found") { main.shown is SearchResultFragment && main.shown!!.view?.shownText("Cuentos del puerto") != null }
        assertEquals(View.GONE, main.shown!!.requireView().findViewById<View>(R.id.loading_view).visibility)
        return main
    }

    @Test
    fun aSearchTappedInTheSearchTabsHistoryShowsItsResults() {
        val main = searchTyped()
        main.activity.onBackPressedDispatcher.onBackPressed()
        until("the Search tab is back") { main.shown is SearchViewFragment && main.shown!!.isResumed }
        val box = main.shown!!.requireView().findViewById<View>(R.id.toolBarSearch).findViewById<EditText>(R.id.search_view)
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val history = main.shown!!.requireView().findViewById<View>(R.id.search_history_view_container)
        until("the history lists the search") { history.isShown && history.shownText("puerto") != null }
        history.tap("puerto")
        until("the results list the record found") { main.shown is SearchResultFragment && main.shown!!.view?.shownText("Cuentos del puerto") != null }
    }
}
