/*
 * Keeps one app-wide sleep timer and reports its state to registered listeners. start builds a
 * countdown that ticks each second. stop, cancelTimer and pauseTimer end it with onStop, with
 * onFinish, or with no notice. setUntilChapterEnd marks the timer running with no countdown. A
 * stop with forbid set blocks later starts until one passes internal = true.
 */
package app.stats

import android.os.CountDownTimer
import velvitro.reader_kotlin.ui.mediaplayer.views.SleepTimerAdapter

object SleepTimerManager {

    /**
     * Null when no countdown is active, including in until-chapter-end mode.
     */
    private var timer: CountDownTimer? = null
    private var running = false
    /**
     * A list, so a listener added twice is notified twice.
     */
    private var listeners = mutableListOf<SleepTimerListener>()

    // Once set, only a forced start may restart the timer.
    private var stopRequested = false

    /**
     * Clears state only; callers cancel the countdown and notify listeners first.
     */
    private fun reset() {
        timer = null
        running = false
    }

    fun stop(forbid: Boolean = false) {
        timer?.cancel()
        listeners.forEach { it.onStop() }
        reset()
        if (forbid) {
            stopRequested = true
            notifyOptionSelected(SleepTimerAdapter.SleepTimerOption.DISABLED)
        }
    }

    fun cancelTimer() {
        timer?.cancel()
        listeners.forEach { it.onFinish() }
        reset()
    }

    fun isRunning(): Boolean {
        return running
    }

    /**
     * A listener added while the timer runs gets onStart at once.
     */
    fun addListener(listener: SleepTimerListener) {
        listeners.add(listener)
        if (running) {
            listener.onStart()
        }
    }

    fun removeListener(listener: SleepTimerListener) {
        listeners.remove(listener)
    }

    fun start(duration: Long, internal: Boolean = false) {
        // Example: after stop(forbid = true), start(60000) does nothing. start(60000, internal =
        // true) starts the timer and clears the flag, so later plain starts work again.
        if (!stopRequested || internal) {
            stopRequested = false
            timer?.cancel()
            timer = createTimer(duration)
            timer?.start()
            onStarted()
        }
    }

    /**
     * Stops the countdown without telling the listeners, who keep the remaining time to start it
     * again on the next play.
     */
    fun pauseTimer() {
        timer?.cancel()
        reset()
    }

    /**
     * No countdown: the timer stays running until the current chapter ends, when the player
     * cancels it.
     */
    fun setUntilChapterEnd() {
        timer?.cancel()
        timer = null
        running = true
        listeners.forEach { it.onChapterEndSet() }
    }

    private fun createTimer(duration: Long): CountDownTimer {
        return SleepCountDownTimer(duration)
    }

    fun onStarted() {
        running = true
        listeners.forEach { it.onStart() }
    }

    fun notifyOptionSelected(option: SleepTimerAdapter.SleepTimerOption) {
        listeners.forEach { it.onOptionSelected(option) }
    }

    /**
     * Ticks every 1000 ms. On finish it resets, so isRunning turns false.
     */
    private class SleepCountDownTimer(millisInFuture: Long) :
            CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            listeners.forEach { it.onFinish() }
            reset()
        }

        override fun onTick(millisUntilFinished: Long) {
            listeners.forEach { it.onTick(millisUntilFinished) }
        }
    }

    interface SleepTimerListener {
        fun onStart()
        fun onStop()
        fun onFinish()
        fun onTick(millis: Long)
        fun onOptionSelected(option: SleepTimerAdapter.SleepTimerOption)
        fun onChapterEndSet()
    }
}
