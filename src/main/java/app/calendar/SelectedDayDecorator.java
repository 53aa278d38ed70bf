/*
 * Marks today's date with the default selection drawable and text color. The day counted as today
 * is captured when the decorator is built and compared again with the current date on every check.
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

public class SelectedDayDecorator implements DayViewDecorator {

    private final CalendarDay selectedDay;
    private final Drawable selectorDrawable;
    private final int textColor;

    public SelectedDayDecorator(Activity context) {
        selectorDrawable = ColorResolver.getDrawable(context, R.drawable.selector_calendar);
        // Fixed for the life of this decorator and never updated afterwards.
        selectedDay = CalendarDay.today();
        textColor = ColorResolver.getColor(context, R.color.text_color_default);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
        view.addSpan(new ForegroundColorSpan(textColor));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Both tests must pass. If the app stays open past midnight, the captured day no longer
        // equals CalendarDay.today(), so from then on no day matches.
        return day.equals(selectedDay) && day.equals(CalendarDay.today());
    }
}
