/*
 * Pairs one date with its events; isHeader defaults to false.
 */
package app.calendar2

import java.util.Date

data class EventDay(
    val date: Date,
    val events: List<Event>,
    val isHeader: Boolean = false
)
