package velvitro.reader_kotlin.ui.lists.views

import account.UserDataHost
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import libraryserver.UserList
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
import velvitro.reader.utils.widgets.SelectableCircle
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.shownDialog
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap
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

    @Test
    fun anotherPatronsListIsFollowedAndHerOwnIsEditedAndDeletedFromTheListsScreenMenu() {
        SignedInApp.signIn("ana", "ana-pass")
        val luis = UserList(server.state.newId(), "1", "1002", server.state.now()).apply { name = "Mar"; records.add("102") }
        val own = UserList(server.state.newId(), "1", "1001", server.state.now()).apply { name = "Verano"; records.add("101") }
        server.state.lists.addAll(listOf(luis, own))

        // Luis's list: its follow button follows it, and then says she follows it.
        val other = show(UserListDetailFragment.newInstance(luis.id)).requireActivity()
        val menu = { other.findViewById<Toolbar>(R.id.toolbar).menu }
        until("the follow button shows") { menu().findItem(R.id.ic_menu_un_followed)?.actionView != null }
        menu().findItem(R.id.ic_menu_un_followed).actionView!!.performClick()
        until("the library has her following it") { "1001" in luis.followers }
        until("the button says she follows it") { menu().findItem(R.id.ic_menu_followed)?.actionView != null }

        // Her own list: its options edit it and delete it.
        val mine = show(UserListDetailFragment.newInstance(own.id)).requireActivity()
        until("her list's name shows") { mine.findViewById<TextView>(R.id.tvListName).text.toString() == own.name }
        until("the options show") { mine.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.ic_menu_options) != null }
        fun choose(option: Int) {
            shadowOf(mine).clickMenuItem(R.id.ic_menu_options)
            until("the options listed") { shownDialog()?.shownText(mine.getString(option)) != null }
            shownDialog()!!.tap(mine.getString(option))
        }
        choose(R.string.LISTS_EDIT_LIST)
        assertEquals(EditUserListActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
        choose(R.string.LISTS_DELETE_LIST)
        until("she is asked to confirm") { shownDialog()?.findViewById<View>(R.id.positiveButton) != null }
        confirmAlert()
        until("the library deleted it") { server.state.lists.none { it.id == own.id } }
    }

    /**
     * Her list of three titles, edited from its screen: in the cover picker, which asks her to
     * choose, she taps the third title and accepts; saved, the library keeps that cover. Her list
     * opened again, the picker marks that title, and a new description alone keeps the cover.
     */
    @Test
    fun aCoverChosenInTheListEditorIsKeptByTheLibrary() {
        SignedInApp.signIn("ana", "ana-pass")
        val own = UserList(server.state.newId(), "1", "1001", server.state.now()).apply { name = "Verano"; records.addAll(listOf("101", "102", "103")) }
        server.state.lists.add(own)
        val mine = show(UserListDetailFragment.newInstance(own.id)).requireActivity()
        until("her list's name shows") { mine.findViewById<TextView>(R.id.tvListName).text.toString() == own.name }
        until("the options show") { mine.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.ic_menu_options) != null }
        shadowOf(mine).clickMenuItem(R.id.ic_menu_options)
        until("the options listed") { shownDialog()?.shownText(mine.getString(R.string.LISTS_EDIT_LIST)) != null }
        shownDialog()!!.tap(mine.getString(R.string.LISTS_EDIT_LIST))
        val edit = Robolectric.buildActivity(EditUserListActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()

        edit.findViewById<View>(R.id.ivChangeCover).performClick()
        until("the cover picker asks her to choose") { shownDialog()?.apply { layOut() }?.shownText(edit.getString(R.string.LISTS_SELECT_COVER_PROMPT)) != null }
        shownDialog()!!.tap("Guía de la ciudad")
        shownDialog()!!.findViewById<View>(R.id.accept_edit_note).performClick()
        edit.findViewById<View>(R.id.btnSave).performClick()
        until("the library keeps the new cover") { own.coverIdx == 2 }

        val again = show(UserListDetailFragment.newInstance(own.id)).requireActivity()
        until("the list's name shows") { again.findViewById<TextView>(R.id.tvListName)?.text?.toString() == "Verano" }
        shadowOf(again).clickMenuItem(R.id.ic_menu_options)
        until("the options listed") { shownDialog()?.shownText(again.getString(R.string.LISTS_EDIT_LIST)) != null }
        shownDialog()!!.tap(again.getString(R.string.LISTS_EDIT_LIST))
        val reopened = Robolectric.buildActivity(EditUserListActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        reopened.findViewById<View>(R.id.ivChangeCover).performClick()
        until("the cover picker shows her titles") { shownDialog()?.apply { layOut() }?.shownText("Guía de la ciudad") != null }
        assertTrue((shownDialog()!!.shownText("Guía de la ciudad")!!.parent as View).findViewById<SelectableCircle>(R.id.ivSelected).run { isShown && isSelected })
        shownDialog()!!.findViewById<View>(R.id.cancel_edit_note).performClick()
        reopened.findViewById<EditText>(R.id.etDescription).setText("Para la playa")
        reopened.findViewById<View>(R.id.btnSave).performClick()
        until("the library keeps the new description") { own.description == "Para la playa" }
        assertEquals(2, own.coverIdx)
    }

    /** Her public list's share button hands on a text with the list's address at the library. */
    @Test
    fun aSharedListCarriesItsAddressAtTheLibrary() {
        SignedInApp.signIn("ana", "ana-pass")
        val own = UserList(server.state.newId(), "1", "1001", server.state.now()).apply { name = "Verano"; records.add("101") }
        server.state.lists.add(own)
        val mine = show(UserListDetailFragment.newInstance(own.id)).requireActivity()
        until("the list's name shows") { mine.findViewById<TextView>(R.id.tvListName)?.text?.toString() == "Verano" }
        until("the share button shows") { mine.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.ic_menu_share)?.isVisible == true }
        shadowOf(mine).clickMenuItem(R.id.ic_menu_share)
        val text = shadowOf(mine).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The list's screen joins "/list/<id>" to the library's URL as the session keeps it.
        assertTrue(text, text.endsWith("${SignedInApp.LIBRARY_URL}/list/${own.id}"))
    }
}
