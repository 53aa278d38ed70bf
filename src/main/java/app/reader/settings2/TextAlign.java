/*
 * Text alignment options, each indexing the align_text_value string array for its label.
 */
package app.reader.settings2;

import android.content.Context;

import es.velvitro.digcomp.R;

public enum TextAlign {
    LEFT(0),
    JUSTIFY(1),
    DEFAULT(2);

    private final int numVal;

    TextAlign(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    public String getLabel(Context context) {
        return context.getResources().getStringArray(R.array.align_text_value)[getNumVal()];
    }

}
