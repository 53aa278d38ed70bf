/*
 * Shows a calendar as one flat list of EventDay items, each either a month header or a day row, as
 * chosen by the item's isHeader flag. The adapter keeps the list passed to its constructor and
 * refills it in submitItems. Each day row holds a nested RecyclerView whose DayEventsAdapter binds
 * that day's events through EventViewHolder, so every event tap in every row reaches the one
 * listener given to this adapter.
 */
package velvitro.reader_kotlin.ui.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar2.Event
import app.calendar2.EventDay
import app.ui.binding.EventDayBinding
import app.ui.binding.EventsHeaderBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The events calendar: a month header row, then one row per day with that day's events under its
 * date.
 */
class EventsAdapter(
    private val items: ArrayList<EventDay>,
    private val context: Context,
    private val listener: EventViewHolder.Listener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Clears and refills the list given to the constructor, so the caller's list changes as well.
     * No diff is computed, so notifyDataSetChanged rebinds every row.
     */
    fun submitItems(days: List<EventDay>) {
        items.clear()
        items.addAll(days)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Items marked as headers get HEADER; every other item is a DAY row.
     */
    override fun getItemViewType(position: Int) = if (items[position].isHeader) HEADER else DAY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows are inflated with the adapter's own context, not the parent's.
        val inflater = LayoutInflater.from(context)
        return if (viewType == HEADER) {
            HeaderViewHolder(EventsHeaderBinding.inflate(inflater, parent, false))
        } else {
            DayViewHolder(EventDayBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header shows the full month name, in its standalone form ("LLLL"), and the
        // four-digit year of the item's date.
        val day = items[position]
        when (holder) {
            is HeaderViewHolder -> holder.binding.text.text =
                SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(day.date)
            is DayViewHolder -> with(holder.binding) {
                // Day of the month without padding and the abbreviated weekday name, both in the
                // default locale.
                dayNumber.text = SimpleDateFormat("d", Locale.getDefault()).format(day.date)
                weekDay.text = SimpleDateFormat("EEE", Locale.getDefault()).format(day.date)
                // A new layout manager and inner adapter are set on every bind, so a recycled day
                // row drops the previous day's events.
                eventsList.layoutManager = LinearLayoutManager(context)
                eventsList.adapter = DayEventsAdapter(day.events)
            }
        }
    }

    private class HeaderViewHolder(val binding: EventsHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    private class DayViewHolder(val binding: EventDayBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Declared inner so each nested list can reach the outer adapter's listener.
     */
    private inner class DayEventsAdapter(private val events: List<Event>) : RecyclerView.Adapter<EventViewHolder>() {
        override fun getItemCount() = events.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EventViewHolder.create(parent, listener)

        override fun onBindViewHolder(holder: EventViewHolder, position: Int) = holder.bind(events[position])
    }

    private companion object {
        /**
         * View type ids returned by getItemViewType and checked in onCreateViewHolder.
         */
        const val HEADER = 0
        const val DAY = 1
    }
}
