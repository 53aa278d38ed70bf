/*
 * Six reader font choices, each indexing the font_family_value string array, which supplies both
 * the displayed label and the family name.
 */
package app.reader.settings2;

import android.content.Context;

import es.velvitro.digcomp.R;

public enum FontFamily {

    LATO(0),
    NOTO_SANS_MONO(1),
    NOTO_SANS(2),
    OPEN_DYSLEXIC(3),
    ROBOTO(4),
    TINOS(5);

    private final int numVal;

    FontFamily(int numVal) {
        this.numVal = numVal;
    }

    public String getFamilyName(Context context) {
        // The same entry as getLabel, with every space removed, so a label containing spaces
        // yields a family name without them.
        return context.getResources().getStringArray(R.array.font_family_value)[getNumVal()].replace(" ", "");
    }

    public int getNumVal() {
        return numVal;
    }

    public String getLabel(Context context) {
        return context.getResources().getStringArray(R.array.font_family_value)[getNumVal()];
    }
}
