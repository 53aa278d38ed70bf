/*
 * Binds an already inflated item view, rooted at a ConstraintLayout, to its single required
 * ShapeableImageView under id ivCover. There is no inflate method, so callers supply the view
 * tree.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import es.velvitro.digcomp.R;

public final class CoverItemBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView cover;

    private CoverItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView cover) {
        this.rootView = rootView;
        this.cover = cover;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverItemBinding2 bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.ivCover;
            ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the given view is not a ConstraintLayout,
            // even after ivCover was found.
            return new CoverItemBinding2((ConstraintLayout) rootView, cover);
        }
        // Only one lookup can fail, so id always holds R.id.ivCover here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
