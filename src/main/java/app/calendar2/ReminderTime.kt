/*
 * Fixed set of three values for an Event's mutable reminder.
 */
package app.calendar2

enum class ReminderTime {
    MIN60, MIN30, MIN10
}
