/*
 * A loading overlay that inflates its layout, fills its background from styleable index 0
 * (background_non_touch by default) and blocks interaction while visible. Its touch listener
 * consumes every event while the view is visible, and hasFocus reports visibility rather than real
 * focus. Becoming visible also requests focus and hides the soft keyboard for the whole window.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import app.bookshelf.nav.ResourceIds;

public class NotTouchableLoadingView extends ConstraintLayout {

    public NotTouchableLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.not_touchable_loading_view, this, true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.notTouchableLoadingViewStyleable);
        int backgroundColor = attributes.getColor(0, context.getResources().getColor(R.color.background_non_touch));
        setBackgroundColor(backgroundColor);

        // Returning true consumes the event, so touches that land on the overlay do not reach
        // views behind it.
        setOnTouchListener((view, event) -> shouldConsumeTouch(view, event));
    }

    private boolean shouldConsumeTouch(View view, MotionEvent motionEvent) {
        return getVisibility() == VISIBLE;
    }

    /**
     * Reports focus from visibility alone, whatever the view's real focus state.
     */
    @Override
    public boolean hasFocus() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Taking focus pulls it away from any text field underneath, before the keyboard is
            // hidden.
            requestFocus();
            final View rootView = getRootView();
            if (rootView != null) {
                final InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The root view's window token hides the keyboard for the whole window.
                    // HIDE_NOT_ALWAYS leaves it open only if it was forced open.
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }
}
