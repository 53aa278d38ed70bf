package velvitro.reader_kotlin.ui.lists.views

import account.UserDataHost
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.recordlist.RecordAdapter
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.until

/** Lays [list] out on a tall screen, so that each of its rows has a view holder. */
fun laidOut(list: RecyclerView): RecyclerView = list.apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
}

/**
 * Ana's lists as she goes through them in the app (VelvitroApp, its Koin, the library server
 * stand-in): from a record she makes a new list holding it (EditUserListActivity), her lists screen
 * (OwnUserListsFragment) then shows it, and opening it (UserListDetailFragment) shows the record.
 */
@RunWith(RobolectricTestRunner::class)
class UserListScreensTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun aListMadeFromARecordIsKeptByTheLibraryListedAndOpensOnTheRecord() {
        SignedInApp.signIn("ana", "ana-pass")

        // "New list" from the record "El jardín de papel": a name, and save.
        val edit = Robolectric.buildActivity(EditUserListActivity::class.java,
            EditUserListActivity.newIntent(RuntimeEnvironment.getApplication(), resourceId = "101")).setup().get()
        edit.findViewById<EditText>(R.id.etName).setText("Verano")
        edit.findViewById<View>(R.id.btnSave).performClick()
        until("the list editor finishes") { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val kept = server.state.lists.single()
        assertEquals(listOf("1001", "Verano", listOf("101")), listOf(kept.patronId, kept.name, kept.records))

        // Her lists screen lists it; tapping its name opens it, as the lists screen does.
        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        val own = OwnUserListsFragment.newInstance()
        own.navigateToDetailCallback = { id ->
            host.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, UserListDetailFragment.newInstance(id)).commitNow()
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, own).commitNow()
        val lists = host.findViewById<RecyclerView>(R.id.rvUserLists)
        until("the list's row laid out") { laidOut(lists).findViewHolderForAdapterPosition(0) != null }
        val row = lists.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvName)
        assertEquals(1, lists.adapter!!.itemCount)
        assertEquals("Verano", row.text.toString())
        row.performClick()

        // The list's screen: its name, one title, the record.
        val records = { host.findViewById<View>(R.id.rvListRecords)?.findViewById<RecyclerView>(R.id.recordList) }
        until("the list's records shown") { (records()?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(host.supportFragmentManager.findFragmentById(android.R.id.content) is UserListDetailFragment)
        assertEquals("Verano", host.findViewById<TextView>(R.id.tvListName).text.toString())
        assertEquals(host.resources.getQuantityString(R.plurals.LISTS_ITEMS, 1, 1),
            host.findViewById<TextView>(R.id.tvListElements).text.toString())
        assertEquals(listOf("101" to "El jardín de papel"),
            (records()!!.adapter as RecordAdapter).currentList.map { it.id to it.title })
    }
}
