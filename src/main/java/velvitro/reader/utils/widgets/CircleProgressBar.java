/*
 * A ring progress bar: a full circle in the colour at 30% alpha, with an arc over it that starts
 * at 12 o'clock and sweeps clockwise in proportion to progress/max. Styleable indices 2 (stroke
 * width), 3 (colour), 1 (min) and 0 (max) override the defaults the constructor sets first. It
 * measures itself square on its smaller side and insets the arc rectangle by half the stroke.
 * setProgressWithAnimation drives the same setProgress through an ObjectAnimator.
 */
package velvitro.reader.utils.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.bookshelf.nav.ResourceIds;

public class CircleProgressBar extends View {

    private int min, max;
    private float progress, strokeWidth;
    private int color;
    private RectF arcRect;
    private Paint backgroundPaint, progressPaint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.strokeWidth = 4;
        this.progress = 0;

        this.min = 0;
        this.max = 100;

        // The default colour, as a fully opaque ARGB int.
        this.color = 0xFF444444;

        // init runs after the defaults are set because every attribute read falls back to the
        // current field value.
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.arcRect = new RectF();

        // Going through the theme lets themed attribute values resolve. Zero defStyleAttr and
        // defStyleRes mean no default style is merged in.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                ResourceIds.circleProgressBarStyleable,
                0, 0);

        try {
            // Retrieve the values from the TypedArray and store into
            // fields of this class.
            this.strokeWidth = attributes.getDimension(
                    2,
                    this.strokeWidth);

            this.color = attributes.getInt(
                    3,
                    this.color);

            this.min = attributes.getInt(
                    1,
                    this.min);

            this.max = attributes.getInt(
                    0,
                    this.max);
        } finally {
            // release the TypedArray so that it
            // can be reused.
            attributes.recycle();
        }

        // The paints are built after the attributes are read so they pick up the final stroke
        // width and colour.
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(this.adjustAlpha(this.color, 0.3f));
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(this.strokeWidth);

        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.color);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
    }

    /**
     * Scales only the alpha channel and leaves RGB alone. Example: alpha 255 with factor 0.3 gives
     * Math.round(76.5) = 77.
     */
    public int adjustAlpha(int color, float factor)
    {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public int getColor() {
        return this.color;
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public float getProgress() {
        return this.progress;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(this.arcRect, this.backgroundPaint);

        // Example: progress 25 with max 100 gives 90°, a quarter arc from -90° (the top).
        final float angle = 360 * this.progress / this.max;
        canvas.drawArc(this.arcRect, -90, angle, false, this.progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two default sizes so the view, and with it the circle, is
        // square.
        final int min = Math.min(
                getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec));

        this.setMeasuredDimension(min, min);

        // A stroke is centred on its path, so insetting by half the stroke keeps it inside the
        // view. A 100 px view with a 4 px stroke gets the rectangle 2..98.
        this.arcRect.set(

                0f + (this.strokeWidth / 2),

                0f + (this.strokeWidth / 2),

                min - (this.strokeWidth / 2),

                min - (this.strokeWidth / 2));
    }

    /**
     * Both paints are updated so the background ring keeps its 30% alpha copy of the new colour.
     */
    public void setColor(int color) {
        this.color = color;
        this.backgroundPaint.setColor(this.adjustAlpha(this.color, 0.3f));
        this.progressPaint.setColor(this.color);

        this.invalidate();
        this.requestLayout();
    }

    public void setMax(int max) {
        this.max = max;

        this.invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        this.invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;

        this.invalidate();
    }

    /**
     * The "progress" property name resolves to getProgress and setProgress by reflection, and with
     * a single value the start is read from getProgress. Renaming those methods stops the
     * animation. The change takes 1500 ms and decelerates.
     */
    public void setProgressWithAnimation(float newProgress) {
        final ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", newProgress);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * The arc inset depends on stroke width and is computed only in onMeasure, hence requestLayout
     * as well as invalidate.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.backgroundPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeWidth(this.strokeWidth);

        this.invalidate();
        this.requestLayout();
    }
}
