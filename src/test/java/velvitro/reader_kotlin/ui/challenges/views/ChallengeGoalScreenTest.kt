package velvitro.reader_kotlin.ui.challenges.views

import account.UserDataHost
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import app.mapping2.toPersonalChallenge
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.LibrarySession
import social.waitFor
import velvitro.reader.data.services.ChallengesService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.confirmAlert
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.settle

/**
 * Ana's challenges screen (ChallengesFragment, under VelvitroApp and its Koin, against the library
 * server stand-in) while she has no daily goal: its active challenges page offers to set one; the
 * goal she picks (20 minutes) is kept by the library and the page shows it as her daily challenge.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeGoalScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Test
    fun aDailyGoalSetOnTheChallengesScreenIsKeptByTheLibraryAndShownAsHerDailyChallenge() {
        SignedInApp.signIn("ana", "ana-pass")
        // UserDataHost is built only to host the fragment; signing in first lets the screen load
        // the patron's data.
        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        val screen = ChallengesFragment()
        // commitNow attaches the fragment at once, so its view and child fragments can be looked
        // up straight after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // The page is looked up again on every call, after a fresh layout, because the child page
        // may not exist or have a view yet when first asked.
        val active = {
            screen.requireView().rootView.layOut()
            screen.childFragmentManager.fragments.filterIsInstance<ActiveChallengesFragment>().firstOrNull { it.view != null }
        }
        // emptyDaily shown means the library holds no daily goal for this patron yet.
        waitFor { active()?.binding?.emptyDaily?.visibility == View.VISIBLE }
        val page = active()!!
        assertEquals(View.VISIBLE, page.binding.emptyDaily.visibility)

        // "Set a challenge", 0 hours 20 minutes, create.
        page.binding.emptyDaily.findViewById<View>(R.id.buttonSetChallenge).performClick()
        // Idling the main looper runs the pending transaction that adds the goal sheet.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the click added no sheet or more than one.
        val sheet = page.childFragmentManager.fragments.filterIsInstance<ChallengeGoalDialog>().single().requireView()
        sheet.findViewById<NumberPicker>(R.id.hourPicker).value = 0
        sheet.findViewById<NumberPicker>(R.id.minutePicker).value = 20
        sheet.findViewById<View>(R.id.btnCreateGoal).performClick()

        // The daily card replaces the empty state only after the server has answered.
        waitFor { active()?.binding?.cardDailyChallenge?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, active()!!.binding.cardDailyChallenge.visibility)
        assertEquals(View.GONE, active()!!.binding.emptyDaily.visibility)
        // A separate session reads what the server stored, apart from anything the app keeps
        // locally.
        val kept = JsonParser.parseString(LibrarySession(server, "ana", "ana-pass")
            .call(Request.Builder().url(server.baseUrl + "opac/api/v2/challenges/personal/active"))).asJsonObject
        // 0 hours and 20 minutes reach the server as 20 target minutes.
        assertEquals(20, kept["daily"].asJsonObject["targetMinutes"].asInt)
    }

    @Test
    fun deletingHerMonthlyGoalFromItsDetailsKeepsHerDailyGoal() {
        // Set in library "1"'s configuration before sign-in so the app reads it at start.
        server.state.library("1").configuration.addProperty("showChallengeFeatures", true)
        SignedInApp.signIn("ana", "ana-pass")
        val challenges = LibrarySession(server, "ana", "ana-pass").service<ChallengesService>()
        // Both goals are posted straight to the server before the screen opens, so both cards can
        // appear on the first load.
        runBlocking {
            challenges.postDailyChallenges(mapOf("goal" to 20))
            challenges.postMonthChallenges(mapOf("goal" to 4))
        }
        val main = MainScreen()
        val screen = main.openFromMore(R.string.CHALLENGES_SECTION_TITLE, ChallengesFragment::class.java)
        // Returns the monthly card only once it is visible, so waitFor keeps polling until the
        // goal is shown.
        val monthly = {
            screen.requireView().rootView.layOut()
            screen.childFragmentManager.fragments.filterIsInstance<ActiveChallengesFragment>()
                .firstOrNull { it.view != null }?.binding?.cardMonthlyChallenge?.takeIf { it.visibility == View.VISIBLE }
        }
        waitFor { monthly() != null }

        // Her monthly goal's details, then Delete and its confirmation.
        monthly()!!.performClick()
        // The details screen must be resumed before its menu item is clicked.
        waitFor { main.shown is DetailsChallengesFragment && main.shown!!.isResumed }
        shadowOf(main.activity).clickMenuItem(R.id.menu_delete)
        // settle waits for the delete confirmation's own message before confirmAlert accepts it.
        settle { alertMessage() == main.activity.getString(R.string.CHALLENGES_DELETE_CHALLENGE_ALERT) }
        confirmAlert()

        // Each call reads the server afresh and maps the answer with toPersonalChallenge.
        val personal = { runBlocking { challenges.getPersonalChallenges().toPersonalChallenge() } }
        waitFor { personal().monthly == null }
        assertNull(personal().monthly)
        // Deleting the monthly goal leaves the daily goal of 20 minutes as it was.
        assertEquals(20, personal().daily!!.targetMinutes)
    }
}
