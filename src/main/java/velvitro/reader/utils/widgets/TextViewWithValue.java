package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text label that shows a value next to a section title (a count of items or a rating).
 */
public class TextViewWithValue extends AppCompatTextView {

    public TextViewWithValue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }

    /**
     * When false, screen readers skip the number (the section's content description says it).
     */
    public void setIsValueImportantForAccessibility(boolean important) {
        setImportantForAccessibility(important ? IMPORTANT_FOR_ACCESSIBILITY_YES : IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
