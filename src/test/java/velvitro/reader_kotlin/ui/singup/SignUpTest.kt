package velvitro.reader_kotlin.ui.singup

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.user.registration.RegistrationField
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * the library's register option (name, e-mail, password); the new reader fills it in and sends it
 * (POST register), is told the library must approve the account, and can then sign in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    private val option = """[{"library":"LEER-2026","name":"Lectores","multipleId":1,"fields":[
        {"id":"1","tipoParametro":4,"alta":true,"obligatorio":true,"defaultValue":""},
        {"id":"2","tipoParametro":29,"alta":true,"obligatorio":true,"defaultValue":""},
        {"id":"3","tipoParametro":11,"alta":true,"obligatorio":true,"defaultValue":""}]}]"""

    @Test
    fun aNewReaderSignsUpWithTheFormAndThenSignsIn() {
        server.state.libraries.getValue("1").configuration.apply {
            addProperty("allowSignUp", true)
            addProperty("showSignUpForApps", true)
            add("registerOptions", JsonParser.parseString(option))
        }
        val signIn = SignInScreen.open()
        val signUp = signIn.findViewById<View>(R.id.signUpButton)
        until("the sign-up link shown") { signUp.visibility == View.VISIBLE }
        signUp.performClick()
        val activity = Robolectric.buildActivity(SignUpActivity::class.java, SignInScreen.nextActivity(signIn)).setup().get()

        // The form's rows, as the screen lays them out
        val form = activity.findViewById<RecyclerView>(R.id.register_fields_list)
        fun row(field: RegistrationField): View? = (0 until (form.adapter?.itemCount ?: 0))
            .mapNotNull { form.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { it.tag == field.numVal }
        waitFor {
            activity.window.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 4000)
            }
            row(RegistrationField.CONTRASENNA) != null
        }
        assertNotNull("the form has no rows", row(RegistrationField.CONTRASENNA))
        row(RegistrationField.NOMBRE)!!.findViewById<EditText>(R.id.edit_input).setText("Nuria Vidal")
        row(RegistrationField.CORREO_ELECTRONICO)!!.findViewById<EditText>(R.id.edit_input).setText("nuria@example.org")
        row(RegistrationField.CONTRASENNA)!!.apply {
            findViewById<EditText>(R.id.edit_input).setText("Lectura2026")
            findViewById<EditText>(R.id.edit_input_valid).setText("Lectura2026")
        }
        activity.findViewById<View>(R.id.register_button).performClick()

        val approval = activity.getString(R.string.SIGNUP_ACCOUNT_APPROVAL_NEEDED)
        fun shown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        waitFor { shown() == approval }
        assertEquals(approval, shown())
        // The library now knows her: her e-mail and password sign her in
        LibrarySession(server, "nuria@example.org", "Lectura2026")
        assertEquals("Nuria Vidal", server.state.libraries.getValue("1").patrons.single { it.login == "nuria@example.org" }.name)
    }
}
