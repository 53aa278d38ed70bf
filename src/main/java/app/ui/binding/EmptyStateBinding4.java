/*
 * Binds an already inflated empty-state view: bind looks up the image and message children by ID
 * and wraps them, together with the root, in an immutable binding. Only bind is offered, so
 * callers must supply a ConstraintLayout that contains both children.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding4 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView emptyImage;

    /**
     * This is the same object as rootView, because bind assigns the cast root to both. No lookup
     * is made for it, so it can never be reported missing.
     */
    public final ConstraintLayout layout;

    public final AppCompatTextView emptyMessage;

    private EmptyStateBinding4(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView emptyImage, @NonNull ConstraintLayout layout,
            @NonNull AppCompatTextView emptyMessage) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.layout = layout;
        this.emptyMessage = emptyMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding4 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.empty_image;
            AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            ConstraintLayout layout = (ConstraintLayout) rootView;

            // This view is reported as absent only after empty_image has been found, since id is
            // reassigned just before this search.
            id = R.id.text_empty_message;
            AppCompatTextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }

            return new EmptyStateBinding4((ConstraintLayout) rootView, emptyImage, layout,
                    emptyMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
