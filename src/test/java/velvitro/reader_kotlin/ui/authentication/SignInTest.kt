package velvitro.reader_kotlin.ui.authentication

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.google.gson.JsonParser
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.main.MainActivity
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.layOut
import android.content.Intent
import android.net.Uri
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertFalse
import org.robolectric.util.ReflectionHelpers
import org.robolectric.android.controller.ActivityController
import org.junit.After
import velvitro.reader_kotlin.ui.main.MainViewModel
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.splash.viewmodels.SplashViewModel

/**
 * Sign-in as a patron does it on AuthenticationActivity, against the library server stand-in:
 * choose the library, give identifier and password, log in. Right credentials end on MainActivity;
 * a wrong password shows the wrong-password error and stays on the sign-in screen. With two
 * libraries listed she picks one, and stays signed in on returning to the foreground and on starting
 * the app again; a client token that ran out while the form was open is renewed at log-in; the
 * school's external login signs its patron in through its login page and the redirect back. Picking
 * one library and then the other shows the other's own form; the form stands in the order it is
 * filled in, and an empty one says under each field what is missing.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private val mains = ArrayList<ActivityController<MainActivity>>()

    /** The main screen; closed after the test, as the next test's splash asks whether one is open. */
    private fun openMain(intent: Intent): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { mains.add(it) }.get()

    @After
    fun closeMain() {
        mains.forEach { it.pause().stop().destroy() }
        mains.clear()
    }

    private fun signIn(password: String, library: Int = 0, whileOpen: () -> Unit = {}): Pair<AuthenticationActivity, LoginViewModel> {
        val activity = SignInScreen.open(library)
        whileOpen()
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
        val main = openMain(next)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main2) as NavHostFragment
        waitFor { host.navController.currentDestination?.id == R.id.catalogFragment2 }
        assertEquals(R.id.catalogFragment2, host.navController.currentDestination?.id)
    }

    @Test
    fun aPatronOfOneOfTwoLibrariesSignsInAndStaysSignedInInTheForeground() {
        server.state.libraries.getValue("2").clientEnabled = true
        val (activity, _) = signIn("ana-pass")
        val viewModel = openMain(SignInScreen.nextActivity(activity)).getViewModel<MainViewModel>()
        until("the main screen's data loaded") { viewModel.state.value.configuration != null || viewModel.state.value.navigateToLogin }
        // She leaves the app and comes back to it, after the library changed its support message
        server.state.libraries.getValue("1").configuration.addProperty("supportMessage", "Llámanos")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        context.sendBroadcast(Intent("velvitro.action.foreground").setPackage(context.packageName))
        until("her session checked again") {
            viewModel.state.value.configuration?.supportMessage == "Llámanos" || viewModel.state.value.navigateToLogin
        }
        assertFalse(viewModel.state.value.navigateToLogin)
    }

    @Test
    fun startingTheAppAgainLeadsToTheMainScreen() {
        val (activity, _) = signIn("ana-pass")
        openMain(SignInScreen.nextActivity(activity))
        // She closes the app and starts it again
        closeMain()
        // Closed, the main screen no longer listens for the app going to the foreground.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.any { it.intentFilter.hasAction("velvitro.action.foreground") })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
        // It hands on to the main screen (started only if needed, which the test's shadow doesn't record)
        until("the splash handed on") { splash.isFinishing }
        assertEquals(SplashViewModel.ViewState.LoggedIn, splash.getViewModel<SplashViewModel>().viewState.value)
    }

    @Test
    fun aLogInAfterTheClientTokenRanOutSucceeds() {
        server.state.data.tokenTtlSeconds = 1
        val (activity, _) = signIn("ana-pass") {
            // The form stays open past the client token's life
            Thread.sleep(1100)
            server.state.data.tokenTtlSeconds = 3600
        }
        assertEquals(MainActivity::class.java.name, SignInScreen.nextActivity(activity).component!!.className)
    }

    @Test
    fun aPatronOfTheSchoolSignsInThroughItsLoginPage() {
        server.state.libraries.getValue("2").clientEnabled = true
        val activity = SignInScreen.open(1)
        val viewModel = activity.getViewModel<LoginViewModel>()
        until("the library's login page known") { viewModel._externalLoginUrl.isNotEmpty() }
        activity.findViewById<View>(R.id.termsCheckBox).findViewById<CheckBox>(R.id.check_box).performClick()
        activity.findViewById<View>(R.id.loginButton).performClick()
        // The browser shows the library's page; she signs in there and it sends her back to the app
        val page = SignInScreen.nextActivity(activity).data!!
        val back = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page.toString())
            .post(FormBody.Builder().add("username", "alumno").add("password", "alumno-pass")
                .add("service", page.getQueryParameter("service")!!).build()).build()).execute().use { it.header("Location")!! }
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "onNewIntent",
            ReflectionHelpers.ClassParameter.from(Intent::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(back))))
        assertEquals(MainActivity::class.java.name, SignInScreen.nextActivity(activity).component!!.className)
    }

    @Test
    fun aPatronWhoPicksTheSchoolAndThenHerLibrarySeesHerLibrarysFormAndSignsInThere() {
        // The school signs its pupils in with a barcode and a PIN and offers no password reminder
        server.state.libraries.getValue("2").apply {
            clientEnabled = true
            sso = null
            configuration = JsonParser.parseString("""{"showForgotPassword": false,
                "loginOptions": [{"library": "2", "name": "Escuela", "fields": ["BARCODE", "PIN"]}]}""").asJsonObject
        }
        val activity = SignInScreen.open(1)
        val viewModel = activity.getViewModel<LoginViewModel>()
        fun label(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Barcode", "PIN"), listOf(label(R.id.idLabel), label(R.id.passwordLabel)))
        // She picks her own library in the list
        activity.findViewById<Spinner>(R.id.librarySpinner).setSelection(1)
        until("her library's form shown") { !viewModel.state.value.loading && label(R.id.idLabel) == "User ID" }
        assertEquals("Password", label(R.id.passwordLabel))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.forgotPasswordButton).visibility)
        activity.findViewById<EditText>(R.id.idEditText).setText("ana")
        activity.findViewById<EditText>(R.id.passwordEditText).setText("ana-pass")
        activity.findViewById<View>(R.id.termsCheckBox).findViewById<CheckBox>(R.id.check_box).performClick()
        activity.findViewById<View>(R.id.loginButton).performClick()
        assertEquals(MainActivity::class.java.name, SignInScreen.nextActivity(activity).component!!.className)
    }

    @Test
    fun theFormStandsInTheOrderSheFillsItInAndSaysWhatIsMissing() {
        server.state.libraries.getValue("2").clientEnabled = true
        val activity = SignInScreen.open()
        activity.findViewById<View>(R.id.loginButton).performClick()
        activity.window.decorView.layOut()
        val top = listOf(R.id.librarySpinner, R.id.idLabel, R.id.idEditText, R.id.idError, R.id.passwordLabel, R.id.passwordEditText,
            R.id.passwordError, R.id.termsCheckBox, R.id.checkboxError, R.id.loginButton, R.id.aboutButton)
            .map { id -> IntArray(2).also { activity.findViewById<View>(id).getLocationInWindow(it) }[1] }
        assertTrue(top.toString(), top.zipWithNext().all { (above, below) -> above < below })
        assertEquals(listOf(R.string.LOGIN_ERROR_NO_ID, R.string.STRING_ERROR_MESSAGE_DIALOG_EMPTY_PASSWORD, R.string.LOGIN_ERROR_NO_TERMS).map { activity.getString(it) },
            listOf(R.id.idError, R.id.passwordError, R.id.checkboxError).map { activity.findViewById<TextView>(it).text.toString() })
        // each fault and its field's label read in red
        assertTrue(listOf(R.id.idLabel, R.id.idError, R.id.passwordError).map { activity.findViewById<TextView>(it).currentTextColor }
            .all { Color.red(it) > 2 * Color.green(it) })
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
