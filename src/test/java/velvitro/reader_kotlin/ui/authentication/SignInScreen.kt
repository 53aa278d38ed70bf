package velvitro.reader_kotlin.ui.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import es.velvitro.digcomp.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import social.waitFor
import velvitro.reader_kotlin.ui.authentication.login.LoginViewModel
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

/**
 * The sign-in screen as the program opens it, on a device with an Android id and Wi-Fi: the splash
 * fetches the client's libraries and hands on to AuthenticationActivity, where the stand-in's test
 * library (first in /ClientId/byApp) is chosen and its configuration applied.
 */
object SignInScreen {

    fun open(): AuthenticationActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java, nextActivity(splash)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = activity.getViewModel<LoginViewModel>()
        waitFor { viewModel.state.value.libraries.isNotEmpty() }
        viewModel.selectLibrary(0)
        waitFor { !viewModel.state.value.loading }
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
