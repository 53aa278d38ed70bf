/*
 * Checks under Robolectric, with the server rule and a signed-in app, that the help fragment and
 * the information activity each load into their WebView the page set in library 1's configuration.
 * Before each test, the two configuration properties are written on the server state so that
 * sign-in picks them up. Each test then waits until the WebView shadow records a loaded URL.
 */
package velvitro.reader.information.view

import android.content.Intent
import android.webkit.WebView
import app.links.PublicPage
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.help.views.HelpFragment
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show

/**
 * The help screen (HelpFragment) and the legal information screen (InformationActivity) under
 * VelvitroApp and its Koin: each opens the page the library's configuration names for it, as
 * sign-in on the library server stand-in stored that configuration.
 */
@RunWith(RobolectricTestRunner::class)
class InformationScreensTest {

    @get:Rule val standIn = StandInServer()
    /**
     * A getter, so the rule's current server is read on every use rather than captured when the
     * class is built.
     */
    private val server get() = standIn.server

    @Before
    fun start() {
        // Set before the tests sign in, since the screens read the configuration that sign-in
        // stores.
        server.state.library("1").configuration.apply {
            addProperty("helpUrlApps", "https://biblioteca.example.org/ayuda/app")
            addProperty("privatePolicyApps", "https://biblioteca.example.org/privacidad")
        }
    }

    @Test
    fun helpOpensTheLibrarysHelpPage() {
        SignedInApp.signIn("ana", "ana-pass")

        val help = show(HelpFragment())
        val page = shadowOf(help.requireView().findViewById<WebView>(R.id.webview))
        // Loading is not immediate, so settle is given the condition to wait for before the
        // assertion runs.
        settle { page.lastLoadedUrl != null }
        assertEquals("https://biblioteca.example.org/ayuda/app", page.lastLoadedUrl)
    }

    @Test
    fun thePrivacyPolicyOpensTheLibrarysPolicy() {
        SignedInApp.signIn("ana", "ana-pass")

        val intent = Intent(RuntimeEnvironment.getApplication(), InformationActivity::class.java)
            .putExtra("information_load_type_intent_param", PublicPage.PRIVACY.numVal)
        val screen = Robolectric.buildActivity(InformationActivity::class.java, intent).setup().get()
        val page = shadowOf(screen.findViewById<WebView>(R.id.webview))
        settle { page.lastLoadedUrl != null }
        assertEquals("https://biblioteca.example.org/privacidad", page.lastLoadedUrl)
    }
}
