package velvitro.reader_kotlin.ui.settings.view

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Environment
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.repository.BookStorage
import es.velvitro.digcomp.R
import loan.LoanUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import velvitro.reader_kotlin.ui.bookshelf.views.BookshelfFragment
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show

/**
 * The settings screen (SettingsFragment under VelvitroApp and its Koin): downloads go over Wi-Fi
 * only until the patron turns on "Use mobile data"; the choice is stored where the app reads it
 * (GetSettingsDownloadEnableOnlyWifi) and kept, so the screen opened again shows it; on mobile
 * data the shelf downloads her loan by itself only once mobile data is on.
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
}
