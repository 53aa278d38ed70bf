package recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Draws the given divider drawable between the rows of a vertical list.
 */
public class LineDividerDecoration extends DividerItemDecoration {

    public LineDividerDecoration(Context context, int dividerRes) {
        super(context, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(context, dividerRes);
        if (divider != null) {
            setDrawable(divider);
        }
    }
}
