package account

import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.SignedInApp.DEVICE_ID
import velvitro.reader_kotlin.StandInServer
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import api.model.UserInfoResponse
import api.response.ConfigurationResponse
import app.preferences.PreferencesManager
import com.google.gson.Gson
import es.velvitro.digcomp.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velvitro.reader_kotlin.ui.authentication.AuthenticationActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.until
import velvitro.reader_kotlin.ui.user.views.UserAccountFragment
import app.repository.LocalFileDataSource
import logout2.ActivationCallback
import logout2.LogOutManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import social.waitFor
import java.util.concurrent.atomic.AtomicReference

/**
 * Logging out from the account screen (UserAccountFragment, UserAccountViewModel.logOut, LogoutHandler,
 * LogOutManager, under VelvitroApp and its Koin) against the library server stand-in: the library
 * ends the patron's session, the device's push registration is deleted through LogOutService, the
 * app forgets the patron and starts again from the splash, which hands on to sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** Logs out as LogOutManager's callers do, and waits for the outcome. */
    private fun logOut(): String {
        val result = AtomicReference<String>()
        LogOutManager(RuntimeEnvironment.getApplication()).logOut(object : ActivationCallback {
            override fun onSuccess() = result.set("logged out")
            override fun onError(message: String?) = result.set("error: $message")
        })
        until("the log-out's outcome") { result.get() != null }
        return result.get()
    }

    /** The account screen (UserAccountFragment) shown, its menu laid out. */
    private fun accountScreen(): UserDataHost {
        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UserAccountFragment().apply { arguments = bundleOf("show_group" to false) }).commitNow()
        val menu = host.findViewById<RecyclerView>(R.id.rvMenu)
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 5000)
        return host
    }

    /** [row] of the account screen's menu tapped and its question confirmed: the splash the screen starts again. */
    private fun UserDataHost.restartAfterConfirming(row: View): Intent {
        row.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.positiveButton).performClick()
        waitFor(30_000) { shadowOf(this).peekNextStartedActivity() != null }
        val restart = shadowOf(this).nextStartedActivity
        assertNotNull("the account screen did not start the app again", restart)
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        return restart
    }

    /** The splash, started again with [restart], hands on to sign-in. */
    private fun assertTheSplashHandsOnToSignIn(restart: Intent) {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, restart).create().start().resume().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutFromTheAccountScreenEndsTheSessionUnregistersTheDeviceAndReturnsToSignIn() {
        val ana = signInApp(server, "ana", "ana-pass", "1001")
        KoinJavaComponent.get<PreferencesManager>(PreferencesManager::class.java).apply {
            setConfigurationResponse(Gson().fromJson(
                ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/configuration")), ConfigurationResponse::class.java))
            setUserInfo(Gson().fromJson(
                ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1001")), UserInfoResponse::class.java))
        }
        val api = server.state.issueApiToken("1", "1001")
        // Sign-in registered the device for push messages.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "api/v2/devices").header("Api-Token", api.token)
            .post("""{"deviceId":"$DEVICE_ID","service":"Android"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().use { assertEquals(200, it.code) }
        val token = server.state.clientTokens.values.first { it.patronId == "1001" }

        // On Wi-Fi: the account screen logs out only when connected.
        SignedInApp.prepareDevice()

        // The account screen: its menu's last row is the logout, which asks before logging out.
        val host = accountScreen()
        val menu = host.findViewById<RecyclerView>(R.id.rvMenu)
        val row = menu.findViewHolderForAdapterPosition(menu.adapter!!.itemCount - 1)!!.itemView
        assertEquals(host.getString(R.string.LOGOUT_BUTTON), row.findViewById<TextView>(R.id.tvOptionTitle).text.toString())
        // Logged out, the screen starts the app again from the splash with the logout action.
        val restart = host.restartAfterConfirming(row)
        assertEquals(SplashActivity.getLogoutAction(), restart.action)
        assertNull(token.patronId)
        assertEquals(emptySet<String>(), server.state.registrations.keys)
        val store = KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java)
        assertEquals("", store.getUserId())
        assertFalse(store.isLoggedIn())
        assertTheSplashHandsOnToSignIn(restart)
    }

    /**
     * Where the library lets readers sign up in the app, the account screen offers to delete the
     * account: confirmed, the library closes it (Ana can sign in no more) and frees the device, and
     * the app forgets her and starts again from the splash, which hands on to sign-in.
     */
    @Test
    fun deletingTheAccountClosesItAtTheLibraryAndReturnsToSignIn() {
        server.state.library("1").configuration.addProperty("allowSignUp", true)
        SignedInApp.signIn("ana", "ana-pass")
        assertTrue(server.state.devices.single { it.deviceId == DEVICE_ID }.active)

        val host = accountScreen()
        val menu = host.findViewById<RecyclerView>(R.id.rvMenu)
        val row = (0 until menu.adapter!!.itemCount).map { menu.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.tvOptionTitle)?.text?.toString() == host.getString(R.string.USER_DELETE_ACCOUNT) }
        val restart = host.restartAfterConfirming(row)
        assertNull(server.state.patron("1", "1001"))
        assertNull(server.state.findPatronByLogin("1", "ana"))
        assertFalse(server.state.devices.single { it.deviceId == DEVICE_ID }.active)
        assertFalse(KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java).isLoggedIn())
        assertTheSplashHandsOnToSignIn(restart)
    }

    @Test
    fun whenTheLibraryCannotBeReachedThePatronStaysSignedIn() {
        signInApp(server, "ana", "ana-pass", "1001")
        server.close()

        assertTrue(logOut().startsWith("error"))
        assertEquals("1001", KoinJavaComponent.get<LocalFileDataSource>(LocalFileDataSource::class.java).getUserId())
    }
}
