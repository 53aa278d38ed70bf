package velvitro.reader_kotlin.utils.widgets

import android.content.Context
import android.util.AttributeSet
import util.AppUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.preferences.stripDecimalPoint

class CustomCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
): MaterialCalendarView(context, attrs) {

    init {
        setDayFormatter { day: CalendarDay ->
            day.day.toString().stripDecimalPoint()
        }
        // Calendar.MONTH is 0-based, so month 3 here sets 2 (March).
        setTitleFormatter { day: CalendarDay ->
            val cal = Calendar.getInstance().apply {
                set(Calendar.YEAR, day.year)
                set(Calendar.MONTH, day.month - 1)
            }
            // Uses the device locale and capitalizes the first letter, since some locales give
            // lowercase month names.
            AppUtils.capitalizeFirst(SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(cal.time))
        }
    }
}
