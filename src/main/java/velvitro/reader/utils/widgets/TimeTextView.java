package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import common.NumberTextFormatter;
import es.velvitro.digcomp.R;

/**
 * Shows a reading time (milliseconds) as hours and minutes in the statistics format
 * (R.string.FORMAT_HOUR_STATISTICS, as AppUtils.formatHoursMinutes writes it).
 */
public class TimeTextView extends AppCompatTextView {

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeRead(long millis) {
        long totalSeconds = millis / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) ((totalSeconds / 60) % 60);
        setText(getContext().getString(R.string.FORMAT_HOUR_STATISTICS)
                .replace("HH", NumberTextFormatter.format(String.valueOf(hours)))
                .replace("mm", NumberTextFormatter.format(String.valueOf(minutes))));
    }
}
