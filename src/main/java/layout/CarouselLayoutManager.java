package layout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager the lists and carousels are laid out with: vertical by default, or in
 * the orientation and direction given.
 */
public class CarouselLayoutManager extends LinearLayoutManager {

    public CarouselLayoutManager(Context context) {
        super(context);
    }

    public CarouselLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
