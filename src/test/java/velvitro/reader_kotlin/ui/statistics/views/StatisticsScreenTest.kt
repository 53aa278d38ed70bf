package velvitro.reader_kotlin.ui.statistics.views

import account.UserDataHost
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import es.velvitro.digcomp.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.LibrarySession
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import velvitro.reader_kotlin.ui.layOut

/**
 * Ana's statistics screen (StatisticsFragment, under VelvitroApp and its Koin, against the library
 * server stand-in) after she read "El jardín de papel" for 45 minutes: its totals tab counts one
 * title, and its chart of minutes by hour of the day has a 45-minute bar at the hour she read.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** Ana borrows "El jardín de papel" and reads it from [open] for [length] ms; the reader sends the session. */
    private fun anaReads(open: Long, length: Long) {
        val ana = LibrarySession(server, "ana", "ana-pass")
        val loan = JsonParser.parseString(ana.post("opac/api/v2/records/101/checkout", "patronId" to "1001")).asJsonObject
        val session = JsonObject().apply {
            addProperty("checkoutId", loan["id"].asString)
            addProperty("dateOpen", open)
            addProperty("dateClose", open + length)
            addProperty("readingPercentage", 50)
        }
        ana.call(Request.Builder().url(server.baseUrl + "Admin/rest/v1/StatisticsExternal/readings/stats_offline")
            .post(session.toString().toRequestBody("application/json".toMediaType())))
    }

    /** The statistics screen on its host. */
    private fun showScreen(): UserDataHost {
        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, StatisticsFragment()).commitNow()
        return host
    }

    @Test
    fun herReadingTimeIsInTheTotalsAndInTheChartAtTheHourSheRead() {
        SignedInApp.signIn("ana", "ana-pass")
        // Two hours ago she read for 45 minutes.
        val open = server.state.now() - TimeUnit.HOURS.toMillis(2)
        anaReads(open, TimeUnit.MINUTES.toMillis(45))

        val host = showScreen()
        val root = host.findViewById<View>(R.id.view_pager).rootView
        // The screen is drawn before the library answers, as on a device.
        root.layOut(clockGoesOn = false)
        val tabs = host.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf(host.getString(R.string.STATS_TITLE_LAST_USAGE), host.getString(R.string.STRING_STATISTICS_LABEL_TOTAL)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        val chart = { root.layOut(); host.findViewById<BarChart>(R.id.dataChart) }
        waitFor { (chart()?.data?.getDataSetByIndex(0)?.entryCount ?: 0) > 0 }
        val bars = chart()!!.data.getDataSetByIndex(0)
        val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = open }.get(Calendar.HOUR_OF_DAY)
        assertEquals(List(24) { if (it == hour) 45 else 0 }, (0 until bars.entryCount).map { bars.getEntryForIndex(it).y.toInt() })
        assertEquals("1", host.findViewById<TextView>(R.id.tvTotal).text.toString())
        // With her last use listed, no "no data" message stands beside it.
        assertFalse(host.findViewById<View>(R.id.statistics_empty).isShown)
    }

    @Test
    fun sharingHerTotalsTellsHerTenHoursWhole() {
        SignedInApp.signIn("ana", "ana-pass")
        // Yesterday she read for ten hours.
        anaReads(server.state.now() - TimeUnit.HOURS.toMillis(24), TimeUnit.HOURS.toMillis(10))

        val host = showScreen()
        val root = host.findViewById<View>(R.id.view_pager).rootView
        host.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitFor { root.layOut(); host.findViewById<TextView>(R.id.tvTotal)?.text?.toString() == "1" }

        // Share, then all formats.
        shadowOf(host).clickMenuItem(R.id.action_shared)
        root.layOut()
        host.findViewById<View>(R.id.statistics_all).performClick()
        val chooser = shadowOf(host).nextStartedActivity
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(host.getString(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_MORE_THAN_ONE_HOUR)
            .replace("{horas}", "10").replace("{minutos}", "0").replace("{cliente}", host.getString(R.string.app_name_branding)),
            shared.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
