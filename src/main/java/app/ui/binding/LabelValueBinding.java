/*
 * Binds a two-text layout of a label and a value inside a ConstraintLayout root. inflate builds
 * the layout and hands its root to bind. bind requires both text views and throws naming the first
 * one it cannot find. Otherwise it passes them to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LabelValueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Both text fields are non-null once bind returns, so callers may use them without checks.
     */
    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final AppCompatTextView value;

    private LabelValueBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView label,
                              @NonNull AppCompatTextView value) {
        this.rootView = rootView;
        this.label = label;
        this.value = value;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it;
     * inflation itself never attaches.
     */
    @NonNull
    public static LabelValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.textview_with_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up label before value; if both are absent, only label is named in the exception.
     */
    @NonNull
    public static LabelValueBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.label;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.value;
            AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the root cast fails with
            // ClassCastException if the root is not a ConstraintLayout.
            return new LabelValueBinding((ConstraintLayout) rootView, label, value);
        }
        // id still holds the value set before the failed lookup, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
