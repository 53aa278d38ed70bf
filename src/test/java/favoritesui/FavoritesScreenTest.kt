/*
 * Checks the favourites screen end to end under Robolectric: each test signs Ana in, drives the
 * views with the shared ui helpers, and reads the outcome from the views or from the server state
 * held by the StandInServer rule. The first test reaches the screen through the main screen's
 * Lists tab and its secondary panel. The second shows FavoritesFragment directly and deletes
 * everything through three steps in order: the options menu, a choice dialog, then a confirmation
 * alert.
 */
package favoritesui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.lists.views.UserListsFragment
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.shownDialog
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap

/**
 * Ana's favourites screen (FavoritesFragment under VelvitroApp and its Koin) against the library
 * server stand-in: her two favourites are counted; "Delete all" from the screen's menu asks, and
 * once confirmed the library keeps none of them. From the main screen's Lists tab, her favourites
 * open in their panel, listed.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {

    /**
     * A JUnit rule, so the server is set up before each test and torn down after it; `server` is a
     * getter and reads it afresh each time.
     */
    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun theListsTabOpensAndHerFavouritesAreListedInTheirPanel() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        // What the screen throws uncaught meanwhile (its coroutines report it to the thread) is kept: nothing.
        val thrown = ArrayList<Throwable>()
        // The original handler is kept so it can be put back before the assertion below, whatever
        // the screen threw.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> thrown.add(e) }
        main.activity.findViewById<View>(R.id.lists_nav_graph).performClick()
        // Waiting for isResumed as well ensures requireView() below has a view to search.
        until("the Lists tab opens") { main.shown is UserListsFragment && main.shown!!.isResumed }
        val lists = main.shown as UserListsFragment
        // The label for a count of two, e.g. what LISTS_ITEMS renders for 2, found below by its
        // text.
        val two = main.activity.resources.getQuantityString(R.plurals.LISTS_ITEMS, 2, 2)
        // The root is laid out on every poll before the search, so the count is looked for in
        // measured views.
        until("her favourites counted") { lists.requireView().apply { rootView.layOut() }.shownText(two) != null }
        Thread.currentThread().uncaughtExceptionHandler = handler
        // Comparing against an empty list puts any captured throwables into the failure message.
        assertEquals(emptyList<Throwable>(), thrown)
        // Tapping the count label is what opens the favourites panel.
        lists.requireView().tap(two)

        until("her favourites listed") {
            val panel = lists.childFragmentManager.findFragmentById(R.id.secondary_framelayout)
            // A missing view makes the chain null, so the poll keeps waiting; two child rows means
            // both favourites are bound.
            panel is FavoritesFragment && panel.view?.apply { rootView.layOut() }?.findViewById<RecyclerView>(R.id.recordList)?.childCount == 2
        }
        // A positive height shows the panel was actually laid out, not just attached.
        assertTrue(lists.childFragmentManager.findFragmentById(R.id.secondary_framelayout)!!.requireView().height > 0)
    }

    @Test
    fun deletingAllFromTheMenuEmptiesTheLibrarysList() {
        SignedInApp.signIn("ana", "ana-pass")

        val screen = show(FavoritesFragment.newInstance())
        val count = screen.requireView().findViewById<TextView>(R.id.itemsCount)
        val two = screen.resources.getQuantityString(R.plurals.LISTS_ITEMS, 2, 2)
        // The count shows two only once the server's favourites have loaded.
        settle { count.text.toString() == two }

        shadowOf(screen.requireActivity()).clickMenuItem(R.id.ic_menu_options)
        val deleteAll = screen.getString(R.string.REUSABLE_KEY_DELETE_ALL)
        settle { shownDialog()?.shownText(deleteAll) != null }
        shownDialog()!!.tap(deleteAll)
        settle { alertMessage() == screen.getString(R.string.LISTS_CONFIRM_DELETE_ALL_ITEMS) }
        confirmAlert()
        // Polls until the server holds no favourite for patron 1001.
        settle { server.state.favorites.none { it.patronId == "1001" } }
        // Repeats the check as an equality, so a failure names the record ids still left.
        assertEquals(emptyList<String>(), server.state.favorites.filter { it.patronId == "1001" }.map { it.recordId })
    }
}
