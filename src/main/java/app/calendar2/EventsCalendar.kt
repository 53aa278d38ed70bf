/*
 * Day-grouped events with a mutable today count and has-event flag.
 */
package app.calendar2

data class EventsCalendar(
    val showEvents: Boolean,
    var eventsForToday: Int = 0,
    val dayEvents: List<EventDay>,
    var hasEvent: Boolean = false
)
