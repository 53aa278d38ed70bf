package util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration of the gallery strip: pads the first and last items by half the space the screen
 * leaves beside one item of the given width, so either end can be scrolled to the centre.
 */
public class ColorParser extends RecyclerView.ItemDecoration {

    private final int sidePadding;

    public ColorParser(int itemWidth, Context context) {
        sidePadding = Math.max(0, (context.getResources().getDisplayMetrics().widthPixels - itemWidth) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = sidePadding;
        }
        if (position == state.getItemCount() - 1) {
            outRect.right = sidePadding;
        }
    }
}
