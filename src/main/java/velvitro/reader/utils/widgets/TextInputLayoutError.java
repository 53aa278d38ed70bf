/*
 * A TextInputLayout that removes any colour filter from its EditText's background. This happens
 * after the superclass has handled an error change or a drawable state change. As a result, a
 * filter set on that background during those updates does not stay.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputLayoutError extends TextInputLayout {

    public TextInputLayoutError(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing while no EditText is attached or when the field has no background.
     */
    private void updateErrorTint() {
        final EditText et = getEditText();
        if (et != null) {
            final Drawable background = et.getBackground();
            if (background != null) {
                background.clearColorFilter();
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        // super runs first so that any filter it applies is cleared afterwards rather than before.
        super.drawableStateChanged();
        this.updateErrorTint();
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
        this.updateErrorTint();
    }
}
