package velvitro.reader_kotlin.ui.events

import account.UserDataHost
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.userlists.OptionsBottomSheet
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import app.usecase.GetConfigUseCase
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.waitFor
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.lists.views.laidOut
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The events screen (EventsFragment, under VelvitroApp and its Koin, against the library server
 * stand-in) of a library that shows its events, on 9 June 2026: its coming events day by day, with their hours (an online
 * one too), and "Add to calendar" from an event's menu hands the event to the device's calendar.
 */
@RunWith(RobolectricTestRunner::class)
class EventsScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Before
    fun start() {
        // The library shows its events section.
        server.state.library("1").configuration.addProperty("showEventsSection", true)
    }

    /** The event rows shown, day by day, in the order shown. */
    private fun RecyclerView.eventRows(): List<View> = (0 until adapter!!.itemCount)
        .mapNotNull { laidOut(this).findViewHolderForAdapterPosition(it)?.itemView?.findViewById<RecyclerView>(R.id.eventsRV) }
        .flatMap { day -> (0 until day.adapter!!.itemCount).mapNotNull { laidOut(day).findViewHolderForAdapterPosition(it)?.itemView } }

    @Test
    fun theComingEventsAreListedAndOneIsHandedToTheCalendar() {
        SignedInApp.signIn("ana", "ana-pass")
        server.state.now = { 1_781_006_400_000L } // 2026-06-09 12:00 UTC

        val host = Robolectric.buildActivity(UserDataHost::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, EventsFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.list)
        val titles = { list.eventRows().map { it.findViewById<TextView>(R.id.title).text.toString() } }
        val coming = listOf("Club de lectura: El jardín de papel", "Cuentacuentos", "Taller de escritura")
        waitFor { titles() == coming }
        val shown = "${list.adapter?.itemCount} rows, empty view ${host.findViewById<View>(R.id.empty_list_view).visibility}, " +
            "events section ${KoinJavaComponent.get<GetConfigUseCase>(GetConfigUseCase::class.java).getConfig()?.showEventsSection}"
        assertEquals(shown, coming, titles())
        // The online workshop (16:00 to 17:00 UTC) shows its hours, as every event but an all-day one does.
        val hours = SimpleDateFormat("HH:mm", Locale.getDefault())
        assertEquals(listOf(1_781_280_000_000L, 1_781_283_600_000L).joinToString(" - ") { hours.format(Date(it)) },
            list.eventRows()[2].findViewById<TextView>(R.id.time).text.toString())

        // The first event's menu, then "Add to calendar".
        list.eventRows()[0].findViewById<View>(R.id.menu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = host.supportFragmentManager.fragments.single()
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<OptionsBottomSheet>().single()
        val options = laidOut(sheet.requireView().findViewById(R.id.rvList))
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val calendar = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("Club de lectura: El jardín de papel", calendar.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(1_781_024_400_000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)) // 17:00 UTC

        // With the app's notifications off, "Add reminder" asks her to allow them.
        shadowOf(host.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        list.eventRows()[0].findViewById<View>(R.id.menu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = screen.childFragmentManager.fragments.filterIsInstance<OptionsBottomSheet>().last()
        laidOut(again.requireView().findViewById(R.id.rvList)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Allow the app's notifications to get event reminders", alertMessage())
    }
}
