/*
 * Disables and greys out every calendar day except those registered through addDay. The day list
 * starts as null, so until the first addDay call shouldDecorate returns false and no day is
 * disabled.
 */
package app.calendar;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import es.velvitro.digcomp.R;

import compat.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class DisabledDaysDecorator implements DayViewDecorator {
    private final int textColor;
    /**
     * Stays null until addDay first runs. A duplicate add only stores another equal entry.
     */
    private List<CalendarDay> days;


    public DisabledDaysDecorator(Context context) {
        textColor = ColorResolver.getColor(context, R.color.color_11);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
        view.addSpan(new ForegroundColorSpan(textColor));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // As soon as one day is added, the rule inverts to disable everything else. For example,
        // after addDay(March 3) every day but March 3 is decorated.
        return days != null && !days.contains(day);
    }

    public void addDay(CalendarDay day) {
        if (days == null) {
            days = new ArrayList<>();
        }
        days.add(day);
    }
}
