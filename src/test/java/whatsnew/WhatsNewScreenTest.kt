/*
 * Checks the What's New dialog for a signed-in patron. ShouldShowWhatsNew must report version 5.4
 * as due, and the dialog shown in a bare host activity fills its title and the list of features.
 * Tapping accept must remove the dialog and store 5.4 in PreferencesManager, after which the same
 * version is no longer due.
 */
package whatsnew

import account.UserDataHost
import android.view.View
import android.widget.TextView
import app.preferences.PreferencesManager
import app.usecase.whatsnew.ShouldShowWhatsNew
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.lists.views.laidOut

/**
 * The What's New dialog (WhatsNewDialogFragment, under VelvitroApp and its Koin) as the main screen
 * shows it to a signed-in patron while its notes are due: the release notes of R.raw.oblevex
 * (version 5.4); accepting closes it and keeps that version, so it is no longer due.
 */
@RunWith(RobolectricTestRunner::class)
class WhatsNewScreenTest {

    @get:Rule val standIn = StandInServer()

    @Test
    fun theReleaseNotesAreShownAndAcceptingKeepsTheirVersion() {
        SignedInApp.signIn("ana", "ana-pass")
        val due = KoinJavaComponent.get<ShouldShowWhatsNew>(ShouldShowWhatsNew::class.java)
        // The use case returns a flow; runBlocking with first() takes its first value from the
        // test thread.
        assertTrue(runBlocking { due(5.4f).first() })

        // As MainActivity.showWhatsNew shows it.
        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        // The same tag is used later to look the dialog up once it has been accepted.
        val tag = WhatsNewDialogFragment::class.simpleName
        val news = WhatsNewDialogFragment.newInstance()
        // showNow adds the dialog at once, so requireView works on the next line.
        news.showNow(host.supportFragmentManager, tag)
        val view = news.requireView()
        // The title is filled after the dialog is shown, so the test waits for it before reading
        // any text.
        waitFor { view.findViewById<TextView>(R.id.oblevex_title).text.isNotEmpty() }

        assertEquals("What's new", view.findViewById<TextView>(R.id.oblevex_title).text.toString())
        val items = laidOut(view.findViewById(R.id.oblevex_recycler_view))
        // Rows are read through their view holders, so every item must be laid out; the !! fails
        // the test on a row that is not.
        assertEquals(listOf("Reading statistics", "Challenges"), (0 until items.adapter!!.itemCount).map {
            items.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.novelty_feature).text.toString()
        })

        view.findViewById<View>(R.id.accept_button).performClick()
        val preferences = KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java)
        // The wait covers both the dialog's removal and the stored version, so neither assertion
        // below runs before its change.
        waitFor { host.supportFragmentManager.findFragmentByTag(tag) == null && preferences.lastVersionWhatsNew == 5.4f }
        assertNull(host.supportFragmentManager.findFragmentByTag(tag))
        assertEquals(5.4f, preferences.lastVersionWhatsNew)
        // Once 5.4 is stored, asking again for that same version gives false.
        assertFalse(runBlocking { due(5.4f).first() })
    }
}
