/*
 * Wraps a layout whose root is itself the single TextView, so the binding exposes that one view
 * twice, as root and as textView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.velvitro.digcomp.R;
import androidx.viewbinding.ViewBinding;

public final class SelectLibraryItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textView;

    private SelectLibraryItemBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_select_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectLibraryItemBinding bind(@NonNull View rootView) {
        // Unlike the other bindings here, bind checks for a null root explicitly and throws with
        // the message "rootView". A root that is not a TextView then fails at the cast with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Nothing is looked up by id, so this bind never reports a missing view.
        return new SelectLibraryItemBinding((TextView) rootView, (TextView) rootView);
    }
}
