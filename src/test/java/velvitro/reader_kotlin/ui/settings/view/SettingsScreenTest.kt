package velvitro.reader_kotlin.ui.settings.view

import android.view.View
import android.widget.CompoundButton
import es.velvitro.digcomp.R
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import settings.GetSettingsDownloadEnableOnlyWifi
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show

/**
 * The settings screen (SettingsFragment under VelvitroApp and its Koin): downloads go over Wi-Fi
 * only until the patron turns on "Use mobile data"; the choice is stored where the app reads it
 * (GetSettingsDownloadEnableOnlyWifi) and kept, so the screen opened again shows it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private lateinit var server: LibraryServer

    @Before
    fun start() {
        server = SignedInApp.startServer()
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /** The "Use mobile data" switch of the screen. */
    private fun SettingsFragment.mobileData(): CompoundButton =
        requireView().findViewById<View>(R.id.downloadAndDataSettings).findViewById(R.id.toggle_bottom)

    @Test
    fun turningOnMobileDataDownloadsIsKept() {
        SignedInApp.signIn("ana", "ana-pass")
        val onlyWifi = KoinJavaComponent.get<GetSettingsDownloadEnableOnlyWifi>(GetSettingsDownloadEnableOnlyWifi::class.java)

        val settings = show(SettingsFragment())
        settle { settings.mobileData().isShown }
        assertFalse(settings.mobileData().isChecked)
        assertTrue(onlyWifi.isOnlyWifiEnabled())

        settings.mobileData().performClick()
        assertTrue(settings.mobileData().isChecked)
        assertFalse(onlyWifi.isOnlyWifiEnabled())

        val again = show(SettingsFragment())
        settle { again.mobileData().isShown }
        assertTrue(again.mobileData().isChecked)
    }
}
