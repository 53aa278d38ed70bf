/*
 * Event record where every field is fixed except reminder; start and end dates may be null.
 */
package app.calendar2

import java.util.Date

data class Event(
    val type: String,
    val title: String,
    val details: String,
    val allDate: Boolean,
    val startDateTime: Date?,
    val endDateTime: Date?,
    var reminder: ReminderTime?,
    val id: String,
    val recordId: String
)
