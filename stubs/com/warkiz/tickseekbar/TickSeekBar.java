// Stand-in for TickSeekBar (com.warkiz.tickseekbar): the library is not served by any registry here.
// A horizontal bar with tickCount evenly spaced tick marks and a thumb; progress runs from 0 to 100
// and the thumb sits on the tick nearest to it. Ticks at or before the thumb are drawn in the
// selected state of the tick drawable. It shows progress only: it takes no touch input.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TickSeekBar extends View {

    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = MIN;
    private int tickCount = 0;
    private Drawable tickMarksDrawable;
    private Drawable thumbDrawable;

    public TickSeekBar(Context context) {
        super(context);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Moves the thumb to the tick nearest to the given progress (0 to 100). */
    public void setProgress(float progress) {
        this.progress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
    }

    /** The progress of the tick the thumb sits on. */
    public float getProgress() {
        return snap(progress);
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(0, tickCount);
        invalidate();
    }

    public Drawable getTickMarksDrawable() {
        return tickMarksDrawable;
    }

    public void setTickMarksDrawable(Drawable drawable) {
        this.tickMarksDrawable = drawable;
        invalidate();
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    public void setThumbDrawable(Drawable drawable) {
        this.thumbDrawable = drawable;
        invalidate();
    }

    /** With two or more ticks, the progress of the nearest tick; otherwise the progress itself. */
    private float snap(float value) {
        if (tickCount < 2) {
            return value;
        }
        float step = (MAX - MIN) / (tickCount - 1);
        return MIN + Math.round((value - MIN) / step) * step;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private int size(Drawable drawable, float fallbackDp) {
        int w = drawable == null ? -1 : drawable.getIntrinsicWidth();
        return w > 0 ? w : Math.round(dp(fallbackDp));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.max(size(thumbDrawable, 14f), size(tickMarksDrawable, 8f))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int thumb = size(thumbDrawable, 14f);
        int tick = size(tickMarksDrawable, 8f);
        float left = getPaddingLeft() + Math.max(thumb, tick) / 2f;
        float right = getWidth() - getPaddingRight() - Math.max(thumb, tick) / 2f;
        if (right <= left) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = left + (right - left) * (getProgress() - MIN) / (MAX - MIN);

        trackPaint.setStrokeWidth(dp(2f));
        trackPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, trackPaint);

        if (tickCount > 0) {
            for (int i = 0; i < tickCount; i++) {
                float x = tickCount == 1 ? left : left + (right - left) * i / (tickCount - 1);
                if (tickMarksDrawable != null) {
                    tickMarksDrawable.setState(x <= thumbX + 0.5f
                            ? new int[]{android.R.attr.state_selected} : new int[0]);
                    int h = tickMarksDrawable.getIntrinsicHeight() > 0 ? tickMarksDrawable.getIntrinsicHeight() : tick;
                    tickMarksDrawable.setBounds(Math.round(x - tick / 2f), Math.round(cy - h / 2f),
                            Math.round(x + tick / 2f), Math.round(cy + h / 2f));
                    tickMarksDrawable.draw(canvas);
                } else {
                    trackPaint.setColor(x <= thumbX + 0.5f ? Color.DKGRAY : Color.LTGRAY);
                    canvas.drawCircle(x, cy, tick / 2f, trackPaint);
                }
            }
        }

        if (thumbDrawable != null) {
            int h = thumbDrawable.getIntrinsicHeight() > 0 ? thumbDrawable.getIntrinsicHeight() : thumb;
            thumbDrawable.setBounds(Math.round(thumbX - thumb / 2f), Math.round(cy - h / 2f),
                    Math.round(thumbX + thumb / 2f), Math.round(cy + h / 2f));
            thumbDrawable.draw(canvas);
        } else {
            trackPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(thumbX, cy, thumb / 2f, trackPaint);
        }
    }
}
