package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import reader.view.ReaderContainer;

/**
 * Turns taps on the page into reader moves: the left third goes back a page, the right third
 * forward, and the middle opens the overlay. The last touch is kept for the selection popups.
 */
public class TapGestureHandler extends GestureDetector.SimpleOnGestureListener {

    private final ReaderContainer container;
    private final Context context;
    private MotionEvent lastEvent;

    public TapGestureHandler(ReaderContainer container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastEvent = MotionEvent.obtain(e);
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastEvent = MotionEvent.obtain(e);
        float width = context.getResources().getDisplayMetrics().widthPixels;
        if (e.getX() < width / 3) {
            container.onPrevPage();
        } else if (e.getX() > width * 2 / 3) {
            container.onNextPage();
        } else {
            container.onNavigateBack();
        }
        return true;
    }

    public MotionEvent getLastEvent() {
        return lastEvent;
    }
}
