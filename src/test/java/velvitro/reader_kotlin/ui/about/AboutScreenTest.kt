package velvitro.reader_kotlin.ui.about

import android.view.View
import android.widget.TextView
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.authentication.SignInScreen
import velvitro.reader_kotlin.ui.authentication.login.GuestLoginFragment
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.until

/**
 * The About screen (AboutFragment), opened from the sign-in screen under VelvitroApp and its Koin:
 * it shows the app's version, and five taps on the version open the hidden guest login (the
 * sign-in form asks for e-mail and password); fewer taps do nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {

    @get:Rule val standIn = StandInServer()

    @Test
    fun fiveTapsOnTheVersionOpenTheHiddenGuestLogin() {
        val activity = SignInScreen.open()
        val screen = { activity.supportFragmentManager.findFragmentById(R.id.container) }
        activity.findViewById<View>(R.id.aboutButton).performClick()
        until("the About screen shown") { screen() is AboutFragment }
        val version = activity.findViewById<TextView>(R.id.version)
        assertEquals(activity.getString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION, "5.4.6"), version.text.toString())

        repeat(4) { version.performClick() }
        settle(500) { false }
        assertTrue(screen() is AboutFragment)

        version.performClick()
        val email = activity.getString(R.string.LOGIN_EMAIL)
        until("the guest sign-in form shown") { (screen() as? GuestLoginFragment)?.view?.shownText(email) != null }
        assertTrue(screen() is GuestLoginFragment)
        assertTrue(activity.getViewModel<LoginViewModel>().state.value.guestFormActive)
    }
}
