/*
 * Exercises the process-wide SleepTimerManager through a listener that logs each callback as a
 * string, advancing Robolectric's main looper by hand to move time forward. setUp resets shared
 * state in a fixed order: an internal start followed by a cancel, then the listener is added, then
 * the log from the reset is cleared. tearDown removes the listener before cancelling, so the
 * listener of a finished test is not called by that cancel.
 */
package app.stats

import android.app.Application
import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velvitro.reader_kotlin.ui.mediaplayer.views.SleepTimerAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SleepTimerManagerTest {

    /**
     * Ordered log of callbacks; tests compare it whole or by its first and last entries.
     */
    private val events = mutableListOf<String>()

    private val listener = object : SleepTimerManager.SleepTimerListener {
        override fun onStart() { events += "start" }
        override fun onStop() { events += "stop" }
        override fun onFinish() { events += "finish" }
        override fun onTick(millis: Long) { events += "tick" }
        override fun onOptionSelected(option: SleepTimerAdapter.SleepTimerOption) { events += "option:$option" }
        override fun onChapterEndSet() { events += "chapterEnd" }
    }

    @Before
    fun setUp() {
        // The manager is process-wide: clear any forbidding stop a previous test left behind.
        SleepTimerManager.start(1, internal = true)
        SleepTimerManager.cancelTimer()
        SleepTimerManager.addListener(listener)
        events.clear()
    }

    @After
    fun tearDown() {
        SleepTimerManager.removeListener(listener)
        SleepTimerManager.cancelTimer()
    }

    /**
     * Runs the main-looper tasks due within millis of simulated time. The tests rely on the
     * countdown only advancing when this is called.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

    @Test
    fun aTimedSleepRunsUntilItsDurationThenFinishes() {
        SleepTimerManager.start(3_000)
        assertTrue(SleepTimerManager.isRunning())
        assertEquals("start", events.first())

        // 3,500 ms passes the 3,000 ms duration with 500 ms to spare, so the ticks and the finish
        // have run.
        advance(3_500)

        assertEquals("finish", events.last())
        assertTrue(events.contains("tick"))
        assertFalse(SleepTimerManager.isRunning())
    }

    @Test
    fun aForbiddingStopBlocksLaterStartsButNotTheUsersOwn() {
        SleepTimerManager.start(60_000)
        // The expected log shows that a forbidding stop reports stop first and then selects the
        // DISABLED option.
        SleepTimerManager.stop(forbid = true)
        assertEquals(listOf("start", "stop", "option:DISABLED"), events)
        assertFalse(SleepTimerManager.isRunning())

        // A start from a controller (not internal) is ignored after the user stopped the timer.
        SleepTimerManager.start(60_000)
        assertFalse(SleepTimerManager.isRunning())

        // The user's own choice starts it again.
        SleepTimerManager.start(60_000, internal = true)
        assertTrue(SleepTimerManager.isRunning())
    }

    @Test
    fun pausingKeepsTheListenersStateAndTheChapterEndModeRunsUntilCancelled() {
        SleepTimerManager.start(60_000)
        // Clearing after start leaves only callbacks from the pause onwards to check.
        events.clear()
        SleepTimerManager.pauseTimer()
        // 61,000 ms passes the 60,000 ms duration. The empty log shows that pausing halted the
        // countdown without reporting a stop or a finish.
        advance(61_000)
        // Paused: no countdown left, and nobody was told the timer stopped or finished.
        assertFalse(SleepTimerManager.isRunning())
        assertEquals(emptyList<String>(), events)

        SleepTimerManager.setUntilChapterEnd()
        // 600,000 ms is ten minutes with no finish, so chapter-end mode has no time limit of its
        // own.
        advance(600_000)
        assertTrue(SleepTimerManager.isRunning())
        assertEquals(listOf("chapterEnd"), events)

        // The chapter ends: the player cancels the timer.
        SleepTimerManager.cancelTimer()
        assertEquals("finish", events.last())
        assertFalse(SleepTimerManager.isRunning())
    }
}
