/*
 * An image button that keeps a checked flag and exposes it in two ways: as the state_checked
 * drawable state, so selectors can react, and to accessibility services. setChecked and toggle
 * change the flag, refresh the drawable state (which calls back into onCreateDrawableState) and
 * send an accessibility event. The delegate installed in the constructor copies the flag into each
 * accessibility event and node info it initialises.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import es.velvitro.digcomp.R;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {

    /**
     * The single extra state appended to the drawable state while the button is checked.
     */
    private static final int[] CHECK_STATE = new int[]{
            android.R.attr.state_checked
    };
    private boolean checked;

    public CheckableImageButton(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        // Passes R.attr.imageButtonStyle as the default style attribute, so the themed image
        // button style applies.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public CheckableImageButton(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Node info marks the view as checkable and carries the current flag, so accessibility
        // services can read the checked state.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, @androidx.annotation.NonNull AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                event.setChecked(CheckableImageButton.this.isChecked());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @androidx.annotation.NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(CheckableImageButton.this.isChecked());
            }
        });
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (this.checked) {
            int[] checkedState = CHECK_STATE;
            // Asks super for one extra slot per checked state, which leaves room for
            // mergeDrawableStates to append state_checked.
            int[] mergedState = mergeDrawableStates(super.onCreateDrawableState(extraSpace + checkedState.length), checkedState);
            return mergedState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes and announces, so calling setChecked(true) twice does the
        // work once.
        if (this.checked != checked) {
            this.checked = checked;
            this.refreshDrawableState();
            // 2048 is the value of AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED. It tells
            // accessibility services to re-read this view's checked state.
            this.sendAccessibilityEvent(2048);
        }

    }

    @Override
    public void toggle() {
        // Goes through setChecked, so toggling also refreshes the drawable and sends the event.
        this.setChecked(!this.checked);
    }
}
