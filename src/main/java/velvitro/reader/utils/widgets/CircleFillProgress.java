/*
 * A view that draws a ring, a filled circular segment whose height follows progress, and a small
 * centre square once the ring's growth animation ends. Each time the measured width changes, the
 * ring radius animates from 0 to width/2 - 3 over 500 ms, and every frame stores the radius and
 * redraws. progress is a fraction from 0 to 1, set from a percentage, and drawProgressFill turns
 * it into a chord angle. getCenter (half the width) is used for both x and y, so the drawing is
 * centred only when width equals height.
 */
package velvitro.reader.utils.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import es.velvitro.digcomp.R;

import util.AppUtils;

public class CircleFillProgress extends View {

    /**
     * The oval inset by margin on every side. It is set in updateBounds on each measure pass and
     * is the arc's oval.
     */
    private final RectF arcBounds = new RectF();
    private final Paint ringPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint indicatorPaint = new Paint();
    /**
     * The ring radius from the current animation frame.
     */
    private float radius;
    /**
     * Becomes true when the animation reaches its target radius, and is what makes onDraw add the
     * centre square.
     */
    private boolean finished = false;

    /**
     * A value in pixels, not dp. It serves as both the ring stroke width and the arc inset.
     */
    private final float margin = 6f;

    private float progress = 0;
    /**
     * Half the side of the centre square, so the square is 12 dp wide.
     */
    private final int indicatorSize = AppUtils.pxFromDp(6);
    /**
     * Starts at -1 so the first measure pass always starts the animation.
     */
    private int animatedWidth = -1;

    public CircleFillProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Resources resources = context.getResources();

        //Init paints
        fillPaint.setColor(resources.getColor(R.color.color_19));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        ringPaint.setColor(resources.getColor(R.color.app_color));
        ringPaint.setStrokeWidth(margin);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);

        indicatorPaint.setColor(resources.getColor(R.color.color_06));
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
    }

    private void drawProgressFill(Canvas canvas) {

        // Example with a 200 px square view (centre 100): progress 0 gives asin(1) = 90°, so the
        // sweep is 0 and nothing is filled. Progress 0.5 gives 0°, a 180° sweep through the
        // bottom, filling the lower half. Progress 1 gives -90°, a full 360°. With a fill paint
        // and no centre, drawArc fills the segment between the arc and its chord.
        float progressCircleHeight = (float) (progress * getHeight());
        float height = getCenter();

        float angle = (float) Math.toDegrees(Math.asin((float) ((getCenter() - progressCircleHeight) / height)));
        canvas.drawArc(arcBounds, angle, 180 - 2 * angle, false, fillPaint);
    }

    private void drawRing(Canvas canvas) {
        canvas.drawCircle(getCenter(), getCenter(), radius, ringPaint);
    }

    private void updateBounds(int width, int height) {
        arcBounds.set(margin, margin, width - margin, height - margin);
    }

    /**
     * This progress parameter is the target radius and hides the fill-fraction field. The test is
     * an exact equality, which the animator's last frame meets because it yields the end value.
     */
    private void onAnimationUpdate(final float progress, ValueAnimator valueAnimator) {
        radius = (float) valueAnimator.getAnimatedValue();
        if (radius == progress) {
            finished = true;
        }
        invalidate();
    }

    private float getCenter() {
        return (float) getWidth() / 2;
    }

    /**
     * size minus 3 is the target radius. Example: width 200 gives animateProgress(100), so the
     * radius runs from 0 to 97 and the 6 px stroke stays inside the view. It also resets progress
     * to 0, so callers that want to keep the fill must restore it.
     */
    public void animateProgress(int size) {
        finished = false;

        progress = 0f;

        final float value = size - 3;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, value);
        valueAnimator. setDuration(500);
        valueAnimator.addUpdateListener(animation -> CircleFillProgress.this.onAnimationUpdate(value, animation));
        valueAnimator.start();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The fill is drawn after the ring so it covers the ring's inner edge, and the square is drawn
     * last, on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRing(canvas);
        drawProgressFill(canvas);

        if (finished) {
            canvas.drawRect(
                getCenter() - indicatorSize, getCenter() - indicatorSize,
                getCenter() + indicatorSize, getCenter() + indicatorSize,
                indicatorPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandedWidthMeasureSpec = widthMeasureSpec;
        int expandedHeightMeasureSpec = heightMeasureSpec;

        int width = MeasureSpec.getSize(expandedWidthMeasureSpec);
        int height = MeasureSpec.getSize(expandedHeightMeasureSpec);

        setMeasuredDimension(width, height);
        super.onMeasure(expandedWidthMeasureSpec, expandedHeightMeasureSpec);
        updateBounds(width, height);
        // A measure pass with a new width restarts the ring animation and keeps the progress.
        if (width != animatedWidth) {
            animatedWidth = width;
            float shownProgress = progress;
            animateProgress(width / 2);
            progress = shownProgress;
        }
    }

    /**
     * Converts a percentage into the fraction the fill uses, e.g. 40 becomes 0.4. It only redraws
     * and starts no animation.
     */
    public void setProgress(int newProgress) {
        progress = (float) newProgress / 100;

        invalidate();
    }
}
