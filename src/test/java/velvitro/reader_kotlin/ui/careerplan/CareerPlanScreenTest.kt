package velvitro.reader_kotlin.ui.careerplan

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.more.view.MoreFragment
import java.time.Duration
import velvitro.reader_kotlin.ui.until

/**
 * Ana's career plan screen, opened as she does it (MainActivity, More tab, career plans; under
 * VelvitroApp and its Koin, against the library server stand-in): its current plan page shows the
 * library's plan, from her position to the next, with the detail of its first skill; moving to the
 * second skill shows that skill's detail.
 */
@RunWith(RobolectricTestRunner::class)
class CareerPlanScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** Lays the screen out as its next frame would, the clock going on. */
    private fun View.layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theCurrentPlanShowsItsPositionsAndTheDetailOfTheSkillChosen() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        until("the catalog shown") { host.navController.currentDestination?.id == R.id.catalogFragment2 }
        main.findViewById<View>(R.id.more_nav_graph).performClick()
        until("the More tab opens") { host.childFragmentManager.primaryNavigationFragment is MoreFragment }
        val options = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<ViewGroup>(R.id.more_options_list)
        until("the More options listed") { options.childCount > 0 }
        options.children.first { it.findViewById<TextView>(R.id.title).text == main.getString(R.string.CAREER_PLANS_TITLE) }.performClick()
        until("the career plans screen opens") { host.childFragmentManager.primaryNavigationFragment is CareerPlanFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment as CareerPlanFragment
        val current = {
            screen.requireView().rootView.layOut()
            screen.childFragmentManager.fragments.filterIsInstance<CurrentCareerPlanFragment>().firstOrNull()
                ?.takeIf { it.view != null }?.binding
        }
        waitFor { current()?.skillDetailView?.skillDetailTitle?.text?.isNotEmpty() == true }
        val page = current()!!
        assertEquals(listOf("Biblioteca Municipal de Prueba", "Lector", "Lector experto", "Novedades"),
            listOf(page.title, page.currentPosition, page.futurePosition, page.skillDetailView.skillDetailTitle).map { it.text.toString() })

        // She moves on to the second skill.
        page.viewPager.currentItem = 1
        waitFor { current()!!.skillDetailView.skillDetailTitle.text.toString() == "Lo más leído" }
        assertEquals("Lo más leído", page.skillDetailView.skillDetailTitle.text.toString())
    }
}
