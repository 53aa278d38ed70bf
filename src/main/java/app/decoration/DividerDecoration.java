/*
 * Draws a horizontal divider line over a RecyclerView below each visible item except the adapter's
 * last one. The drawable is loaded once in the constructor and reused in onDrawOver. There, each
 * laid-out child's bottom edge and margin place the line, which spans the list's width minus a
 * fixed pixel inset on each side.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import util.AppUtils;
import androidx.core.content.ContextCompat;

public class DividerDecoration extends RecyclerView.ItemDecoration  {

    /**
     * Loaded once from resources; its intrinsic height sets the thickness of each drawn line.
     */
    private final Drawable divider;

    public DividerDecoration(Context context) {

        divider = ContextCompat.getDrawable(context, R.drawable.line_divider_badge);
        final int dividerPaddingLeft = (int) AppUtils.dipToPixels(16f, context);
        final int dividerPaddingRight = (int) AppUtils.dipToPixels(16f, context);
        final InsetDrawable insetDivider = new InsetDrawable(divider, dividerPaddingLeft, 0, dividerPaddingRight, 0);

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(insetDivider);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Inset in pixels on both sides of the divider.
        int left = 27;
        int right = parent.getWidth() - 27;

        // Counts laid-out children; each child's adapter position is compared with the last item.
        int childCount = parent.getChildCount();
        // getAdapter() is dereferenced directly, so the list must have an adapter set before
        // drawing.
        int itemCount = parent.getAdapter().getItemCount();

        // Every item but the last one gets a divider below it.
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            // A child with no adapter position yields -1, which differs from itemCount - 1 unless
            // the adapter is empty, so such a child still gets a line.
            if (parent.getChildAdapterPosition(child) != itemCount - 1) {

                if(child != null) {

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // For a child with bottom 200, bottom margin 8 and a drawable 2 pixels high,
                    // the line's bounds run from 208 to 210.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }

    }


}
