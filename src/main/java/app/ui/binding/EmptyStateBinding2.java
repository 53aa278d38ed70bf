/*
 * Binds an existing empty-state view tree, rooted at a ConstraintLayout, to six required children:
 * a catalog button, two nested layouts, an image and two text views. bind checks them in
 * declaration order and stops at the first null lookup, throwing a NullPointerException that names
 * it. FragmentReviewBinding reaches this class through its viewEmpty child. No inflate method
 * exists, so the tree must be built elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class EmptyStateBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton browseFullCatalog;

    @NonNull
    public final ConstraintLayout callToActionLayout;

    @NonNull
    public final AppCompatImageView emptyImage;

    @NonNull
    public final ConstraintLayout infoLayout;

    /**
     * Not looked up: it is the root itself, so contentLayout and getRoot() return the same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView textEmptyMessage;

    @NonNull
    public final AppCompatTextView txtAccess;

    private EmptyStateBinding2(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton browseFullCatalog,
            @NonNull ConstraintLayout callToActionLayout, @NonNull AppCompatImageView emptyImage,
            @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView textEmptyMessage, @NonNull AppCompatTextView txtAccess) {
        this.rootView = rootView;
        this.browseFullCatalog = browseFullCatalog;
        this.callToActionLayout = callToActionLayout;
        this.emptyImage = emptyImage;
        this.infoLayout = infoLayout;
        this.contentLayout = contentLayout;
        this.textEmptyMessage = textEmptyMessage;
        this.txtAccess = txtAccess;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding2 bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.browse_full_catalog;
            // Each lookup is cast to the declared widget type through the generic return of
            // findChildViewById, so a view with the right id but another class throws
            // ClassCastException.
            AppCompatButton browseFullCatalog = ViewBindings.findChildViewById(rootView, id);
            if (browseFullCatalog == null) {
                break missingId;
            }
            id = R.id.call_to_action_layout;
            // callToActionLayout and infoLayout are nested layouts found by id, unlike
            // contentLayout, which bind takes directly from the root.
            ConstraintLayout callToActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (callToActionLayout == null) {
                break missingId;
            }
            id = R.id.empty_image;
            AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }
            id = R.id.info_layout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            // This cast and the one in the return both assume the root is a ConstraintLayout;
            // otherwise ClassCastException is thrown, not the missing-view error.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.text_empty_message;
            AppCompatTextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (textEmptyMessage == null) {
                break missingId;
            }
            id = R.id.txtAccess;
            AppCompatTextView txtAccess = ViewBindings.findChildViewById(rootView, id);
            if (txtAccess == null) {
                break missingId;
            }
            return new EmptyStateBinding2((ConstraintLayout) rootView, browseFullCatalog, callToActionLayout,
                    emptyImage, infoLayout, contentLayout, textEmptyMessage, txtAccess);
        }
        // When this binding is built from FragmentReviewBinding.bind, this exception propagates
        // out of that call too, naming the inner child (for example txtAccess) rather than
        // viewEmpty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
