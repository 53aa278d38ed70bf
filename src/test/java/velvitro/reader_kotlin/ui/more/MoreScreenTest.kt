package velvitro.reader_kotlin.ui.more

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.holds.views.HoldsFragment
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.more.view.MoreFragment
import velvitro.reader_kotlin.ui.until

/**
 * The More tab of the main screen, signed in as Ana of a library whose customer type is "Library":
 * it shows her name and one row per section of that customer type that the library has on, in its
 * order; tapping Holds opens her holds.
 */
@RunWith(RobolectricTestRunner::class)
class MoreScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun theMoreTabListsTheSectionsTheLibraryHasOnAndTappingHoldsOpensTheHolds() {
        // Her library has no career plans; nor events, suggestions, challenges, book club, interests
        // form, help or support (none of them on in its configuration).
        server.state.library("1").configuration.addProperty("showCareerPlanFeatures", false)
        SignedInApp.signIn("ana", "ana-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        until("the catalog shown") { host.navController.currentDestination?.id == R.id.catalogFragment2 }

        main.findViewById<View>(R.id.more_nav_graph).performClick()
        until("the More tab opens") { host.childFragmentManager.primaryNavigationFragment is MoreFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val options = screen.findViewById<ViewGroup>(R.id.more_options_list)
        until("the More options listed") { options.childCount > 0 }
        fun title(row: View) = row.findViewById<TextView>(R.id.title).text.toString()
        val expected = listOf(R.string.HOLDS, R.string.HISTORY_TITLE, R.string.STATISTICS,
            R.string.GAMIFICATION_SECTION_TITLE, R.string.NOTIFICATION_SECTION_NAME,
            R.string.SETTINGS, R.string.ACCOUNT_TITLE, R.string.ABOUT_TITLE)
        assertEquals(expected.map(main::getString), options.children.map(::title).toList())
        assertEquals("Ana Ruiz", screen.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals(main.getString(R.string.ACCESSIBILITY_USER_PHOTO), screen.findViewById<View>(R.id.circle_user_logo).contentDescription)

        options.children.first { title(it) == main.getString(R.string.HOLDS) }.performClick()
        until("the holds screen opens") { host.childFragmentManager.primaryNavigationFragment is HoldsFragment }
        assertEquals(R.id.holdsFragment, host.navController.currentDestination?.id)
    }
}
