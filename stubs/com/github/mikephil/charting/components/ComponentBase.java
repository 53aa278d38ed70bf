// Stand-in for MPAndroidChart's ComponentBase (what axes, legend and description share): MPAndroidChart
// is not served by any registry here. Text sizes are in dp, as the callers give them.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected int textColor = Color.BLACK;
    protected float textSizeDp = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float sizeDp) {
        this.textSizeDp = sizeDp;
    }

    public float getTextSize() {
        return textSizeDp;
    }
}
