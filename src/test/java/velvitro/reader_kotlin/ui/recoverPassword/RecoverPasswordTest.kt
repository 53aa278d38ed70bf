package velvitro.reader_kotlin.ui.recoverPassword

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import es.velvitro.digcomp.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.authentication.SignInScreen
import velvitro.reader_kotlin.ui.recoverPassword.view.RecoverPasswordActivity
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.layOut
import velvitro.reader_kotlin.ui.shownText

/**
 * Password recovery as a patron asks for it: the sign-in screen's forgot-password button opens
 * RecoverPasswordActivity, where the identifier is sent to the library (POST login/forgot). A known
 * patron gets the reminder-sent dialog; an unknown identifier gets the user-not-found error.
 */
@RunWith(RobolectricTestRunner::class)
class RecoverPasswordTest {

    @get:Rule val standIn = StandInServer()

    private fun sendReminder(identifier: String) {
        val signIn = SignInScreen.open()
        val forgot = signIn.findViewById<View>(R.id.forgotPasswordButton)
        // The library's configuration shows the button
        until("the forgot-password link shown") { forgot.visibility == View.VISIBLE }
        forgot.performClick()
        val next = SignInScreen.nextActivity(signIn)
        assertEquals(RecoverPasswordActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(RecoverPasswordActivity::class.java, next).setup().get()
        // Under its title, the screen says what to send, then the field, then SEND
        activity.window.decorView.layOut()
        val top = listOf(R.string.LOGIN_RECOVERPASS_TITLE, R.string.LOGIN_RECOVERPASS_IDENTIFIER)
            .map { activity.window.decorView.shownText(activity.getString(it))!! } + listOf(R.id.identifier_edit_text, R.id.btnSend).map { activity.findViewById<View>(it) }
        assertEquals(top, top.sortedBy { IntArray(2).also { xy -> it.getLocationInWindow(xy) }[1] })
        assertEquals(activity.getString(R.string.LOGIN_RECOVERPASS_IDENTIFIER_HINT), activity.findViewById<EditText>(R.id.identifier_edit_text).hint)
        activity.findViewById<EditText>(R.id.identifier_edit_text).setText(identifier)
        activity.findViewById<View>(R.id.btnSend).performClick()
    }

    private fun expectOnly(message: Int) {
        val text = ApplicationProvider.getApplicationContext<Context>().getString(message)
        waitFor { text in SignInScreen.shownMessages() }
        assertEquals(listOf(text), SignInScreen.shownMessages())
    }

    @Test
    fun aKnownPatronGetsTheReminderSent() {
        sendReminder("ana")
        expectOnly(R.string.LOGIN_RECOVERPASS_EMAIL_SENT)
    }

    @Test
    fun anUnknownIdentifierShowsTheError() {
        sendReminder("nadie")
        expectOnly(R.string.LOGIN_RECOVERPASS_ERROR_USERNOTFOUND)
    }
}
