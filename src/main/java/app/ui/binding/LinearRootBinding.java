/*
 * Wraps a view whose root is a LinearLayout without looking up any children, so getRoot is the
 * only accessor. bind rejects a null view with a NullPointerException and fails with
 * ClassCastException for any other root type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Класс адаптера (view binding) с корневым {@link LinearLayout}. */
public final class LinearRootBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    private LinearRootBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearRootBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LinearRootBinding((LinearLayout) rootView);
    }
}
