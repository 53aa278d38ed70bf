package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.enableSavedStateHandles
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.userlists.BaseActivity
import android.view.View
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import java.time.Duration

/**
 * An activity of the app's own kind to hold the career plan screen. The screen's shared
 * CareerPlanViewModel takes the saved state that androidx.fragment 1.5 on hands Koin; the build's
 * fragment 1.3.6 hands none, so the activity makes that view model first, with its own saved state.
 */
class CareerPlanHost : BaseActivity() {
    init {
        enableSavedStateHandles()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViewModel<CareerPlanViewModel>(null, {
            MutableCreationExtras().apply {
                set(SAVED_STATE_REGISTRY_OWNER_KEY, this@CareerPlanHost)
                set(VIEW_MODEL_STORE_OWNER_KEY, this@CareerPlanHost)
            }
        })
    }
}

/**
 * Ana's career plan screen (CareerPlanFragment, under VelvitroApp and its Koin, against the library
 * server stand-in): its current plan page shows the library's plan, from her position to the next,
 * with the detail of its first skill; moving to the second skill shows that skill's detail.
 */
@RunWith(RobolectricTestRunner::class)
class CareerPlanScreenTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = SignedInApp.startServer()
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** Lays the screen out as its next frame would, the clock going on. */
    private fun View.layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theCurrentPlanShowsItsPositionsAndTheDetailOfTheSkillChosen() {
        SignedInApp.signIn("ana", "ana-pass")
        val host = Robolectric.buildActivity(CareerPlanHost::class.java).setup().get()
        val screen = CareerPlanFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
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
