package app.preferences

import java.util.Calendar
import java.util.Date

/**
 * Calendar comparisons of dates in the device's time zone.
 */
class DateChecker {

    /** True when the two dates fall in different months (or the same month of different years). */
    fun isDifferentMonth(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.MONTH) != b.get(Calendar.MONTH)
    }

    /** True when the date is on a day before today; any time today counts as not before. */
    fun isBeforeToday(date: Date): Boolean {
        val startOfToday = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return date.before(startOfToday.time)
    }
}
