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
}
