package rate

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.waitFor
import valbelia.GetResourcesOpened
import valbelia.GetUserCanRateApp
import valbelia.RecommendationFilter
import valbelia.RecommendationSource
import app.preferences.PreferencesManager
import app.preferences.loadOblevex
import org.robolectric.RuntimeEnvironment
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.koin
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.shownDialog
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap
import velvitro.reader_kotlin.ui.until

/**
 * The rate-the-app dialog as the main screen (MainActivity, under VelvitroApp and its Koin) shows it
 * for a library that asks for reviews: once the app has been opened five times and two different
 * titles opened in it, coming back to the main screen shows RateDialogFragment; "No" closes it and
 * the app asks no more. Likewise RecommendDialogFragment asks to recommend the app after ten starts
 * and three titles.
 */
@RunWith(RobolectricTestRunner::class)
class RateScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Before
    fun start() {
        server.state.library("1").configuration.addProperty("activateReviewsInStores", true)
    }

    @Test
    fun afterFiveStartsAndTwoTitlesTheMainScreenAsksForARatingAndNoEndsTheAsking() {
        SignedInApp.signIn("ana", "ana-pass")
        val starts = { runBlocking { koin<RecommendationSource>()(true).first() } }
        val tag = RateDialogFragment::class.simpleName
        // Four earlier times she opened the app.
        for (n in 1..4) {
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            until("$n starts counted") { starts() == n }
        }
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        waitFor { starts() == 5 }
        assertEquals(5, starts())
        // She opens two titles, which the app tells the main screen (OpenResourceManager).
        val opened = { runBlocking { koin<GetResourcesOpened>()(true).first() } }
        main.openUrlResource("101")
        until("the first title counted as opened") { opened().size == 1 }
        main.openUrlResource("102")
        until("the second title counted as opened") { opened().size == 2 }
        assertNull(main.supportFragmentManager.findFragmentByTag(tag))

        // Back on the main screen, she is asked.
        screen.pause().resume()
        until("the rating dialog shown") { main.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag(tag) as RateDialogFragment
        assertEquals(main.getString(R.string.RATE_APP_TITLE), dialog.requireView().findViewById<TextView>(R.id.title).text.toString())
        // Her rating's stars show above the buttons.
        assertEquals(5, (dialog.requireView().findViewById<ViewGroup>(R.id.rating_layout).getChildAt(0) as? RatingBar)?.takeIf { it.isShown }?.numStars)
        dialog.requireView().findViewById<View>(R.id.reject_button).performClick()

        val mayAsk = { runBlocking { koin<GetUserCanRateApp>()().first() } }
        waitFor { main.supportFragmentManager.findFragmentByTag(tag) == null && !mayAsk() && starts() == 0 }
        assertNull(main.supportFragmentManager.findFragmentByTag(tag))
        assertFalse(mayAsk())
        assertEquals(0, starts())
    }

    /**
     * A library with sign-up: once the app has been opened ten times and three titles opened in it,
     * the main screen asks her to recommend the app, in words, and its share button shares it.
     */
    @Test
    fun afterTenStartsAndThreeTitlesTheMainScreenAsksToRecommendTheAppAndSharesIt() {
        server.state.library("1").configuration.addProperty("allowSignUp", true)
        SignedInApp.signIn("ana", "ana-pass")
        // Nine earlier times she opened the app.
        runBlocking { koin<RecommendationFilter>()(9).first() }
        koin<PreferencesManager>().lastVersionWhatsNew = loadOblevex(RuntimeEnvironment.getApplication()).version
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // She opens three titles, one after another.
        listOf("101", "102", "103").forEachIndexed { n, title ->
            main.openUrlResource(title)
            until("$title counted as opened") { runBlocking { koin<GetResourcesOpened>()().first() }.size == n + 1 }
        }
        screen.pause().resume()

        until("the recommend dialog shown") { shownDialog()?.shownText(main.getString(R.string.RECOMMEND_APP_TITLE)) != null }
        assertEquals(main.getString(R.string.RECOMMEND_APP_TEXT), shownDialog()!!.findViewById<TextView>(R.id.subtitle).text.toString())
        shownDialog()!!.tap(main.getString(R.string.STRING_SHARED_BUTTON))
        val started = ArrayList<Intent>()
        until("the app shared") { generateSequence { shadowOf(main).nextStartedActivity }.toCollection(started).any { it.action == Intent.ACTION_CHOOSER } }
    }

    @Test
    fun recommendingTheAppSharesTheAppsOwnStoreLink() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.shareAppForRecommend()
        val chooser = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        assertTrue(shared, shared.contains("https://play.google.com/store/apps/details?id=es.velvitro.digcomp"))
    }
}
