package velvitro.reader_kotlin.ui.introduction

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.koin.androidx.viewmodel.ext.android.getViewModel
import velvitro.reader_kotlin.ui.main.MainViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.introduction.view.IntroductionActivity
import velvitro.reader_kotlin.ui.main.MainActivity

/**
 * The malfunction page: when the library's configuration announces a malfunction (appIntroPageConf
 * with malfunction set), the main screen opens IntroductionActivity as the malfunction page before
 * anything else; it shows the library's header and text, and closing it goes back to the app.
 */
@RunWith(RobolectricTestRunner::class)
class IntroductionTest {

    @get:Rule val standIn = StandInServer()
    /**
     * A getter, so each use reads the rule's current server rather than a copy taken when the
     * class is built.
     */
    private val server get() = standIn.server

    @Test
    fun aMalfunctionAnnouncedByTheLibraryIsShownAtTheStart() {
        // getValue throws if library "1" is absent. The header and description strings here are
        // the ones asserted at the end.
        server.state.libraries.getValue("1").configuration.add("appIntroPageConf", JsonParser.parseString(
            """{"id":3,"header":"Servicio interrumpido","description":"Los préstamos vuelven mañana.","malfunction":true}"""))
        SignedInApp.signIn("ana", "ana-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var next: Intent? = null
        // Each pass pops started activities until the queue returns null, which ends
        // generateSequence. Entries that target other activities are consumed and dropped, so a
        // later pass only sees newer starts.
        waitFor {
            generateSequence { shadowOf(main).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == IntroductionActivity::class.java.name }
                ?.also { next = it.intent } != null
        }
        // The message carries MainViewModel's state, so a failure shows where the main screen
        // stopped.
        assertNotNull("main state ${main.getViewModel<MainViewModel>().state.value}", next)
        // The default is false, so an intent without the extra fails here.
        assertTrue(next!!.getBooleanExtra("IS_MALFUNCTION_PAGE", false))
        val page = Robolectric.buildActivity(IntroductionActivity::class.java, next).setup().get()
        val header = page.findViewById<TextView>(R.id.header)
        // Waits for the header to be filled before reading it.
        waitFor { header.text.isNotEmpty() }
        assertEquals("Servicio interrumpido", header.text.toString())
        assertEquals("Los préstamos vuelven mañana.", page.findViewById<TextView>(R.id.txtDescription).text.toString())
        page.findViewById<View>(R.id.close_button).performClick()
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
    }
}
