/*
 * Mutable event holder whose no-argument constructor fills every field with zero, false or empty.
 */
package app.library.model

class CalendarEvent(var priority: Int, var title: String, var allDay: Boolean, var timestamp: Long, var repeat: String, var eventId:String) {
    constructor(): this(0,"",false,0,"","")
}
