/*
 * RecyclerView that stops claiming a gesture once the finger has moved sideways beyond the system
 * touch slop from where it first went down, so children keep horizontal drags.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecycleView extends RecyclerView {
    private float mLastTouchX;
    private final int mTouchSlop;

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop, in pixels, is the distance a move must exceed before it counts as
        // a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Save the X coordinate of the touch
                mLastTouchX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();

                // mLastTouchX is set only on ACTION_DOWN, so this is the distance from the
                // touch-down point. For example, with a slop of 16 and a down at x=100, a move to
                // 120 gives 20 and is not intercepted. A move to 110 gives 10 and goes to the
                // normal handling.
                final float dx = Math.abs(curX - mLastTouchX);

                if (dx > mTouchSlop) {
                    return false; // leave horizontal drags beyond the touch slop to the children
                }
        }

        // Every other action, and moves within the slop, use RecyclerView's own intercept logic,
        // so vertical scrolling still works.
        return super.onInterceptTouchEvent(event);
    }
}
