package velvitro.reader_kotlin.ui.settings.view

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Environment
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.repository.BookStorage
import es.velvitro.digcomp.R
import loan.LoanUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import settings.GetSettingsDownloadEnableOnlyWifi
import velvitro.reader.base.view.AppDatabase
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.MainScreen
import velvitro.reader_kotlin.ui.bookshelf.views.BookshelfFragment
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.until

/**
 * The settings screen (SettingsFragment under VelvitroApp and its Koin): downloads go over Wi-Fi
 * only until the patron turns on "Use mobile data"; the choice is stored where the app reads it
 * (GetSettingsDownloadEnableOnlyWifi) and kept, so the screen opened again shows it; on mobile
 * data the shelf downloads her loan by itself only once mobile data is on. Notifications: the app
 * asks once for leave to post them (POST_NOTIFICATIONS) and, answered, not again; the screen's
 * notifications toggle shows the system's setting and opens the system's notification settings.
 * Opened from the main screen's More tab, its language row shows the app's language and opens the
 * language choice.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    @get:Rule val standIn = StandInServer(afterwards = ::forgetDatabase)
    private val server get() = standIn.server

    private fun forgetDatabase() {
        // The app's database is a static of the process: the next test's app starts without these loans.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The "Use mobile data" switch of the screen. */
    private fun SettingsFragment.mobileData(): CompoundButton =
        requireView().findViewById<View>(R.id.downloadAndDataSettings).findViewById(R.id.toggle_bottom)

    @Test
    fun theLanguageRowOfSettingsOpensTheLanguageChoice() {
        SignedInApp.signIn("ana", "ana-pass")
        val main = MainScreen()
        main.openFromMore(R.string.SETTINGS, SettingsFragment::class.java)
        until("the language row shows the app's language") { main.shown!!.view?.shownText("English") != null }
        main.tapThrough(R.string.SETTINGS_LANGUAGE, LanguageFragment::class.java)
    }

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

    /** The device's connection turns to mobile data. */
    private fun onMobileData() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, cellular)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** Ana's shelf shown; answers whether its row of loan 101 shows it downloaded within [withinMs] (null: no row). */
    private fun shelfDownloads101(withinMs: Long): Boolean? {
        val list = show(BookshelfFragment()).requireView().findViewById<RecyclerView>(R.id.rvList)
        fun downloaded() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (it.tag as? LoanUi)?.recordId == "101" }?.findViewById<View>(R.id.ivDownloaded)?.isShown
        settle(withinMs) { downloaded() == true }
        return downloaded()
    }

    @Test
    fun onMobileDataTheShelfDownloadsHerLoanOnlyOnceMobileDataIsOn() {
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "101")
        SignedInApp.signIn("ana", "ana-pass")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        val file = java.io.File(KoinJavaComponent.get<BookStorage>(BookStorage::class.java).getEntryPath("101"))
        onMobileData()
        assertEquals(false, shelfDownloads101(5_000))
        assertFalse(file.exists())

        val settings = show(SettingsFragment())
        settle { settings.mobileData().isShown }
        settings.mobileData().performClick()
        assertEquals(true, shelfDownloads101(30_000))
        assertTrue(file.length() > 0)
    }

    /** The system's own switch for the app's notifications, as the patron sets it there. */
    private fun systemNotifications(on: Boolean) = shadowOf(ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(NotificationManager::class.java)).setNotificationsEnabled(on)

    @Test
    fun theAppAsksOnceToPostNotificationsAndNotAgainOnceAnswered() {
        SignedInApp.signIn("ana", "ana-pass")
        val first = MainScreen().activity
        until("the app asks to post notifications") { shadowOf(first).lastRequestedPermission != null }
        val asked = shadowOf(first).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // She says no.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        // The app opened again does not ask again.
        val again = MainScreen().activity
        settle(3_000) { shadowOf(again).lastRequestedPermission != null }
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun theNotificationsToggleShowsTheSystemsSettingAndOpensIt() {
        SignedInApp.signIn("ana", "ana-pass")
        systemNotifications(false)
        val main = MainScreen()
        val settings = main.openFromMore(R.string.SETTINGS, SettingsFragment::class.java)
        val toggle = settings.requireView().findViewById<View>(R.id.notificationSettings).findViewById<CompoundButton>(R.id.toggle)
        until("the notifications toggle is shown") { toggle.isShown }
        assertFalse(toggle.isChecked)

        while (shadowOf(main.activity).nextStartedActivity != null) Unit
        toggle.performClick()
        val opened = shadowOf(main.activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened?.action)
        assertEquals(main.activity.packageName, opened.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // Nothing is changed by the tap: the toggle still tells notifications are off.
        assertFalse(toggle.isChecked)

        // She turns them on there and comes back to the screen.
        systemNotifications(true)
        settings.parentFragmentManager.beginTransaction().setMaxLifecycle(settings, Lifecycle.State.STARTED).commitNow()
        settings.parentFragmentManager.beginTransaction().setMaxLifecycle(settings, Lifecycle.State.RESUMED).commitNow()
        until("the toggle tells notifications are on") { toggle.isChecked }
    }
}
