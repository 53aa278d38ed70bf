package velvitro.reader_kotlin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import libraryserver.LibraryServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import velvitro.reader_kotlin.ui.authentication.AuthenticationActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import java.io.File

/**
 * The program's start as its host runs it: VelvitroApp (from the manifest) and the launcher
 * SplashActivity, against the library server stand-in. With no session the splash hands on to the
 * sign-in screen, whose picture is saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun aUserWithNoSessionReachesSignIn() {
        LibraryServer.start(8089).use {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(splash).nextStartedActivity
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
    }
}
