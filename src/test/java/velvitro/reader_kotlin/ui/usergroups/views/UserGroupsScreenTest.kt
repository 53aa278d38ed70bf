package velvitro.reader_kotlin.ui.usergroups.views

import account.UserDataHost
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.lists.views.laidOut
import usergroups.UserGroupListFragment
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import java.time.Duration
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.layOut

/**
 * Ana's groups screen (UserGroupsFragment, under VelvitroApp and its Koin, against the library server
 * stand-in) opened with the groups the main menu (DrawerViewModel) loaded and the account screen
 * hands on: a tab of the groups she belongs to and one of those she manages, each listing its group.
 */
@RunWith(RobolectricTestRunner::class)
class UserGroupsScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Before
    fun start() {
        // This runs before the test body and so before the sign-in, so both groups are already in
        // the configuration when the menu loads them.
        server.state.library("1").configuration.add("userGroups", JsonParser.parseString("""[
            {"groupId": "g1", "ownerId": "1002", "name": "Club de lectura", "color": "#336699", "creationDate": 0,
             "memberIdentifiers": ["1001", "1003"], "filters": [], "autoUpdate": false},
            {"groupId": "g2", "ownerId": "1001", "name": "Poesía", "color": "#993366", "creationDate": 0,
             "memberIdentifiers": ["1002"], "filters": [], "autoUpdate": false}
        ]""") as JsonArray)
    }

    @Test
    fun herGroupsAreListedInTheTabOfThoseSheBelongsToAndTheTabOfThoseSheManages() {
        SignedInApp.signIn("ana", "ana-pass")
        val menu = KoinJavaComponent.get<DrawerViewModel>(DrawerViewModel::class.java)
        // userGroups stays null until the load ends; an empty list would also end this wait.
        until("the patron's groups load") { menu.state.value.userGroups != null }

        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        val screen = UserGroupsFragment().apply { arguments = bundleOf(UserGroupsFragment.EXTRA_USER_GROUPS to menu.state.value.userGroups) }
        // commitNow attaches the fragment at once, so its views exist when the next line looks
        // them up.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The window's root view is used so that layOut covers the tabs and the pager's pages
        // together.
        val root = host.findViewById<View>(R.id.group_tabs).rootView
        // The groups reach each tab's list a moment after the tab is made: the clock goes on.
        fun shown(managed: Boolean): List<String> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            root.layOut(clockGoesOn = false)
            // Picks the tab whose is_managed_list argument matches; a tab whose view is not made
            // yet gives an empty list, so the wait below tries again.
            val tab = screen.childFragmentManager.fragments.filterIsInstance<UserGroupListFragment>()
                .firstOrNull { it.view != null && it.requireArguments().getBoolean("is_managed_list") == managed } ?: return emptyList()
            val list = laidOut(tab.requireView().findViewById(R.id.groupsRecyclerView))
            // Only rows that are laid out have view holders; mapNotNull drops the others, so the
            // result can be shorter than itemCount.
            return (0 until list.adapter!!.itemCount).mapNotNull {
                list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.group_name)?.text?.toString()
            }
        }
        waitFor { shown(managed = false) == listOf("Club de lectura") }
        assertEquals(listOf("Club de lectura"), shown(managed = false))
        val tabs = host.findViewById<TabLayout>(R.id.group_tabs)
        // The member tab must come first, at index 0, and the managed tab second.
        assertEquals(listOf(host.getString(R.string.GROUPS_MEMBER_SECTION_TITLE), host.getString(R.string.GROUPS_ADMIN_SECTION_TITLE)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Selecting tab 1 must move the pager to page 1, which the next line checks before the
        // managed tab's list is read.
        tabs.getTabAt(1)!!.select()
        assertEquals(1, host.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        waitFor { shown(managed = true) == listOf("Poesía") }
        assertEquals(listOf("Poesía"), shown(managed = true))
    }
}
