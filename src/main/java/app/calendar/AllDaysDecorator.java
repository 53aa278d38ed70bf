/*
 * Gives every day of a MaterialCalendarView the same selection drawable and default text color,
 * because shouldDecorate accepts any day. Both resources are resolved once in the constructor and
 * reused for each decorated cell.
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

public class AllDaysDecorator implements DayViewDecorator {

    private final Drawable selectorDrawable;
    private final int textColor;

    public AllDaysDecorator(Activity context) {
        selectorDrawable = ColorResolver.getDrawable(context, R.drawable.selector_calendar);
        textColor = ColorResolver.getColor(context, R.color.text_color_default);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
        // A new span is created on each call, so no span object is shared between day cells.
        view.addSpan(new ForegroundColorSpan(textColor));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }
}
