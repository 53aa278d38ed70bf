// Stand-in for MPAndroidChart's BarChart: MPAndroidChart is not served by any registry here. A view
// that draws the bars of its BarData on a Canvas, with a left and a right value axis, an x axis
// with formatted labels, optional value labels above the bars and a legend of the labelled data
// sets. It draws a still picture: no touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub extends View, while the library's BarChart is a ViewGroup through BarLineChartBase and
 * Chart.
 */
public class BarChart extends View {

    private static final int GRID_COLOR = Color.rgb(220, 220, 220);
    private static final int AXIS_LINE_COLOR = Color.GRAY;
    private static final int SHADOW_COLOR = Color.rgb(215, 215, 215);

    private BarData data;
    private String noDataText = "No chart data available.";
    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground = false;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom = false;

    /**
     * The description is held for its setters but never drawn here; the library draws its text,
     * "Description Label" by default, at the chart's bottom right.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.#");

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Picks up changes made to the entries of the data it holds. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** Value labels are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /** Kept only: this stand-in has no zoom gestures. */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void useText(float sizeDp, int color) {
        textPaint.setTextSize(dp(sizeDp));
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data == null || data.getEntryCount() == 0) {
            useText(12f, Color.GRAY);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f,
                    getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            return;
        }

        // Ranges: the x axis spans the bars' full width, the y axes start at zero (or below it for
        // negative values) and leave spaceTop percent above the highest bar unless set by hand.
        float half = data.getBarWidth() / 2f;
        if (!xAxis.isAxisMinCustom()) xAxis.mAxisMinimum = data.getXMin() - half;
        if (!xAxis.isAxisMaxCustom()) xAxis.mAxisMaximum = data.getXMax() + half;
        if (xAxis.mAxisMaximum <= xAxis.mAxisMinimum) xAxis.mAxisMaximum = xAxis.mAxisMinimum + 1f;
        computeYRange(axisLeft);
        computeYRange(axisRight);

        float[] leftLabels = labelValues(axisLeft);
        float[] rightLabels = labelValues(axisRight);
        float[] xLabels = labelValues(xAxis);

        List<BarDataSet> legendSets = new ArrayList<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            if (set.getLabel() != null && !set.getLabel().isEmpty()) legendSets.add(set);
        }
        boolean legendOutside = legend.isEnabled() && !legend.isDrawInsideEnabled() && !legendSets.isEmpty()
                && legend.getVerticalAlignment() != Legend.LegendVerticalAlignment.CENTER;
        float legendHeight = legendOutside ? legendHeight(legendSets.size()) + dp(4f) : 0f;

        // Room around the plot: y labels on the outside, x labels below or above, the legend.
        useText(xAxis.getTextSize(), xAxis.getTextColor());
        float xLabelHeight = xAxis.isEnabled() ? textPaint.descent() - textPaint.ascent() + dp(4f) : 0f;
        float left = getPaddingLeft() + outsideLabelWidth(axisLeft, leftLabels);
        float right = getWidth() - getPaddingRight() - outsideLabelWidth(axisRight, rightLabels);
        float top = getPaddingTop() + dp(10f);
        float bottom = getHeight() - getPaddingBottom();
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= xLabelHeight; else top += xLabelHeight;
        // Room for half a y label (centred on its line) at the lowest line.
        useText(axisLeft.getTextSize(), axisLeft.getTextColor());
        float yLabelHalf = (textPaint.descent() - textPaint.ascent()) / 2f;
        if (bottom > getHeight() - getPaddingBottom() - yLabelHalf) bottom = getHeight() - getPaddingBottom() - yLabelHalf;
        if (legendOutside) {
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) bottom -= legendHeight;
            else top += legendHeight;
        }
        content.set(left, top, right, bottom);
        if (content.width() <= 0 || content.height() <= 0) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }

        drawGrid(canvas, leftLabels, rightLabels, xLabels);
        drawBars(canvas);
        drawAxisLines(canvas);
        drawYLabels(canvas, axisLeft, leftLabels);
        drawYLabels(canvas, axisRight, rightLabels);
        drawXLabels(canvas, xLabels);
        drawValues(canvas);
        if (legend.isEnabled() && !legendSets.isEmpty()) drawLegend(canvas, legendSets);
    }

    private void computeYRange(YAxis axis) {
        float min = axis.isAxisMinCustom() ? axis.mAxisMinimum : Math.min(0f, data.getYMin());
        float max;
        if (axis.isAxisMaxCustom()) {
            max = axis.mAxisMaximum;
        } else {
            float highest = Math.max(0f, data.getYMax());
            max = highest + (highest - min) * axis.getSpaceTop() / 100f;
        }
        if (max <= min) max = min + 1f;
        axis.mAxisMinimum = min;
        axis.mAxisMaximum = max;
    }

    /** Label positions: labelCount evenly when forced, else a round step near range/(labelCount-1). */
    private float[] labelValues(AxisBase axis) {
        float min = axis.mAxisMinimum;
        float max = axis.mAxisMaximum;
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) values[i] = min + i * step;
            return values;
        }
        float step = roundStep((max - min) / (count - 1));
        if (axis.isGranularityEnabled()) step = Math.max(step, axis.getGranularity());
        List<Float> list = new ArrayList<>();
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-4; v += step) {
            list.add(v == 0 ? 0f : (float) v);
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) values[i] = list.get(i);
        return values;
    }

    /** The step of 1, 2, 5 or 10 times a power of ten nearest to raw. */
    private static float roundStep(float raw) {
        if (raw <= 0 || Float.isNaN(raw) || Float.isInfinite(raw)) return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double best = magnitude;
        for (double m : new double[]{1, 2, 5, 10}) {
            if (Math.abs(m * magnitude - raw) < Math.abs(best - raw)) best = m * magnitude;
        }
        return (float) best;
    }

    private String label(AxisBase axis, float value, float[] values) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        if (formatter == null) {
            float step = values.length > 1 ? Math.abs(values[1] - values[0]) : 1f;
            int digits = step < 1f && step > 0f ? (int) Math.ceil(-Math.log10(step)) : 0;
            formatter = new DefaultAxisValueFormatter(digits);
        }
        return formatter.getFormattedValue(value, axis);
    }

    private float outsideLabelWidth(YAxis axis, float[] values) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        useText(axis.getTextSize(), axis.getTextColor());
        float width = 0f;
        for (float v : values) width = Math.max(width, textPaint.measureText(label(axis, v, values)));
        return width + dp(8f);
    }

    private float xPos(float x) {
        return content.left + (x - xAxis.mAxisMinimum) / (xAxis.mAxisMaximum - xAxis.mAxisMinimum) * content.width();
    }

    private float yPos(YAxis axis, float y) {
        return content.bottom - (y - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum) * content.height();
    }

    private void drawGrid(Canvas canvas, float[] leftLabels, float[] rightLabels, float[] xLabels) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(GRID_COLOR);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (float v : leftLabels) canvas.drawLine(content.left, yPos(axisLeft, v), content.right, yPos(axisLeft, v), paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled()) {
            for (float v : rightLabels) canvas.drawLine(content.left, yPos(axisRight, v), content.right, yPos(axisRight, v), paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : xLabels) canvas.drawLine(xPos(v), content.top, xPos(v), content.bottom, paint);
        }
    }

    private void drawBars(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = Math.max(axisLeft.mAxisMinimum, Math.min(0f, axisLeft.mAxisMaximum));
        canvas.save();
        canvas.clipRect(content);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float l = xPos(e.getX() - half);
                float r = xPos(e.getX() + half);
                if (drawBarShadow) {
                    paint.setColor(SHADOW_COLOR);
                    canvas.drawRect(l, content.top, r, content.bottom, paint);
                }
                // Every bar takes the set's single colour and is scaled against the left axis. The
                // library instead colours each entry from the set's colour list and uses the axis
                // the set depends on.
                paint.setColor(set.getColor());
                float y = yPos(axisLeft, e.getY());
                float b = yPos(axisLeft, base);
                canvas.drawRect(l, Math.min(y, b), r, Math.max(y, b), paint);
            }
        }
        canvas.restore();
    }

    private void drawAxisLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(AXIS_LINE_COLOR);
        if (xAxis.isEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (axisRight.isEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values) {
        if (!axis.isEnabled()) return;
        useText(axis.getTextSize(), axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float x;
        if (leftSide) {
            textPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? content.left - dp(4f) : content.left + dp(4f);
        } else {
            textPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? content.right + dp(4f) : content.right - dp(4f);
        }
        float centre = -(textPaint.ascent() + textPaint.descent()) / 2f;
        for (float v : values) canvas.drawText(label(axis, v, values), x, yPos(axis, v) + centre, textPaint);
    }

    private void drawXLabels(Canvas canvas, float[] values) {
        if (!xAxis.isEnabled()) return;
        useText(xAxis.getTextSize(), xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + dp(4f) - textPaint.ascent()
                : content.top - dp(4f) - textPaint.descent();
        for (float v : values) canvas.drawText(label(xAxis, v, values), xPos(v), y, textPaint);
    }

    private void drawValues(Canvas canvas) {
        if (data.getEntryCount() >= maxVisibleValueCount) return;
        // Values are always drawn in black with this class's own number format. Each set's value
        // text colour and value formatter are ignored, though the library uses both.
        useText(data.getValueTextSize(), Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float gap = dp(3f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float top = yPos(axisLeft, Math.max(e.getY(), 0f));
                float bottom = yPos(axisLeft, Math.min(e.getY(), 0f));
                float y;
                if (e.getY() >= 0) {
                    y = drawValueAboveBar ? top - gap - textPaint.descent() : top + gap - textPaint.ascent();
                } else {
                    y = drawValueAboveBar ? bottom + gap - textPaint.ascent() : bottom - gap - textPaint.descent();
                }
                canvas.drawText(valueFormat.format(e.getY()), xPos(e.getX()), y, textPaint);
            }
        }
    }

    private float legendLineHeight() {
        useText(legend.getTextSize(), legend.getTextColor());
        return Math.max(textPaint.descent() - textPaint.ascent(), dp(legend.getFormSize()));
    }

    private float legendHeight(int entries) {
        float line = legendLineHeight();
        return legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? line * entries : line;
    }

    private void drawLegend(Canvas canvas, List<BarDataSet> sets) {
        float line = legendLineHeight();
        float form = legend.getForm() == Legend.LegendForm.NONE ? 0f : dp(legend.getFormSize());
        float formGap = form > 0f ? dp(5f) : 0f;
        float space = dp(legend.getXEntrySpace());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;

        float[] widths = new float[sets.size()];
        float rowWidth = 0f;
        float widest = 0f;
        for (int i = 0; i < sets.size(); i++) {
            widths[i] = form + formGap + textPaint.measureText(sets.get(i).getLabel());
            rowWidth += widths[i] + (i > 0 ? space : 0f);
            widest = Math.max(widest, widths[i]);
        }
        float blockWidth = vertical ? widest : rowWidth;
        float blockHeight = legendHeight(sets.size());

        RectF area = legend.isDrawInsideEnabled() ? content
                : new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER: x = area.centerX() - blockWidth / 2f; break;
            case RIGHT: x = area.right - blockWidth; break;
            default: x = area.left;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP: y = area.top; break;
            case CENTER: y = area.centerY() - blockHeight / 2f; break;
            default: y = area.bottom - blockHeight;
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float startX = x;
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = sets.get(i);
            float mid = y + line / 2f;
            if (form > 0f) {
                paint.setColor(set.getColor());
                if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2f, mid, form / 2f, paint);
                } else {
                    canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, paint);
                }
            }
            canvas.drawText(set.getLabel(), x + form + formGap, mid - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            if (vertical) {
                y += line;
                x = startX;
            } else {
                x += widths[i] + space;
            }
        }
    }
}
