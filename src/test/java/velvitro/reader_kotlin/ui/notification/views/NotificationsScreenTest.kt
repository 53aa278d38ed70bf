/*
 * Drives Ana's notifications screen, the push messaging service and the wide-screen main screen
 * under Robolectric against the server from the StandInServer rule, signing her in through
 * SignedInApp first. The list test reads rows from the RecyclerView and the badge from the
 * NotificationViewModel that the host activity's provider returns, then marks all read through the
 * menu's dialog. The push test hands RemoteMessages straight to the service and reads the
 * NotificationManager shadow. The wide-screen test opens MainActivity with a notification action
 * and watches the drawer's view model. Asynchronous results are awaited with until and settle,
 * each given a condition.
 */
package velvitro.reader_kotlin.ui.notification.views

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.notifications.model.NotificationType
import app.notify.PushMessagingService
import com.google.firebase.messaging.RemoteMessage
import es.velvitro.digcomp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.ui.main.MainActivity
import velvitro.reader_kotlin.ui.main.drawer.DrawerViewModel
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel
import velvitro.reader_kotlin.ui.settle
import velvitro.reader_kotlin.ui.show
import velvitro.reader_kotlin.ui.shownDialog
import velvitro.reader_kotlin.ui.shownText
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.ui.tap
import velvitro.reader_kotlin.ui.until

/**
 * Ana's notifications (NotificationFragment under VelvitroApp and its Koin) against the library
 * server stand-in: the library's notifications are listed unread and counted; "Mark all as read"
 * from the screen's menu marks them read at the library and on the screen, and the count drops to
 * none. A push message for her (PushMessagingService, MessageReceiver, NotificationHelper) is
 * shown as an Android notification that opens the app; one for another patron is not shown.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {

    @get:Rule val standIn = StandInServer()
    /**
     * A getter, so each use reads the server the rule holds at that moment rather than one
     * captured when the class was built.
     */
    private val server get() = standIn.server

    /** The shown rows by the subjects they show. */
    private fun RecyclerView.rows(): Map<String, View> = (0 until childCount).map { getChildAt(it) }
        .mapNotNull { row -> row.findViewById<TextView>(R.id.notificationSubject)?.text?.toString()?.takeIf { it.isNotEmpty() }?.let { it to row } }
        .toMap()

    /**
     * isShown is true only while the marker and every ancestor are visible, so a hidden row or
     * marker counts as not unread.
     */
    private fun View.unreadShown() = findViewById<View>(R.id.ic_notRead).isShown

    @Test
    fun herNotificationsAreListedUnreadAndMarkedAllReadFromTheMenu() {
        server.state.notify("1001", "Reserva disponible", "Tu reserva de El jardín de papel te espera.")
        server.state.notify("1001", "Préstamo a punto de vencer", "Devuelve Guía de la ciudad antes del viernes.")
        SignedInApp.signIn("ana", "ana-pass")

        val screen = show(NotificationFragment())
        val host = screen.requireActivity()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.notification_recycler_view)
        // Taken from the host activity's provider, so this is the activity-scoped instance; its
        // count is a string.
        val badge = ViewModelProvider(host)[NotificationViewModel::class.java].badgeState
        // Rows and badge load separately, so both are awaited in one condition before any
        // assertion.
        until("both notifications listed and the badge counting 2") { list.rows().size == 2 && badge.value.count == "2" }
        assertEquals(setOf("Reserva disponible", "Préstamo a punto de vencer"), list.rows().keys)
        assertTrue(list.rows().values.all { it.unreadShown() })

        // The options item opens a dialog; the mark-all entry is found by its shown text, not by
        // an id.
        shadowOf(host).clickMenuItem(R.id.ic_menu_options)
        val markAll = screen.getString(R.string.NOTIFICATION_MARK_ALL_READ)
        settle { shownDialog()?.shownText(markAll) != null }
        shownDialog()!!.tap(markAll)
        // Waits until the library holds no unread notification and the badge reads "0" before
        // checking the server's records.
        settle { server.state.notifications.none { it.second["unread"].asBoolean } && badge.value.count == "0" }
        assertEquals(listOf(false, false), server.state.notifications.map { it.second["unread"].asBoolean })
        // The rows redraw after the server changes, so their markers are awaited on their own.
        settle { list.rows().values.none { it.unreadShown() } }
        assertEquals("0", badge.value.count)
        assertTrue(list.rows().values.none { it.unreadShown() })
    }

    @Test
    fun aPushForHerIsShownAsANotificationThatOpensTheApp() {
        SignedInApp.signIn("ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        // The two pushes differ only in userId: "1001" is Ana, "1003" is another patron.
        fun push(userId: String) = RemoteMessage.Builder("velvitro@fcm.googleapis.com")
            .addData("click_action", NotificationType.NOTIFICATION_HOLD.value.toString())
            .addData("title", "Reserva disponible")
            .addData("message", "Tu reserva de El jardín de papel te espera.")
            .addData("userId", userId)
            .addData("libraryId", "municipal-app")
            .build()
        // The service is created directly and fed messages by hand, so no Firebase delivery takes
        // part.
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        service.onMessageReceived(push("1003"))
        // Nothing is posted for the other patron, so the single notification read after the next
        // message must be Ana's.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        service.onMessageReceived(push("1001"))
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Reserva disponible", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Tu reserva de El jardín de papel te espera.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The pending intent's saved intent is what a tap would start: the splash screen, with the
        // hold type's key as action and the message as notification_extra.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertEquals(NotificationType.NOTIFICATION_HOLD.key, opens.action)
        assertEquals("Tu reserva de El jardín de papel te espera.", opens.getStringExtra("notification_extra"))
    }

    /** On a wide screen the main screen has a side drawer and no bottom bar: a notification opened there chooses her notifications in the drawer. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    fun onAWideScreenANotificationOpenedChoosesHerNotificationsInTheDrawer() {
        SignedInApp.signIn("ana", "ana-pass")
        // The hold type's key as action, as on the intent a posted notification carries; the test
        // passes once the drawer's destination becomes notifications.
        val opened = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setAction(NotificationType.NOTIFICATION_HOLD.key)
        val drawer = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get().getViewModel<DrawerViewModel>()
        until("her notifications chosen") { drawer.navigationState.value.destination == DrawerViewModel.Destination.NOTIFICATIONS }
    }
}
