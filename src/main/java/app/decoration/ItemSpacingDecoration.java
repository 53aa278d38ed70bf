/*
 * Sets the horizontal spacing of RecyclerView items by position parity. Even positions get 20
 * pixels on the right, and odd ones get 5 on the left.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // Position of the item; even and odd positions get different spacing.
        int index = parent.getChildAdapterPosition(view);
        // Tests the lowest bit, so position 4 takes the even branch and position 7 takes the odd
        // one.
        if ((index &1) == 0) {
            outRect.right = 20;
            outRect.left = 0;
        }else {
            outRect.right = 0;
            outRect.left = 5;
        }
    }
}
