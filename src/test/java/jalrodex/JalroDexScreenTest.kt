package jalrodex

import account.UserDataHost
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.recordlist.RecordAdapter
import app.userlists.OptionsBottomSheet
import es.velvitro.digcomp.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import social.LibrarySession
import social.waitFor
import velvitro.reader.data.services.FollowService
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.lists.views.FollowedUserListsFragment
import velvitro.reader_kotlin.ui.lists.views.laidOut
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.until

/**
 * Marta's followed authors screen (JalroDexDetailFragment, under VelvitroApp and its Koin, against
 * the library server stand-in): it lists the author she follows, and "unfollow all" from its menu,
 * once confirmed, ends the follow at the library and leaves the screen empty.
 */
@RunWith(RobolectricTestRunner::class)
class JalroDexScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun theFollowedAuthorIsListedAndUnfollowingAllEmptiesTheScreenAndTheLibrarysList() {
        // Sign-in comes before the follow and the screen, so the app's session is for the same
        // user whose follows the server holds.
        SignedInApp.signIn("marta", "marta-pass")
        // She followed Clara Núñez from one of her records.
        val follows = LibrarySession(server, "marta", "marta-pass").service<FollowService>()
        // The follow is posted straight to the server and awaited with runBlocking, so it exists
        // before the screen's first load.
        runBlocking { follows.postFollowAuthor("1003", "Clara Núñez") }

        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        val screen = JalroDexDetailFragment.create()
        // commitNow attaches the fragment synchronously, so its views exist for the lookups that
        // follow.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The list is found inside the rvListRecords container, which is the view later expected
        // to be GONE once the list is empty.
        val authors = host.findViewById<View>(R.id.rvListRecords).findViewById<RecyclerView>(R.id.recordList)
        // The list loads asynchronously, and a null adapter counts as 0 items. The condition
        // therefore covers both the adapter being set and its first row arriving.
        waitFor { (authors.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Clara Núñez"), (authors.adapter as RecordAdapter).currentList.map { it.title })
        // The count label must read the one-item plural, matching the single followed author.
        assertEquals(host.resources.getQuantityString(R.plurals.LISTS_ITEMS, 1, 1),
            host.findViewById<TextView>(R.id.tvListElements).text.toString())

        // Menu, "Unfollow all authors" (the second option), and accept.
        screen.onOptionsItemSelected(RoboMenuItem(R.id.ic_menu_options))
        // Idling the main looper runs the posted work that shows the options sheet, which is then
        // expected as exactly one OptionsBottomSheet among the child fragments.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<OptionsBottomSheet>().single()
        val options = laidOut(sheet.requireView().findViewById(R.id.rvList))
        // Position 1 is the second option. Its view holder only exists once laidOut has laid the
        // list out, hence the non-null assertion.
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation is taken as the latest dialog shown after idling, and its positive
        // button starts the unfollow.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.positiveButton).performClick()

        waitFor { host.findViewById<View>(R.id.viewEmpty).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.viewEmpty).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.rvListRecords).visibility)
        // The server's follow list for record 1003 is read afresh, so this checks the library's
        // state rather than the screen's.
        assertTrue(runBlocking { follows.getJalroDex("1003") }.isEmpty())
    }

    /** Her lists' followed tab (FollowedUserListsFragment), its row of authors shown empty first, then lays out her author's card. */
    @Test
    fun theFollowedTabShowsTheFollowedAuthorsCard() {
        SignedInApp.signIn("marta", "marta-pass")
        runBlocking { LibrarySession(server, "marta", "marta-pass").service<FollowService>().postFollowAuthor("1003", "Clara Núñez") }

        val tab = show(FollowedUserListsFragment.newInstance())
        val authors = tab.requireView().findViewById<RecyclerView>(R.id.rvAuthors)
        // The expected count text is the one-item plural resource, resolved with the tab's own
        // resources.
        val one = tab.resources.getQuantityString(R.plurals.LISTS_ITEMS, 1, 1)
        until("her author counted") { tab.requireView().findViewById<TextView>(R.id.tvAuthorsElements).text.toString() == one }
        // The card counts as laid out only when the row has exactly one child and a non-zero
        // height, so an unmeasured row keeps the condition false.
        until("her author's card laid out") { authors.childCount == 1 && authors.height > 0 }
    }
}
