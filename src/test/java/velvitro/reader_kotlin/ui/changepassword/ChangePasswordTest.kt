package velvitro.reader_kotlin.ui.changepassword

import androidx.appcompat.widget.Toolbar
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavGraph
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import api.model.UserInfoResponse
import app.preferences.PreferencesManager
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import velvitro.reader_kotlin.ui.main.MainViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import social.LibrarySession
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.authentication.SignInScreen
import velvitro.reader_kotlin.ui.changePass.view.ChangePassActivity
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.until

/**
 * Changing the password against the library server stand-in, as a signed-in patron does it: from
 * the account screen of the main screen (ChangePasswordFragment), or because the library requires
 * a new password after the first sign-in and the main screen opens ChangePassActivity, or the
 * sign-in screen asks for it (and the main screen then does not ask again). Either way the library
 * then takes the new password and refuses the old one.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /**
     * Read from the app's resources on each use, so it matches the text the app actually shows.
     */
    private val success get() = ApplicationProvider.getApplicationContext<android.content.Context>()
        .getString(R.string.USER_DATA_SUCCESS_MESSAGE)

    /**
     * The same new password goes into both the new and the confirmation fields, so the two always
     * match.
     */
    private fun fill(screen: Activity, old: String, new: String) {
        screen.findViewById<EditText>(R.id.edit_old_password).setText(old)
        screen.findViewById<EditText>(R.id.edit_new_password).setText(new)
        screen.findViewById<EditText>(R.id.edit_confirm_new_password).setText(new)
    }

    /**
     * A session with the new password must open; one with the old password is expected to fail
     * inside LibrarySession with an AssertionError.
     */
    private fun assertLibraryTakesOnly(new: String) {
        LibrarySession(server, "ana", new)
        assertThrows(AssertionError::class.java) { LibrarySession(server, "ana", "ana-pass") }
    }

    @Test
    fun fromTheAccountScreen() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start destination is changed only once the catalog has been reached.
        until("the catalog shown") { main.navController.currentDestination?.id == R.id.catalogFragment2 }
        // The account screen, whose menu has the change-password row. The "more" tab's own first
        // screen (MoreFragment) is not built yet, so the tab opens on the account screen it leads to.
        (main.navController.graph.findNode(R.id.more_nav_graph) as NavGraph).setStartDestination(R.id.userAccountFragment)
        main.navController.navigate(R.id.action_global_to_moreFragment, bundleOf("show_group" to false))
        // Rows can only be laid out and found once the adapter holds items.
        until("the account menu listed") { (main.findViewById<RecyclerView>(R.id.rvMenu)?.adapter?.itemCount ?: 0) > 0 }
        val menu = main.findViewById<RecyclerView>(R.id.rvMenu)
        // Measuring and laying out at 1080 by 5000 leaves room for every row to be bound;
        // findViewHolderForAdapterPosition returns null for rows not laid out, and the !! below
        // would then fail.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 5000)
        // single() fails if no row, or more than one, carries the change-password title.
        val row = (0 until menu.adapter!!.itemCount).map { menu.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.tvOptionTitle)?.text == main.getString(R.string.USER_CHANGE_PASSWORD) }
        row.performClick()
        until("the change-password screen shown") { main.findViewById<View>(R.id.edit_old_password) != null }
        // Checks the navigation destination, not only that a view with the old-password field
        // exists.
        assertEquals(R.id.changePasswordFragment, main.navController.currentDestination?.id)

        fill(main, "ana-pass", "Lectura2026")
        main.findViewById<View>(R.id.btnSaveData).performClick()
        waitFor { success in SignInScreen.shownMessages() }
        // The shown messages are the failure message, so a wrong message is visible when the
        // assertion fails.
        assertTrue(SignInScreen.shownMessages().toString(), success in SignInScreen.shownMessages())
        assertLibraryTakesOnly("Lectura2026")
    }

    @Test
    fun whenTheLibraryRequiresItAfterTheFirstSignIn() {
        // This setting, together with termsAccepted set to false below, is the state in which the
        // main screen asks for a new password.
        server.state.libraries.getValue("1").configuration.addProperty("requireChangePasswordAfterFirstLogin", true)
        val ana = server.state.patron("1", "1001")!!
        ana.termsAccepted = false
        SignedInApp.signIn("ana", "ana-pass")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen sends her to the change-password screen at once
        var next: Intent? = null
        // generateSequence drains every activity started for result until none is left and keeps
        // the intent of the ChangePassActivity one, skipping any others.
        waitFor {
            generateSequence { shadowOf(main).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == ChangePassActivity::class.java.name }
                ?.also { next = it.intent } != null
        }
        // The failure message carries MainViewModel's state to show why no change was asked for.
        assertNotNull("main state ${main.getViewModel<MainViewModel>().state.value}", next)
        // Built from the captured intent so it gets the extras the main screen sent.
        val screen = Robolectric.buildActivity(ChangePassActivity::class.java, next).setup().get()
        assertEquals(screen.getString(R.string.USER_DATA_NEW_PASSWORD), screen.findViewById<Toolbar>(R.id.toolbar).title.toString())
        fill(screen, "ana-pass", "Lectura2026")
        screen.findViewById<View>(R.id.btnSave).performClick()
        waitFor { success in SignInScreen.shownMessages() }
        assertTrue(SignInScreen.shownMessages().toString(), success in SignInScreen.shownMessages())
        // The success dialog's positive button is pressed before the screen's finishing state and
        // result are checked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        assertLibraryTakesOnly("Lectura2026")
        // and the library no longer asks her for a new one
        waitFor { ana.termsAccepted }
        assertTrue(ana.termsAccepted)
    }

    @Test
    fun whenTheSignInScreenAsksForItSheChangesItOnceAndReachesTheMainScreen() {
        // Same state as the previous test, but here the sign-in screen itself is expected to ask
        // for the change.
        server.state.libraries.getValue("1").configuration.addProperty("requireChangePasswordAfterFirstLogin", true)
        server.state.patron("1", "1001")!!.termsAccepted = false
        // The device still holds her user info from an earlier sign-in, terms not accepted
        KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).setUserInfo(UserInfoResponse(userId = "1001"))
        val signIn = SignInScreen.open()
        signIn.findViewById<EditText>(R.id.idEditText).setText("ana")
        signIn.findViewById<EditText>(R.id.passwordEditText).setText("ana-pass")
        // The terms checkbox sits inside the termsCheckBox view and is ticked before logging in.
        signIn.findViewById<View>(R.id.termsCheckBox).findViewById<CheckBox>(R.id.check_box).performClick()
        signIn.findViewById<View>(R.id.loginButton).performClick()
        // The form appears inside the sign-in screen, which is why its fields are looked up on
        // signIn.
        until("the change-password form shown") { signIn.findViewById<View>(R.id.edit_old_password) != null }
        fill(signIn, "ana-pass", "Lectura2026")
        signIn.findViewById<View>(R.id.btnSaveData).performClick()
        waitFor { success in SignInScreen.shownMessages() }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        // The main screen opens and does not ask her again
        val main = Robolectric.buildActivity(MainActivity::class.java, SignInScreen.nextActivity(signIn)).setup().get()
        val viewModel = main.getViewModel<MainViewModel>()
        // The configuration must be loaded before requireChangePassword can be read.
        until("the main screen's data loaded") { viewModel.state.value.configuration != null }
        assertEquals(false, viewModel.state.value.configuration!!.requireChangePassword)
        // Drains every activity started for result; none of them may be ChangePassActivity.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivityForResult }
            .none { it.intent.component?.className == ChangePassActivity::class.java.name })
        assertLibraryTakesOnly("Lectura2026")
    }
}
