/*
 * Eleven text size steps, each indexing an integer array of sizes, with separate arrays for
 * tablets and other devices.
 */
package app.reader.settings2;

import android.content.Context;

import util.AppUtils;

import es.velvitro.digcomp.R;

public enum TextSize {
    TS_MINIMUM(0),
    TS_TINIEST(1),
    TS_TINY(2),
    TS_SMALL(3),
    TS_MEDIUM(4),
    TS_LARGE(5),
    TS_EXTRA_LARGE(6),
    TS_ULTRA_LARGE(7),
    TS_MEGA_LAGE(8),
    TS_MEGA_EXTRA_LARGE(9),
    TS_MEGA_ULTRA_LARGE(10);

    private final int numVal;

    TextSize(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public int getTextSize(Context context) {
        // Both arrays use the same index from 0 to 10, so each must hold at least eleven entries.
        if (AppUtils.isTablet()) {
            return context.getResources().getIntArray(R.array.text_size_tablet)[getNumVal()];
        } else {
            return context.getResources().getIntArray(R.array.text_size)[getNumVal()];
        }
    }

}
