/*
 * Compares two dates by year and day of year, using the default time zone.
 */
package usecases.events

import java.util.Calendar
import java.util.Date

fun Date.isSameDay(date: Date): Boolean {
    val lhs = Calendar.getInstance()
    val rhs = Calendar.getInstance()
    lhs.time = date
    rhs.time = this

    return lhs[Calendar.DAY_OF_YEAR] == rhs[Calendar.DAY_OF_YEAR] &&
            lhs[Calendar.YEAR] == rhs[Calendar.YEAR]
}
