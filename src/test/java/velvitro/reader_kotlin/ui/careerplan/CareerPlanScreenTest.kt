package velvitro.reader_kotlin.ui.careerplan

import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.layOut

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

    @Test
    fun theCurrentPlanShowsItsPositionsAndTheDetailOfTheSkillChosen() {
        SignedInApp.signIn("ana", "ana-pass")
        val screen = MainScreen().openFromMore(R.string.CAREER_PLANS_TITLE, CareerPlanFragment::class.java)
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
