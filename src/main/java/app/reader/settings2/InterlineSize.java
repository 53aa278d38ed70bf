/*
 * Seven line-spacing steps, each indexing the interline_size string array for its label.
 */
package app.reader.settings2;

import android.content.Context;

import es.velvitro.digcomp.R;

public enum InterlineSize {

    M_MINIMUM(0),
    M_TINIEST(1),
    M_TINY(2),
    M_MEDIUM(3),
    M_LARGE(4),
    M_EXTRA_LARGE(5),
    M_ULTRA_LARGE(6);

    private final int numVal;

    InterlineSize(int numVal) {
        this.numVal = numVal;
    }

    public String getLabel(Context context) {
        // The numVal values 0 to 6 must all lie within the array.
        return context.getResources().getStringArray(R.array.interline_size)[getNumVal()];
    }

    public int getNumVal() {
        return numVal;
    }

}
