package velvitro.reader_kotlin.ui.singup

import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.tap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.user.registration.RegistrationField
import app.ui.signup.ValidateCodeFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import social.LibrarySession
import social.waitFor
import velvitro.reader.signUp.view.SignUpActivity
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.authentication.SignInScreen
import velvitro.reader_kotlin.ui.until

/**
 * Signing up with the library's form: the sign-in screen's sign-up button opens SignUpActivity with
 * the library's register option (name, e-mail, password); the new reader gives her access code,
 * fills the form in and sends it (POST register), is told the library must approve the account,
 * and can then sign in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** The sign-up screen opened from the sign-in screen and the access code checked: its form shown. */
    private fun openForm(): SignUpActivity {
        // The library allows sign-up; the stand-in sends its register option as such a library does
        server.state.libraries.getValue("1").configuration.apply {
            addProperty("allowSignUp", true)
            addProperty("showSignUpForApps", true)
        }
        val signIn = SignInScreen.open()
        val signUp = signIn.findViewById<View>(R.id.signUpButton)
        until("the sign-up link shown") { signUp.visibility == View.VISIBLE }
        signUp.performClick()
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, SignInScreen.nextActivity(signIn)).setup().get()
        // Her access code first, the screen saying what it asks and loading nothing yet
        assertEquals(activity.getString(R.string.SIGNUP_PROMOCODE_TITLE), activity.findViewById<TextView>(R.id.codeLabel).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingView).visibility)
        assertNotNull(activity.findViewById<View>(R.id.accept_terms_and_conditions).shownText(activity.getString(R.string.STRING_TITLE_TERMS_INFORMATION)))
        val code = (activity.supportFragmentManager.findFragmentById(R.id.container_validate_code) as ValidateCodeFragment)
            .getViewModel<ValidateCodeViewModel>()
        activity.findViewById<EditText>(R.id.editPromoCode).setText("LEER-2026")
        activity.findViewById<View>(R.id.button_validate_promo_code).performClick()
        until("the access code checked") { code.viewState.value is ValidateCodeViewModel.ViewState.Content }
        assertEquals(true, (code.viewState.value as ValidateCodeViewModel.ViewState.Content).success)
        fun row(field: RegistrationField) = activity.row(field)
        waitFor {
            activity.window.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 4000)
            }
            row(RegistrationField.CONTRASENNA) != null
        }
        assertNotNull("the form has no rows", row(RegistrationField.CONTRASENNA))
        // Each field's box draws what it asks on the field itself
        for (field in listOf(RegistrationField.NOMBRE, RegistrationField.CORREO_ELECTRONICO, RegistrationField.CONTRASENNA)) {
            assertSame(row(field)!!.findViewById<EditText>(R.id.edit_input), row(field)!!.findViewById<TextInputLayout>(R.id.text_input).editText)
        }
        return activity
    }

    /** The form's row of [field], as the screen lays it out. */
    private fun SignUpActivity.row(field: RegistrationField): View? = findViewById<RecyclerView>(R.id.register_fields_list).let { form ->
        (0 until (form.adapter?.itemCount ?: 0)).mapNotNull { form.findViewHolderForAdapterPosition(it)?.itemView }.firstOrNull { it.tag == field.numVal }
    }

    /** The form filled in with [email] and sent, her terms box ticked if she [ticks] it: the message it then shows. */
    private fun SignUpActivity.send(email: String, ticks: Boolean = true): String? {
        row(RegistrationField.NOMBRE)!!.findViewById<EditText>(R.id.edit_input).setText("Nuria Vidal")
        row(RegistrationField.CORREO_ELECTRONICO)!!.findViewById<EditText>(R.id.edit_input).setText(email)
        row(RegistrationField.CONTRASENNA)!!.apply {
            findViewById<EditText>(R.id.edit_input).setText("Lectura2026")
            findViewById<EditText>(R.id.edit_input_valid).setText("Lectura2026")
        }
        if (ticks) window.decorView.tap(getString(R.string.STRING_TITLE_TERMS_INFORMATION))
        val before = ShadowDialog.getLatestDialog()
        findViewById<View>(R.id.register_button).performClick()
        until("a message shown") { ShadowDialog.getLatestDialog()?.takeIf { it != before }?.isShowing == true }
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun aNewReaderSignsUpWithTheAccessCodeAndTheFormAndThenSignsIn() {
        val activity = openForm()
        val approval = activity.getString(R.string.SIGNUP_ACCOUNT_APPROVAL_NEEDED)
        assertEquals(approval, activity.send("nuria@example.org"))
        // The library now knows her: her e-mail and password sign her in
        LibrarySession(server, "nuria@example.org", "Lectura2026")
        assertEquals("Nuria Vidal", server.state.libraries.getValue("1").patrons.single { it.login == "nuria@example.org" }.name)
    }

    @Test
    fun aConfirmationDifferingOnlyInLetterCaseIsMarkedAsNotMatching() {
        val activity = openForm()
        activity.row(RegistrationField.CONTRASENNA)!!.apply {
            findViewById<EditText>(R.id.edit_input).setText("Lectura2026")
            findViewById<EditText>(R.id.edit_input_valid).apply { setText("lectura2026"); onFocusChangeListener.onFocusChange(this, false) }
            assertEquals(activity.getString(R.string.STRING_ERROR_MESSAGE_DIALOG_PASSWORD_MISMATCH), findViewById<EditText>(R.id.edit_input_valid).error?.toString())
        }
    }

    @Test
    fun aSignUpRefusedSaysWhy() {
        val activity = openForm()
        // Her terms box unticked, the form is not sent
        assertEquals(activity.getString(R.string.SIGNUP_ERROR_NO_TERMS), activity.send("ana@example.org", ticks = false))
        // A login already taken: the library refuses it, and the screen says so
        assertEquals(activity.getString(R.string.SIGNUP_ERROR_ID_EXISTS), activity.send("ana@example.org"))
    }
}
