/*
 * Swipe-to-refresh layout that stops intercepting a gesture once the finger has moved sideways
 * past the system touch slop, which leaves horizontal drags to its child views. Down events and
 * small moves go to the standard interception.
 */
package velvitro.reader.otk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    private float lastTouchX;
    private final int touchSlop;

    public CustomSwipeToRefresh(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = ev.getX() - lastTouchX;
                // Only horizontal distance is checked. With a slop of 16 px, a 20 px sideways move
                // returns false, while a 10 px move falls through to the superclass.
                if (Math.abs(dx) > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
