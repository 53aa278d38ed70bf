package velvitro.reader_kotlin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import es.velvitro.digcomp.R
import social.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import velvitro.reader_kotlin.ui.authentication.AuthenticationActivity
import velvitro.reader_kotlin.ui.authentication.SignInScreen
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import java.io.File

/**
 * The program's start as its host runs it: VelvitroApp (from the manifest) and the launcher
 * SplashActivity, against the library server stand-in. With no session the splash hands on to the
 * sign-in screen, whose picture is saved to target/start-screen.png. A client the library lists
 * no library for (not enabled) gets the splash's error.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @get:Rule val standIn = StandInServer()

    @Test
    fun aUserWithNoSessionReachesSignIn() {
        // A device has an Android id; Robolectric's has none until it is set.
        val context = ApplicationProvider.getApplicationContext<Context>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, SignedInApp.DEVICE_ID)
        // Not made visible: the splash keeps its launch screen drawn until it has handed on,
        // which under a paused looper would redraw for ever.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
        val next = SignInScreen.nextActivity(splash)
        assertEquals(AuthenticationActivity::class.java.name, next.component!!.className)

        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = signIn.window.decorView
        val picture = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        File(System.getProperty("start.screen", "target/start-screen.png")).outputStream().use {
            picture.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @Test
    fun aClientThatIsNotEnabledShowsItsError() {
        standIn.server.state.libraries.values.forEach { it.clientEnabled = false }
        SignedInApp.prepareDevice()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
        val unavailable = splash.getString(R.string.LOGIN_ERROR_UNAVAILABLE_SERVICE)
        waitFor { unavailable in SignInScreen.shownMessages() }
        assertEquals(listOf(unavailable), SignInScreen.shownMessages())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aSignedInPatronWhoseClientIsNoLongerEnabledGetsTheSameError() {
        SignedInApp.signIn("ana", "ana-pass")
        standIn.server.state.libraries.values.forEach { it.clientEnabled = false }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
        val unavailable = splash.getString(R.string.LOGIN_ERROR_UNAVAILABLE_SERVICE)
        waitFor { unavailable in SignInScreen.shownMessages() }
        assertEquals(listOf(unavailable), SignInScreen.shownMessages())
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
