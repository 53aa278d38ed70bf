package velvitro.reader_kotlin.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.preferences.PreferencesManager
import app.preferences.loadOblevex
import es.velvitro.digcomp.R
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.more.view.MoreFragment

/**
 * The main screen (MainActivity) of the signed-in app, opened on its catalogue, and the sections a
 * patron reaches from its More tab.
 */
class MainScreen {

    init {
        // A patron who has read this version's release notes: the What's New dialog is not due, so
        // it does not come up over the screen at some point while she uses it.
        KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).lastVersionWhatsNew =
            loadOblevex(RuntimeEnvironment.getApplication()).version
    }

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment

    init {
        until("the main screen opens on the catalogue") { host.navController.currentDestination?.id == R.id.catalogFragment2 }
    }

    /** The section the main screen shows now. */
    val shown: Fragment? get() = host.childFragmentManager.primaryNavigationFragment

    /** The More tab, then its row titled [title]: the section it opens, once shown. */
    fun <F : Fragment> openFromMore(title: Int, section: Class<F>): F {
        activity.findViewById<View>(R.id.more_nav_graph).performClick()
        until("the More tab shows ${activity.getString(title)}") { shown is MoreFragment && shown!!.view?.shownText(activity.getString(title)) != null }
        return tapThrough(title, section)
    }

    /** Taps [title] on the section shown, as a patron does: the section it opens, once shown. */
    fun <F : Fragment> tapThrough(title: Int, section: Class<F>): F {
        shown!!.requireView().tap(activity.getString(title))
        until("${section.simpleName} opens") { section.isInstance(shown) && shown!!.isResumed }
        return section.cast(shown)!!
    }
}

/** Settles (see [settle]) until [done] holds, and fails, telling [what] was awaited, if it never does. */
fun until(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
    settle(timeoutMs, done)
    assertTrue("waited in vain: $what", done())
}
