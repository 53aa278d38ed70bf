// Stand-in for MPAndroidChart's BarEntry (one bar: its x position and its height): MPAndroidChart
// is not served by any registry here.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
