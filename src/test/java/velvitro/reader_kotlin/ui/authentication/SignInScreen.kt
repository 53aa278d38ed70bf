package velvitro.reader_kotlin.ui.authentication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import es.velvitro.digcomp.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.until

/**
 * The sign-in screen as the program opens it, on a device with an Android id and Wi-Fi: the splash
 * fetches the client's libraries and hands on to AuthenticationActivity, where the stand-in's test
 * library (first in /ClientId/byApp) is chosen and its configuration applied.
 */
object SignInScreen {

    /** With the [library]th library of the list chosen. */
    fun open(library: Int = 0): AuthenticationActivity {
        SignedInApp.prepareDevice()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java, nextActivity(splash)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = activity.getViewModel<LoginViewModel>()
        until("the libraries listed") { viewModel.state.value.libraries.isNotEmpty() }
        viewModel.selectLibrary(library)
        until("the library's configuration loaded") { !viewModel.state.value.loading }
        return activity
    }

    /** The intent of the activity [from] starts next. */
    fun nextActivity(from: Activity): Intent {
        var next: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        return next ?: throw AssertionError("${from.javaClass.simpleName} started no activity")
    }

    /** The messages of the dialogs shown so far (the app's alert layout). */
    fun shownMessages(): List<String> = ShadowDialog.getShownDialogs().mapNotNull {
        it.findViewById<TextView>(R.id.alertMessage)?.text?.toString()
    }
}
