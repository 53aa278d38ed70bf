package velvitro.reader_kotlin.ui.authentication

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import libraryserver.LibraryServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.authentication.login.TypeError
import velvitro.reader_kotlin.ui.main.MainActivity
import es.velvitro.digcomp.R

/**
 * Sign-in as a patron does it on AuthenticationActivity, against the library server stand-in:
 * choose the library, give identifier and password, log in. Right credentials end on MainActivity;
 * a wrong password shows the wrong-password error and stays on the sign-in screen.
 * (Waits in src/test/pending until VelvitroApp, AuthenticationActivity and MainActivity build.)
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private fun signIn(password: String): Pair<AuthenticationActivity, LoginViewModel> {
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = KoinJavaComponent.get<LoginViewModel>(LoginViewModel::class.java)
        // The stand-in serves the test library first in /ClientId/byApp.
        viewModel.selectLibrary(0)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onTermsCheckBoxChanged(true)
        viewModel.idText.value = "ana"
        viewModel.passwordText.value = password
        viewModel.login()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to viewModel
    }

    @Test
    fun rightCredentialsOpenTheMainScreen() {
        LibraryServer.start(8089).use {
            val (activity, _) = signIn("ana-pass")
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(MainActivity::class.java.name, next.component!!.className)
        }
    }

    @Test
    fun aWrongPasswordShowsItsError() {
        LibraryServer.start(8089).use {
            val (activity, viewModel) = signIn("not-her-password")
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            assertEquals(context.getString(R.string.ERROR_LOGIN_WRONG_PASSWORD), viewModel.errorState.value.loginError.error)
            assertEquals(TypeError.NONE, viewModel.errorState.value.errorEvent)
            assertTrue(shadowOf(activity).nextStartedActivity == null)
        }
    }
}
