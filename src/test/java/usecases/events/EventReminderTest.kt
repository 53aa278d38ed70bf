package usecases.events

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import app.calendar2.Event
import app.calendar2.ReminderTime
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.koin
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A reminder of a library event as the events screen sets one, through the app's own parts
 * (VelvitroApp's Koin: EventReminderScheduler over EventsRepository, the Room reminder table and
 * BookStorage, which is DownloadFileManager): the alarm is set on the AlarmManager for the chosen
 * time before the event, and when it goes off the app's Alarm receiver shows the reminder
 * notification. Removing the reminder takes its alarm away.
 */
@RunWith(RobolectricTestRunner::class)
class EventReminderTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val start = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(3)
    private val event = Event("", "Club de lectura: El jardín de papel", "Sala 2", false, Date(start), Date(start + 5_400_000), null, "ev-1", "")

    @Before
    fun start() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, SignedInApp.DEVICE_ID)
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aReminderIsScheduledAndItsAlarmShowsTheNotification() {
        runBlocking { koin<EventReminderScheduler>().schedule(event, ReminderTime.MIN30).collect() }

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(start - TimeUnit.MINUTES.toMillis(30), alarm.triggerAtMs)

        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(context.getString(R.string.app_name_branding), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(event.title, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aRemovedReminderTakesItsAlarmAway() {
        runBlocking { koin<EventReminderScheduler>().schedule(event, ReminderTime.MIN10).collect() }
        assertEquals(1, alarms.scheduledAlarms.size)

        runBlocking { koin<ObserveEvent>().observe(event).collect() }
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
