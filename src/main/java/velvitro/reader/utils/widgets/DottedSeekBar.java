/*
 * A SeekBar that draws thin rounded marks over the standard track at positions given as
 * percentages of the track width. The mark colour comes from styleable index 0, or color_player
 * when it is missing or no attributes are given. setDots swaps in a new list and redraws.
 */
package velvitro.reader.utils.widgets;

import static util.AppUtils.pxFromDp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import es.velvitro.digcomp.R;

import java.util.ArrayList;
import java.util.List;

import app.bookshelf.nav.ResourceIds;

import compat.ColorResolver;

public class DottedSeekBar extends AppCompatSeekBar {

    /**
     * Values are percentages from 0 to 100. setDots keeps the caller's list itself, so later
     * changes to that list show up on the next draw.
     */
    private List<Integer> dots = new ArrayList<>();
    private final Paint dotPaint = new Paint();
    private final RectF dotRect = new RectF();

    public DottedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        // With no AttributeSet there is nothing to read, so the colour is taken straight from the
        // resources.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.dottedSeekBarStyleable);
            try {
                dotPaint.setColor(attributes.getColor(0, context.getResources().getColor(R.color.color_player)));
            } finally {
                attributes.recycle();
            }
        } else {
            dotPaint.setColor(ColorResolver.getColor(getContext(), R.color.color_player));
        }
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(pxFromDp(2));
        dotPaint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The marks are drawn after super, so they sit on top of the track and thumb.
        super.onDraw(canvas);

        final int emptyPadding = pxFromDp(32);
        final int seebarPadding = pxFromDp(16);

        // The track length is the measured width less 32 dp, 16 dp for each side.
        int seekBarHeight = getMeasuredWidth() - emptyPadding;

        // A null or empty list leaves only the standard seek bar.
        if (dots == null || dots.size() == 0) {
            return;
        }

        for(int dot : dots) {
            // dot is a percentage of the track width
            final int dotX = dot * seekBarHeight / 100 + seebarPadding;
            final int seekBarHeightPadding = pxFromDp(12);
            final float top = seekBarHeightPadding;
            final float height = getWidth();
            final float dotSize = pxFromDp(4);
            final float radius = dotSize * 1f;
            final int strokeWidth = 1;

            // Each mark is 2 dp wide, centred on dotX (±1 dp), and runs vertically from 12 dp to
            // 16 dp.
            dotRect.set(dotX - pxFromDp(strokeWidth), top, dotX + pxFromDp(strokeWidth), pxFromDp(16));

            canvas.drawRoundRect(dotRect, radius, radius, dotPaint);
        }
    }

    public void setDots(List<Integer> dots) {
        this.dots = dots;
        invalidate();
    }
}
