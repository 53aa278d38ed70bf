/*
 * Reader column layouts, each with a fixed index into the column_number_value string array that
 * supplies its label.
 */
package app.reader.settings2;

import android.content.Context;

import es.velvitro.digcomp.R;

public enum ColumnCount {

    SINGLE(0),
    DOUBLE(1),
    AUTO(2);

    private final int numVal;

    ColumnCount(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public String getLabel(Context context) {
        // The index must lie within the array, or the lookup throws.
        return context.getResources().getStringArray(R.array.column_number_value)[getNumVal()];
    }

}
