/*
 * Tests the sign-up screen's access-code check. validate turns on sign-up for library "1" with an
 * empty registerOptions array, then opens the sign-in screen and waits for its sign-up button. It
 * clicks it and builds SignUpActivity from the recorded intent. It then types the code, presses
 * validate and waits until the fragment's view model reaches a Content state. One test expects
 * success with no message. The other expects failure and exactly the wrong-code message.
 */
package velvitro.reader_kotlin.ui.singup

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.ui.signup.ValidateCodeFragment
import com.google.gson.JsonArray
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader.signUp.view.SignUpActivity
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.authentication.SignInScreen
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel.ViewState.Content
import velvitro.reader_kotlin.ui.until

/**
 * The access code of the sign-up screen: the sign-in screen's sign-up button opens SignUpActivity,
 * whose ValidateCodeFragment sends the code to the library (GET code/validate). One of the
 * library's access codes (library-data.json) passes; another is refused with the wrong-code error.
 */
@RunWith(RobolectricTestRunner::class)
class ValidateCodeTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private fun validate(code: String): ValidateCodeViewModel {
        // The test library opens sign-up in the app (with no register option of its own)
        server.state.libraries.getValue("1").configuration.apply {
            // The configuration must be changed before SignInScreen.open, or the sign-up button
            // would not show.
            addProperty("allowSignUp", true)
            addProperty("showSignUpForApps", true)
            add("registerOptions", JsonArray())
        }
        val signIn = SignInScreen.open()
        val signUp = signIn.findViewById<View>(R.id.signUpButton)
        until("the sign-up link shown") { signUp.visibility == View.VISIBLE }
        signUp.performClick()
        val next = SignInScreen.nextActivity(signIn)
        // Checks that the button started SignUpActivity before building that activity from the
        // intent.
        assertEquals(SignUpActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, next).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container_validate_code) as ValidateCodeFragment
        activity.findViewById<EditText>(R.id.editPromoCode).setText(code)
        activity.findViewById<View>(R.id.button_validate_promo_code).performClick()
        // Koin's getViewModel takes the model from the fragment's own store, so this is the
        // instance the click drove.
        val viewModel = fragment.getViewModel<ValidateCodeViewModel>()
        // Content is reached whether the code passes or fails, so both tests can share this wait.
        until("the sign-up form loads") { viewModel.viewState.value is Content }
        return viewModel
    }

    @Test
    fun anAccessCodeOfTheLibraryPasses() {
        val viewModel = validate("LEER-2026")
        // Whole-state equality: the code is echoed back, and errorMessage is empty.
        assertEquals(Content(success = true, codePromotional = "LEER-2026", errorMessage = ""), viewModel.viewState.value)
        // A passing code shows no message.
        assertEquals(emptyList<String>(), SignInScreen.shownMessages())
    }

    @Test
    fun aWrongCodeIsRefused() {
        val viewModel = validate("LEER-1999")
        // A refused code still ends in Content, with success false.
        assertEquals(false, (viewModel.viewState.value as Content).success)
        val wrongCode = ApplicationProvider.getApplicationContext<Context>().getString(R.string.SIGNUP_PROMOCODE_WRONG_CODE)
        // The message may show after the state settles, so the test waits for it, then asserts it
        // is the only one.
        waitFor { wrongCode in SignInScreen.shownMessages() }
        assertEquals(listOf(wrongCode), SignInScreen.shownMessages())
    }
}
