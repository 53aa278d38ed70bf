// Stand-in for MPAndroidChart's BarDataSet (a labelled, coloured list of bars): MPAndroidChart is
// not served by any registry here.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a copy of the given entries, with bounds recomputed on each change; MPAndroidChart keeps
 * the caller's list itself, so later edits to that list reach the real set but not this one.
 */
public class BarDataSet {

    private final List<BarEntry> entries = new ArrayList<>();
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawIcons = true;
    private boolean drawValues = true;
    private float xMin, xMax, yMin, yMax;

    public BarDataSet(List<BarEntry> entries, String label) {
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.label = label;
        calcMinMax();
    }

    public String getLabel() {
        return label;
    }

    public void clear() {
        entries.clear();
        calcMinMax();
    }

    public void setValues(List<BarEntry> values) {
        entries.clear();
        if (values != null) {
            entries.addAll(values);
        }
        calcMinMax();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Entries of this stand-in carry no icons, so this only keeps the flag. */
    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (BarEntry e : entries) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
