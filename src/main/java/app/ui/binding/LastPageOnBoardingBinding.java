/*
 * Binds the final onboarding page: an image, two text views and a spacing view inside a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind. bind requires all
 * four children, checks them in a fixed order and throws on the first one missing. Field names
 * differ from the layout ids for three of the views. Check the lookups in bind before searching
 * the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LastPageOnBoardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView finishedImage;

    /**
     * Looked up by the id tvDone, and fullFilled by tvFullFilled; the fields drop the tv prefix.
     */
    @NonNull
    public final AppCompatTextView done;

    @NonNull
    public final AppCompatTextView fullFilled;

    /**
     * Looked up by the id viewSpacing; it is typed as plain View, so only View methods are
     * available without a cast.
     */
    @NonNull
    public final View spacingView;

    /**
     * Private, so every instance comes from bind with all four views already checked for null.
     */
    private LastPageOnBoardingBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull AppCompatImageView finishedImage,
                                      @NonNull AppCompatTextView done,
                                      @NonNull AppCompatTextView fullFilled,
                                      @NonNull View spacingView) {
        this.rootView = rootView;
        this.finishedImage = finishedImage;
        this.done = done;
        this.fullFilled = fullFilled;
        this.spacingView = spacingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LastPageOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflates unattached, then attaches only when asked; parent must be non-null in that
        // case.
        View root = inflater.inflate(R.layout.fragment_last_page_on_boarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the image, then tvDone, then tvFullFilled, then viewSpacing; the first absent id in
     * that order is the one reported.
     */
    @NonNull
    public static LastPageOnBoardingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.finished_image;
            AppCompatImageView finishedImage = ViewBindings.findChildViewById(rootView, id);
            if (finishedImage == null) {
                break missingId;
            }

            id = R.id.tvDone;
            AppCompatTextView done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = R.id.tvFullFilled;
            AppCompatTextView fullFilled = ViewBindings.findChildViewById(rootView, id);
            if (fullFilled == null) {
                break missingId;
            }

            id = R.id.viewSpacing;
            View spacingView = ViewBindings.findChildViewById(rootView, id);
            if (spacingView == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a ConstraintLayout fails
            // here.
            return new LastPageOnBoardingBinding((ConstraintLayout) rootView, finishedImage, done,
                    fullFilled, spacingView);
        }
        // Resolves the failed id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
