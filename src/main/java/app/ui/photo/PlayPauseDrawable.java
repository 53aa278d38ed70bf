/*
 * Drawable that morphs between a two-bar shape and a triangle, driven by a progress value from 0
 * (bars) to 1 (triangle). play and pause either snap progress or animate it over 200 ms with an
 * ObjectAnimator on PROGRESS_PROPERTY. The playing flag and the host view's content description
 * flip only when that animation ends. A request that arrives while an animation runs is retried
 * every 50 ms through the Handler. draw rebuilds both paths from progress on every frame.
 */
package app.ui.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import es.velvitro.digcomp.R;

public class PlayPauseDrawable extends Drawable {
    /**
     * Lets ObjectAnimator read and write the private progress value; each write triggers
     * invalidateSelf.
     */
    private static final Property<PlayPauseDrawable, Float> PROGRESS_PROPERTY = new Property<PlayPauseDrawable, Float>(Float.class, "progress") {
        @Override
        public Float get(PlayPauseDrawable object) {
            return object.getProgress();
        }

        @Override
        public void set(PlayPauseDrawable object, Float value) {
            object.setProgress(value);
        }
    };
    private final View view;
    private final Path leftPath = new Path();
    private final Path rightPath = new Path();
    private final Paint paint = new Paint();
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the drawable.
     */
    private final Handler handler = new Handler();
    private Animator animator;
    private float progress;
    private boolean playing = true;

    public PlayPauseDrawable(View view) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        this.view = view;

        this.view.setContentDescription(this.view.getContext().getString(R.string.PLAYER_PLAY_BUTTON));
    }

    private float getProgress() {
        return progress;
    }

    /**
     * Linear interpolation: lerp(10, 20, 0.25) gives 12.5.
     */
    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    private void pauseAfterDelay() {
        pause(true);
    }

    private void playAfterDelay() {
        play(true);
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    private void animateToggle() {
        if (animator != null) {
            animator.cancel();
        }
        // Runs from the current end state to the other one: 1 to 0 while playing, 0 to 1
        // otherwise. Cancelling a running animator also delivers onAnimationEnd, so a cancelled
        // run's listener flips playing as well.
        animator = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, this.playing ? 1 : 0, this.playing ? 0 : 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PlayPauseDrawable.this.playing = !PlayPauseDrawable.this.playing;
                view.setContentDescription(PlayPauseDrawable.this.playing
                        ? view.getContext().getString(R.string.PLAYER_PLAY_BUTTON)
                        : view.getContext().getString(R.string.PLAYER_PAUSE_BUTTON));
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        final long start = System.currentTimeMillis();
        leftPath.rewind();
        rightPath.rewind();
        canvas.translate(getBounds().left, getBounds().top);
        // The shape's height is 0.5833333 of the bounds height. With a height of 48 (width 28) at
        // progress 0, the left bar spans 0 to 9.33 and the right bar spans 17.11 to 26.44. At
        // progress 1 both paths become halves of one triangle spanning 0 to 32, with its apex at x
        // 16 and y -width.
        final float width = getBounds().height() * 0.5833333f;
        final float leftBar0_0 = lerp(width / 3.6f, 0, progress);
        final float leftBar0_1 = lerp(width / 3, width / 1.75f, progress);
        final float leftBar1_0 = lerp(0, leftBar0_1, progress);
        final float rightBar0_0 = leftBar0_0 + leftBar0_1 * 2;
        final float rightBar0_1 = leftBar0_0 + leftBar0_1;
        final float rightBar1_0 = lerp(leftBar0_0 + leftBar0_1 * 2, leftBar0_0 + leftBar0_1, progress);
        leftPath.moveTo(0, 0);
        leftPath.lineTo(leftBar1_0, -width);
        leftPath.lineTo(leftBar0_1, -width);
        leftPath.lineTo(leftBar0_1, 0);
        leftPath.close();
        rightPath.moveTo(rightBar0_1, 0);
        rightPath.lineTo(rightBar0_1, -width);
        rightPath.lineTo(rightBar1_0, -width);
        rightPath.lineTo(rightBar0_0, 0);
        rightPath.close();
        canvas.save();
        final float translationProgress = lerp(0, width / 8, progress);
        canvas.translate(translationProgress, 0);
        // At progress 1 the angle is 90 in both branches, which turns the upward triangle to point
        // right. At progress 0 the angle is 180 while playing and 0 otherwise, and the bars look
        // the same either way.
        final float rotate = lerp(playing ? 90 : 0, playing ? 180 : 90, playing ? 1 - progress : progress);
        canvas.rotate(rotate, getBounds().width() / 2f, getBounds().height() / 2f);
        // The paths span x from 0 to rightBar0_0 and y from -width to 0, so this offset centres
        // the shape in the bounds.
        canvas.translate(getBounds().width() / 2f - (rightBar0_0) / 2, getBounds().height() / 2f + width / 2);
        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);
        canvas.restore();
        final long drawTime = System.currentTimeMillis() - start;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public synchronized void jumpToCurrentState() {
        // Snaps progress to match playing, without animation.
        setProgress(playing ? 1 : 0);
    }

    public void pause(boolean animated) {
        // While a toggle animation runs, retry after 50 ms instead of interrupting it.
        if (animated && animator != null && animator.isRunning()) {
            handler.postDelayed(this::pauseAfterDelay, 50);
            return;
        }
        // An unanimated request, or a pause when playing is already false, snaps straight to the
        // bars at progress 0.
        if (!animated || !playing) {
            animator = null;
            playing = false;
            setProgress(0);
        } else {
            animateToggle();
        }
    }

    public void play(boolean animated) {
        if (animated && animator != null && animator.isRunning()) {
            handler.postDelayed(this::playAfterDelay, 50);
            return;
        }
        if (!animated || playing) {
            animator = null;
            playing = true;
            setProgress(1);
        } else {
            animateToggle();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        // The super call routes through the overridden setColorFilter(ColorFilter); the paint
        // colour is also set directly to the given colour.
        paint.setColor(color);
        invalidateSelf();
    }
}
