package velvitro.reader_kotlin.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import app.repository.LocalFileDataSource
import app.preferences.loadOblevex
import androidx.test.core.app.ApplicationProvider
import okhttp3.Request
import org.koin.java.KoinJavaComponent
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.koin.androidx.viewmodel.ext.android.getViewModel
import velvitro.reader_kotlin.ui.main.MainViewModel
import velvitro.reader_kotlin.ui.onboarding.viewmodel.OnboardingViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import social.LibrarySession
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.onboarding.view.OnboardingActivity
import velvitro.reader_kotlin.ui.onboarding.view.OnboardingDialogFragment

/**
 * The learning profile a newly signed-in patron is asked for: the library's configuration carries
 * a questionnaire (userInterests), the main screen opens OnboardingActivity, she starts, picks an
 * answer, goes on and saves; the library then holds her answer and the screen closes with OK, and
 * at her next sign-in she is not asked again.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private val questionnaire = """{"id":1,"active":true,"mandatory":false,"formQuestionDTOList":[
        {"id":7,"order":1,"title":"¿Qué te gusta leer?","description":"","multiple":false,"formResponseDTOList":[
            {"id":71,"order":1,"uuid":"novela","text":"Novela"},{"id":72,"order":2,"uuid":"poesia","text":"Poesía"}]}]}"""

    /** Ana, signed in to a library with the questionnaire, on her main screen. */
    private fun anasMainScreen(): MainActivity {
        server.state.libraries.getValue("1").configuration.add("userInterests", JsonParser.parseString(questionnaire))
        SignedInApp.signIn("ana", "ana-pass")
        // She has read this version's notes on what is new, which come before the questionnaire
        KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java)
            .saveLastVersionWhatsNew(loadOblevex(ApplicationProvider.getApplicationContext()).version)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun theAnswersOfANewPatronGoToTheLibrary() {
        val main = anasMainScreen()
        var next: Intent? = null
        waitFor { next = onboardingStarted(main); next != null }
        assertNotNull("main state ${main.getViewModel<MainViewModel>().state.value}", next)
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().visible().get()
        val start = screen.findViewById<View>(R.id.btStart)
        waitFor { start.isShown }
        assertTrue("start shown", start.isShown)
        start.performClick()
        // The question's answers, on the page the screen's pager shows
        var answers: RecyclerView? = null
        waitFor {
            answers = screen.findViewById<RecyclerView>(R.id.rvResponses)?.takeIf { it.isShown && it.height > 0 }
            answers?.findViewHolderForAdapterPosition(1) != null
        }
        val list = answers ?: throw AssertionError("no question shown: pages " +
            screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
        (0 until 2).map { list.findViewHolderForAdapterPosition(it)?.itemView ?: throw AssertionError("answers not laid out") }
            .single { it.findViewById<TextView>(R.id.tvResponse).text == "Poesía" }.performClick()
        val next2 = screen.findViewById<View>(R.id.tvContinue)
        waitFor { next2.isEnabled }
        assertTrue("continue enabled", next2.isEnabled)
        next2.performClick()
        val save = screen.findViewById<View>(R.id.btSave)
        waitFor { save.isShown && save.isEnabled }
        assertTrue("save shown: ${screen.getViewModel<OnboardingViewModel>().state.value}", save.isShown && save.isEnabled)
        save.performClick()
        waitFor { screen.isFinishing }
        assertTrue("finished: ${screen.getViewModel<OnboardingViewModel>().state.value}", screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        val saved = LibrarySession(server, "ana", "ana-pass")
            .call(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1001/responses"))
        assertEquals(JsonParser.parseString("""[{"questionId":7,"response":["poesia"]}]"""), JsonParser.parseString(saved))

        // At her next sign-in the library says the questionnaire is filled: she is not asked again
        SignedInApp.signIn("ana", "ana-pass")
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { again.getViewModel<MainViewModel>().state.value.configuration != null }
        var asked: Intent? = null
        waitFor(3_000) { asked = onboardingStarted(again); asked != null }
        assertNull("asked again at the next sign-in", asked)
    }

    /** On a wide screen the questionnaire is a dialog over the main screen: once she puts it off, the main screen no longer waits for it. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    fun onAWideScreenPuttingTheQuestionnaireOffEndsTheMainScreensWaitForIt() {
        val main = anasMainScreen()
        val shown = { main.supportFragmentManager.findFragmentByTag(OnboardingDialogFragment::class.simpleName) as? OnboardingDialogFragment }
        val later = { shown()?.view?.findViewById<View>(R.id.btLater)?.takeIf { it.isShown } }
        waitFor { later() != null }
        later()!!.performClick()
        waitFor { !main.getViewModel<MainViewModel>().state.value.showContentPreferences }
        assertFalse(main.getViewModel<MainViewModel>().state.value.showContentPreferences)
        assertNull(shown())
    }

    /** The questionnaire's start, if [main] has asked for it since the last look. */
    private fun onboardingStarted(main: MainActivity): Intent? = generateSequence { shadowOf(main).nextStartedActivityForResult }
        .firstOrNull { it.intent.component?.className == OnboardingActivity::class.java.name }?.intent
}
