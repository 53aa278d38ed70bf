package tint;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Color state lists for tinting views, from a color resource.
 */
public final class TintLists {
    private TintLists() {
    }

    public static ColorStateList get(Context context, int colorRes) {
        return AppCompatResources.getColorStateList(context, colorRes);
    }
}
