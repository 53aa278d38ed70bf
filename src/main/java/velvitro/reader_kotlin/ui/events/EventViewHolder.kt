/*
 * Binds one Event into a row of a day's event list and hands taps to a Listener supplied by
 * whoever creates the holder. create inflates the row against the parent without attaching it.
 * bind sets the texts, the reminder visibility and both click listeners on every call, so a
 * recycled holder shows and reports only the event it was last bound to.
 */
package velvitro.reader_kotlin.ui.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar2.Event
import app.calendar2.ReminderTime
import app.ui.binding.EventItemBinding
import es.velvitro.digcomp.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One event of a day: its title, details and hours, and its reminder when one is set. A tap opens
 * the event; its menu button asks for the event's actions.
 */
class EventViewHolder(private val binding: EventItemBinding, private val listener: Listener) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Implemented by the owner of the list; each holder calls it with the event it is currently
     * bound to.
     */
    interface Listener {
        fun onEventSelected(event: Event)
        fun onEventMenuRequested(event: Event, view: View)
    }

    fun bind(event: Event) {
        binding.title.text = event.title
        binding.subtitle.text = event.details
        // A new 24-hour "HH:mm" formatter is built for each bind, in the device's default locale.
        val hours = SimpleDateFormat("HH:mm", Locale.getDefault())
        // All-day events show no hours. Otherwise the non-null start and end are formatted and
        // joined, so 09:00 and 10:30 give "09:00 - 10:30", a start alone gives "09:00" and two
        // nulls give an empty text.
        binding.time.text = if (event.allDate) "" else
            listOfNotNull(event.startDateTime, event.endDateTime).joinToString(" - ") { hours.format(it) }
        // Only the three reminder times have a label; any other value, null included, leaves
        // reminder null and hides the reminder views.
        val reminder = when (event.reminder) {
            ReminderTime.MIN10 -> R.string.EVENTS_REMINDER_10_MINUTES
            ReminderTime.MIN30 -> R.string.EVENTS_REMINDER_30_MINUTES
            ReminderTime.MIN60 -> R.string.EVENTS_REMINDER_60_MINUTES
            else -> null
        }
        binding.timeIcon.visibility = if (reminder == null) View.GONE else View.VISIBLE
        // The text copies the icon's visibility so the two are always shown or hidden together.
        binding.timeText.visibility = binding.timeIcon.visibility
        reminder?.let { binding.timeText.setText(it) }
        binding.root.setOnClickListener { listener.onEventSelected(event) }
        // The clicked menu view is passed along with the event.
        binding.menu.setOnClickListener { listener.onEventMenuRequested(event, it) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: Listener) =
            EventViewHolder(EventItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
    }
}
