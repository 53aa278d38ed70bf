/*
 * Binds the fragment_review layout. inflate builds it and calls bind, which resolves five required
 * views, three optional ones and a nested empty-state binding, then calls the private constructor.
 * The optional views backgroundAddReminder, fragmentAddReminder and motionReminder are stored even
 * when their lookup returns null, so callers must check them before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class FragmentReviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * May be null: bind does not reject a missing backgroundAddReminder.
     */
    @Nullable
    public final View backgroundAddReminder;

    @NonNull
    public final AppCompatButton btnAddReview;

    @Nullable
    public final FrameLayout fragmentAddReminder;

    @NonNull
    public final ImageView imgGradient;

    @NonNull
    public final NotTouchableLoadingView loadingView;

    @Nullable
    public final MotionLayout motionReminder;

    @NonNull
    public final RecyclerView rvReview;

    /**
     * A nested binding, not a view; the view found under id viewEmpty is reachable through
     * viewEmpty.getRoot().
     */
    @NonNull
    public final EmptyStateBinding2 viewEmpty;

    private FragmentReviewBinding(@NonNull ConstraintLayout rootView, @Nullable View backgroundAddReminder,
            @NonNull AppCompatButton btnAddReview, @Nullable FrameLayout fragmentAddReminder,
            @NonNull ImageView imgGradient, @NonNull NotTouchableLoadingView loadingView,
            @Nullable MotionLayout motionReminder, @NonNull RecyclerView rvReview,
            @NonNull EmptyStateBinding2 viewEmpty) {
        this.rootView = rootView;
        this.backgroundAddReminder = backgroundAddReminder;
        this.btnAddReview = btnAddReview;
        this.fragmentAddReminder = fragmentAddReminder;
        this.imgGradient = imgGradient;
        this.loadingView = loadingView;
        this.motionReminder = motionReminder;
        this.rvReview = rvReview;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater apply parent layout
        // parameters while bind still gets the layout root; a null parent with attachToParent true
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReviewBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.backgroundAddReminder;
            // No null check follows, so a missing view is stored as null. id is overwritten by the
            // next lookup before any break, so this id never shows up in the error message.
            View backgroundAddReminder = ViewBindings.findChildViewById(rootView, id);
            id = R.id.bt_add_review;
            AppCompatButton btnAddReview = ViewBindings.findChildViewById(rootView, id);
            if (btnAddReview == null) {
                break missingId;
            }
            id = R.id.fragment_add_reminder;
            // Optional like backgroundAddReminder; stored as null when absent.
            FrameLayout fragmentAddReminder = ViewBindings.findChildViewById(rootView, id);
            id = R.id.img_gradient;
            ImageView imgGradient = ViewBindings.findChildViewById(rootView, id);
            if (imgGradient == null) {
                break missingId;
            }
            id = R.id.loading_view;
            NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.motion_reminder;
            // Also optional; when present it must be a MotionLayout, or the generic cast throws
            // ClassCastException.
            MotionLayout motionReminder = ViewBindings.findChildViewById(rootView, id);
            id = R.id.rv_review;
            RecyclerView rvReview = ViewBindings.findChildViewById(rootView, id);
            if (rvReview == null) {
                break missingId;
            }
            id = R.id.viewEmpty;
            View viewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewEmpty == null) {
                break missingId;
            }
            // EmptyStateBinding2.bind checks the inner children; if one is missing it throws with
            // that child's id, so the error names, say, empty_image rather than viewEmpty.
            EmptyStateBinding2 binding_viewEmpty = EmptyStateBinding2.bind(viewEmpty);

            return new FragmentReviewBinding((ConstraintLayout) rootView, backgroundAddReminder, btnAddReview,
                    fragmentAddReminder, imgGradient, loadingView, motionReminder, rvReview, binding_viewEmpty);
        }
        // Only the five required lookups can reach this point: bt_add_review, img_gradient,
        // loading_view, rv_review and viewEmpty.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
