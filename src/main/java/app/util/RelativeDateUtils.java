/*
 * Formats timestamps as relative or localized date strings, with Chinese-specific handling chosen
 * from the device locale or the app's language setting. It also tracks whether the local clock is
 * close to server time. updateTimeSpan keeps its last state in static fields and notifies
 * ClockSync only when that state changes.
 */
package app.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;

import app.preferences.PreferencesManager;

import app.di.ServiceLocator;

import clock.ClockSync;

public class RelativeDateUtils extends DateUtils {

    private final static Lazy<PreferencesManager> appSettings = ServiceLocator
            .inject(PreferencesManager.class);

    private static long lastEventTime = 0;
    private static boolean lastWithinWindow;

    public static String formatRelativeDate(long time) {
        // getISO3Language returns zho for Chinese locales, and only then is the abbreviated form
        // compared with the numeric one.
        if (Locale.getDefault().getISO3Language().equalsIgnoreCase("zho")) {
            String abbreviated = android.text.format.DateUtils.getRelativeTimeSpanString(time,
                    System.currentTimeMillis(), DAY_IN_MILLIS,
                    FORMAT_ABBREV_ALL).toString();
            String numeric = android.text.format.DateUtils.getRelativeTimeSpanString(time,
                    System.currentTimeMillis(), DAY_IN_MILLIS,
                    FORMAT_ABBREV_ALL | FORMAT_NUMERIC_DATE).toString();
            // A relative phrase is the same in both forms, so it is returned as is.
            if (numeric.equalsIgnoreCase(abbreviated)) {
                return numeric;
            }
            try {
                SimpleDateFormat formatIn = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                // Parses the abbreviated year-month-day form and rewrites it day first, keeping
                // the Chinese markers. Text that does not fit the input pattern falls back to the
                // abbreviated string.
                Date date = formatIn.parse(abbreviated);
                SimpleDateFormat formatOut = new SimpleDateFormat("dd 日 MM 月 yyyy 年", Locale.getDefault());
                return formatOut.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return abbreviated;
            }
        } else {
            return android.text.format.DateUtils.getRelativeTimeSpanString(time,
                    System.currentTimeMillis(), DAY_IN_MILLIS,
                    FORMAT_ABBREV_ALL).toString();
        }
    }

    public static String formatRelativeWithinWeek(long time) {
        // FORMAT_SHOW_YEAR adds the year whenever the result is an absolute date rather than a
        // relative phrase.
        return android.text.format.DateUtils.getRelativeTimeSpanString(time,
                System.currentTimeMillis(), WEEK_IN_MILLIS,
                FORMAT_SHOW_YEAR).toString();
    }

    public static String getMonthYearPattern() {
        // The Chinese pattern is chosen if either the device locale or the stored app language
        // code is Chinese, so the app setting alone can switch it.
        if (Locale.getDefault().getISO3Language().equalsIgnoreCase("zho") || appSettings.getValue().getLanguageCode().equalsIgnoreCase("zh")) {
            return "MMMM yyyy年";
        }
        return "MMMM yyyy";
    }

    public static String getDayMonthYearPattern() {
        if (Locale.getDefault().getISO3Language().equalsIgnoreCase("zho") || appSettings.getValue().getLanguageCode().equalsIgnoreCase("zh")) {
            return "dd日MM月yyyy年";
        }
        return "dd MMM yyyy";
    }

    public synchronized static void updateTimeSpan(long serverTime) {
        long time = System.currentTimeMillis();
        long timeDiff = Math.abs(time - serverTime);
        // Example: local 10000 and server 7000 give a difference of 3000, which is inside the
        // window. An exact match of 0, or a gap of 5000 or more, falls outside.
        boolean withinWindow = timeDiff > 0 && timeDiff < 5000;
        String log = "TimeSpam Local-Server : " + timeDiff + "   " + lastWithinWindow;

        // The first call, while lastEventTime is still 0, notifies. Later calls notify only when
        // the state flips.
        if (lastEventTime == 0 || lastWithinWindow != withinWindow) {
            // Passes the new window state.
            ClockSync.notifyStateChanged(withinWindow);
        }

        lastEventTime = serverTime;
        lastWithinWindow = withinWindow;
    }
}
