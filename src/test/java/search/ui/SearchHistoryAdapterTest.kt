/*
 * Tests SearchHistoryAdapter on a mutable list it is handed. After moves it checks that same list
 * directly, and after removals it checks the listener calls, which are recorded in order in
 * events.
 */
package search.ui

import android.app.Application
import app.library.model.RecentSearch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryAdapterTest {

    private val events = ArrayList<String>()

    private val listener = object : SearchHistoryListener {
        override fun onHistoryEmpty() { events.add("empty") }
        override fun onHistoryItemSelected(search: RecentSearch) { events.add("selected ${search.text}") }
        override fun onHistoryItemDeleted(search: RecentSearch) { events.add("deleted ${search.text}") }
    }

    @Test
    fun repeatedSearchComesToTheTopInsteadOfBeingListedTwice() {
        // The adapter works on this list itself, so its order is what the assertion reads.
        val items = mutableListOf(RecentSearch("dune"), RecentSearch("quijote"), RecentSearch("ulises"))
        val adapter = SearchHistoryAdapter(items, listener)

        // "ulises" is already present, so it moves to the top rather than being added twice.
        // "odisea" is new and then goes above it, while the other two keep their order.
        adapter.addOrMoveToTop(RecentSearch("ulises"))
        adapter.addOrMoveToTop(RecentSearch("odisea"))

        assertEquals(listOf("odisea", "ulises", "dune", "quijote"), items.map { it.text })
    }

    @Test
    fun removingTheLastSearchReportsTheDeletionThenAnEmptyHistory() {
        val items = mutableListOf(RecentSearch("dune"), RecentSearch("quijote"))
        val adapter = SearchHistoryAdapter(items, listener)

        // Both removals use index 0 because the list shrinks after the first one. The empty event
        // must come only after the final deletion.
        adapter.onItemRemoved(RecentSearch("dune"), 0)
        adapter.onItemRemoved(RecentSearch("quijote"), 0)

        assertEquals(listOf("deleted dune", "deleted quijote", "empty"), events)
        assertEquals(0, adapter.itemCount)
    }
}
