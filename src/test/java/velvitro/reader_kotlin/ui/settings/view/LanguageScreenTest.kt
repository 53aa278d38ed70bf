package velvitro.reader_kotlin.ui.settings.view

import android.widget.RadioButton
import app.preferences.PreferencesManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap
import java.util.Locale
import velvitro.reader_kotlin.ui.until

/**
 * The language screen (LanguageFragment, LanguageViewModel, BaseActivity.applyLanguage under
 * VelvitroApp and its Koin) against the library server stand-in: Marta reads the app in English;
 * she chooses Español and confirms: the app starts again, the library keeps her choice, and the
 * app's screens opened from then on are in Spanish, with Español chosen on the language screen.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server
    private val deviceLocale = Locale.getDefault()

    @After
    fun stop() {
        // The app sets the JVM's default locale as it applies a language.
        Locale.setDefault(deviceLocale)
    }

    @Test
    fun choosingSpanishAppliesItAndKeepsItAcrossARestart() {
        SignedInApp.signIn("marta", "marta-pass")
        val language = show(LanguageFragment())
        until("the languages listed") { language.view?.shownText("Español") != null }
        assertTrue((language.requireView().shownText("English") as RadioButton).isChecked)

        language.requireView().tap("Español")
        confirmAlert()

        val host = shadowOf(language.requireActivity())
        val started = generateSequence { host.nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue("the app did not start again: $started", MainActivity::class.java.name in started)
        assertEquals("es", KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).getLanguageCode())
        waitFor { server.state.patron("1", "1003")!!.locale == "es" }
        assertEquals("es", server.state.patron("1", "1003")!!.locale)

        val again = show(LanguageFragment())
        assertEquals("es", again.resources.configuration.locales[0].language)
        settle { (again.view?.shownText("Español") as? RadioButton)?.isChecked == true }
        assertTrue((again.requireView().shownText("Español") as RadioButton).isChecked)
    }
}
