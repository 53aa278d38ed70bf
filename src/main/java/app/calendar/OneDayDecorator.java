/*
 * Highlights one caller-chosen day with its own selection drawable and text color. The day is set
 * through setSelectedDay, and shouldDecorate matches only that day by equality.
 */
package app.calendar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import es.velvitro.digcomp.R;

import compat.ColorResolver;

public class OneDayDecorator implements DayViewDecorator {

    private final Drawable selectorDrawable;
    private final int textColor;
    /**
     * Null until setSelectedDay is called, so by default no day is decorated.
     */
    private CalendarDay selectedDay;

    public OneDayDecorator(Activity context) {
        selectorDrawable = ColorResolver.getDrawable(context, R.drawable.selector_calendar_one_day);
        textColor = ColorResolver.getColor(context, R.color.color_04);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
        view.addSpan(new ForegroundColorSpan(textColor));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // equals is called on the incoming day, so a null selectedDay simply gives false. A null
        // day argument would throw.
        return day.equals(selectedDay);
    }

    /**
     * Replaces the single remembered day. Only the most recent value counts for later
     * shouldDecorate checks.
     */
    public void setSelectedDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
    }
}
