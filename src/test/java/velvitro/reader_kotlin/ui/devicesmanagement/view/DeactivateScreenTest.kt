package velvitro.reader_kotlin.ui.devicesmanagement.view

import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.alertMessage
import velvitro.reader_kotlin.ui.settle
import libraryserver.Device as LibraryDevice
import velvitro.reader_kotlin.ui.until

/**
 * The devices screen (DeactivateActivity under VelvitroApp and its Koin) against the library
 * server stand-in: Ana's active devices are listed by name; unlinking her old tablet takes it off
 * the list and, at the library, deactivates it and takes its token, so it can act no more.
 */
@RunWith(RobolectricTestRunner::class)
class DeactivateScreenTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    /** The shown device rows by the device names they show. */
    private fun RecyclerView.rows(): Map<String, View> = (0 until childCount).map { getChildAt(it) }
        .mapNotNull { row -> row.findViewById<TextView>(R.id.titleDevice)?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { it to row } }
        .toMap()

    @Test
    fun anUnlinkedDeviceLeavesTheListAndLosesItsToken() {
        val tablet = LibraryDevice(server.state.newId(), "1001", "0f0e0d0c0b0a0908", server.state.now()).apply {
            deviceName = "Tablet de Ana"
            deviceModel = "Tab A"
            token = server.state.newToken()
        }
        server.state.devices.add(tablet)
        SignedInApp.signIn("ana", "ana-pass")

        val screen = Robolectric.buildActivity(DeactivateActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycleDevices)
        assertEquals(screen.getString(R.string.DEVICES_MANAGEMENT_TITLE), screen.findViewById<Toolbar>(R.id.toolbar).title.toString())
        until("both devices listed") { "Tablet de Ana" in list.rows() && list.rows().size == 2 }

        list.rows().getValue("Tablet de Ana").findViewById<View>(R.id.btnDeactivate).performClick()
        settle { alertMessage() != null }
        assertEquals(screen.getString(R.string.DEVICES_MANAGEMENT_CONFIRMATION), alertMessage())
        assertFalse(tablet.active)
        assertNull(tablet.token)
        until("the tablet's row gone") { "Tablet de Ana" !in list.rows() }
        assertEquals(1, list.rows().size)
        assertEquals(listOf(true), server.state.devices.filter { it.patronId == "1001" && it !== tablet }.map { it.active })
    }
}
