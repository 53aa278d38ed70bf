// Stand-in for MPAndroidChart's AxisBase: MPAndroidChart is not served by any registry here. It
// holds what the callers set on an axis; the chart fills mAxisMinimum/mAxisMaximum with the range
// it draws (a label formatter may read them).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    /** Lowest and highest value of the axis as last drawn. */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    protected boolean drawGridLines = true;
    protected float granularity = 1f;
    protected boolean granularityEnabled = false;
    protected int labelCount = 6;
    protected boolean forceLabels = false;
    protected IAxisValueFormatter valueFormatter;
    protected boolean customAxisMin = false;
    protected boolean customAxisMax = false;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels are spread evenly; without, about count at round steps. */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, count);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }
}
