package velvitro.reader_kotlin.ui.authentication

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import social.waitFor
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.main.MainActivity
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.until

/**
 * Sign-in as a patron does it on AuthenticationActivity, against the library server stand-in:
 * choose the library, give identifier and password, log in. Right credentials end on MainActivity;
 * a wrong password shows the wrong-password error and stays on the sign-in screen.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @get:Rule val standIn = StandInServer()

    private fun signIn(password: String): Pair<AuthenticationActivity, LoginViewModel> {
        val activity = SignInScreen.open()
        val viewModel = activity.getViewModel<LoginViewModel>()
        // As a patron fills the form in
        activity.findViewById<EditText>(R.id.idEditText).setText("ana")
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<View>(R.id.termsCheckBox).findViewById<CheckBox>(R.id.check_box).performClick()
        // The log-in button shows its own word
        assertEquals(activity.getString(R.string.LOGIN_BUTTON), activity.findViewById<TextView>(R.id.loginButton).text.toString())
        activity.findViewById<View>(R.id.loginButton).performClick()
        until("the library's configuration loaded") { !viewModel.state.value.loading }
        return activity to viewModel
    }

    @Test
    fun rightCredentialsOpenTheMainScreen() {
        val (activity, _) = signIn("ana-pass")
        val next = SignInScreen.nextActivity(activity)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen opens on the home catalogue
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        waitFor { host.navController.currentDestination?.id == R.id.catalogFragment2 }
        assertEquals(R.id.catalogFragment2, host.navController.currentDestination?.id)
    }

    @Test
    fun aWrongPasswordShowsItsError() {
        val (activity, _) = signIn("not-her-password")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The sign-in form tells it in a dialog
        val wrongPassword = context.getString(R.string.ERROR_LOGIN_WRONG_PASSWORD)
        waitFor { wrongPassword in SignInScreen.shownMessages() }
        assertEquals(listOf(wrongPassword), SignInScreen.shownMessages())
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }
}
