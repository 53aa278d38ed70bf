/*
 * Shows a row of past days, each with a progress circle measured against one shared goal, the day
 * of the month and a short weekday name. setDays swaps in a new list and goal and rebinds
 * everything. Tapping a day stores its date string in selectedDate, tells dayClickListener and
 * rebinds all rows, so applyDayStyle can restyle the old and new selection together. selectToday
 * reports today's entry to the listener without touching selectedDate.
 */
package app.challenges.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.preferences.stripDecimalPoint
import app.ui.binding.DailyChallengeItemBinding
import es.velvitro.digcomp.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import velvitro.reader_kotlin.ui.challenges.models.PastDaysChallengeUI

class PastDaysAdapter : RecyclerView.Adapter<PastDaysAdapter.PastDayViewHolder>() {

    private var days: List<PastDaysChallengeUI> = emptyList()
    private var goal: Float = 0.0F
    /**
     * Holds a day in the same yyyy-MM-dd form as the items and is compared as a plain string; null
     * means no day has been tapped yet.
     */
    var selectedDate: String? = null

    /**
     * Shared parser and formatter; every item date and selectedDate must use this pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    var dayClickListener: ((PastDaysChallengeUI) -> Unit)? = null

    /**
     * Parses the date and reads the day field, so a day part of 07 yields 7.
     */
    fun dayOfMonth(date: String): Int {
        val parsedDate = dateFormat.parse(date)
        val calendar = Calendar.getInstance()
        calendar.time = parsedDate

        return calendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * Uppercases the locale's short weekday name and keeps three characters when the default
     * locale string is exactly ar, otherwise two.
     */
    private fun formatWeekday(dateString: String): String{
        val dateParse = dateFormat.parse(dateString)
        val calendar = Calendar.getInstance()
        calendar.time = dateParse
        val dateFormat = SimpleDateFormat("EE", Locale.getDefault())
        val weekDay = dateFormat.format(dateParse).uppercase(Locale.getDefault())
        return when(Locale.getDefault().toString() == "ar"){
            true -> weekDay.take(3)
            else -> weekDay.take(2)
        }
    }

    /**
     * If the new list equals the current one, nothing is updated, including the goal, and no
     * rebind happens.
     */
    fun setDays(daily: List<PastDaysChallengeUI>, n: Float) {
        if (days != daily) {
            days = daily
            goal = n
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = days.size
    override fun onBindViewHolder(holder: PastDayViewHolder, position: Int) = holder.bind(days[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastDayViewHolder {
        val binding = DailyChallengeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PastDayViewHolder(binding)
    }

    inner class PastDayViewHolder(private val binding: DailyChallengeItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(pastDays: PastDaysChallengeUI) {
            binding.dailyCircle.setProgress(pastDays.totalMinutes, goal, false)
            binding.numberDay.text = dayOfMonth(pastDays.date).toString().stripDecimalPoint()
            binding.dailyText.text = formatWeekday(pastDays.date)

            // A full rebind is needed so the previously selected row also loses its highlight.
            binding.root.setOnClickListener {
                selectedDate = pastDays.date
                dayClickListener?.invoke(pastDays)
                notifyDataSetChanged()
            }
            applyDayStyle(pastDays.date, binding.dailyText)
        }
    }

    /**
     * Finds the entry whose date matches today's formatted date and only calls the listener;
     * selectedDate is left unchanged, and no match means nothing happens.
     */
    fun selectToday() {
        val todayDate = dateFormat.format(Calendar.getInstance().time)
        days.find { it.date == todayDate }?.let { dayClickListener?.invoke(it) }
    }

    /**
     * Compares only the day of the week with today's, not the full date.
     */
    fun applyDayStyle(dateString: String, textView: AppCompatTextView) {
        val parsedDate = dateFormat.parse(dateString)

        val calendar = Calendar.getInstance().apply {
            parsedDate?.let { time = it }
        }

        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val todayDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)


        // If today is Wednesday and nothing has been tapped, the Wednesday row gets the primary
        // background. If Monday is tapped, Monday gets the color13 background and Wednesday keeps
        // app_color text with no background. Tapping Wednesday itself brings back the primary
        // style.
        val resPair: Pair<Int, Int> = when {
            (selectedDate == null || selectedDate == dateString) && dayOfWeek == todayDayOfWeek -> {
                R.color.color_04 to R.drawable.background_rounded_8_primary_color
            }
            selectedDate == dateString -> {
                R.color.text_color_default to R.drawable.background_rounded_8_color13
            }
            selectedDate != null && dayOfWeek == todayDayOfWeek -> {
                R.color.app_color to 0
            }
            else -> {
                R.color.text_color_default to 0
            }
        }

        val textColor = ContextCompat.getColor(textView.context, resPair.first)
        // A zero resource means no background, and setting null clears any background left over
        // from a recycled row.
        val bg = if (resPair.second != 0) ContextCompat.getDrawable(textView.context, resPair.second) else null

        textView.setTextColor(textColor)
        textView.background = bg

    }
}
