/*
 * Binds a header layout whose root is itself a TextView. The layout has no children to look up, so
 * bind checks only for null and casts. The result stores the same view as both the root and the
 * text field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digcomp.R;

public final class EventsHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text;

    /**
     * Both arguments are the same TextView when built by bind.
     */
    private EventsHeaderBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static EventsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.events_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventsHeaderBinding bind(@NonNull View rootView) {
        // This explicit check is the only validation, because there are no child ids to look up.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a TextView, for example if the layout root
        // changes type.
        TextView view = (TextView) rootView;

        // Passing the root twice makes text and getRoot return the same object.
        return new EventsHeaderBinding((TextView) rootView, view);
    }
}
