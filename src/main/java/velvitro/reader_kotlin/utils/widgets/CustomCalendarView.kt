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
        // CalendarDay counts months from 0, as Calendar.MONTH does. The day is set to 1 first, so
        // a shorter month does not roll over into the next one.
        setTitleFormatter { day: CalendarDay ->
            val cal = Calendar.getInstance().apply {
                set(Calendar.YEAR, day.year)
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.MONTH, day.month)
            }
            // Uses the device locale and capitalizes the first letter, since some locales give
            // lowercase month names.
            AppUtils.capitalizeFirst(SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(cal.time))
        }
    }
}
