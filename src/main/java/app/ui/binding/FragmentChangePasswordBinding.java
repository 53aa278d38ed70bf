/*
 * Maps the fragment_change_password layout onto typed fields, mixing plain views with bindings for
 * three nested sub-layouts. inflate creates the tree and calls bind, which walks seven IDs in
 * order. For the app bar, the password layout and ivChangePassword, bind wraps the found view with
 * that sub-layout's own bind call before moving on. The constructor is called only when every
 * lookup succeeds; otherwise a NullPointerException names the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChangePasswordBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Holds the binding that AppBarBinding.bind returned for the view found under
     * R.id.appBarLayout, not that view itself.
     */
    public final AppBarBinding appBarLayout;

    public final ButtonView cancelDataButton;

    public final ButtonView saveDataButton;

    public final ChangePasswordBinding changePasswordLayout;

    /**
     * Wraps the view with ID ivChangePassword through LinearRootBinding.bind, so this field is a
     * binding rather than a View.
     */
    public final LinearRootBinding changePasswordIcon;

    public final ProgressBar loadingView;

    public final NestedScrollView nestedScrollView;

    private FragmentChangePasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarBinding appBarLayout, @NonNull ButtonView cancelDataButton,
            @NonNull ButtonView saveDataButton, @NonNull ChangePasswordBinding changePasswordLayout,
            @NonNull LinearRootBinding changePasswordIcon, @NonNull ProgressBar loadingView,
            @NonNull NestedScrollView nestedScrollView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.cancelDataButton = cancelDataButton;
        this.saveDataButton = saveDataButton;
        this.changePasswordLayout = changePasswordLayout;
        this.changePasswordIcon = changePasswordIcon;
        this.loadingView = loadingView;
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so the parent only supplies layout params.
        // parent.addView follows when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.appBarLayout;
            // This is looked up as a plain View because only its sub-layout binding is stored. The
            // nested bind runs right after the null check, before any later ID is searched.
            View appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

            id = R.id.btnCancelData;
            ButtonView cancelDataButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelDataButton == null) {
                break missingId;
            }

            id = R.id.btnSaveData;
            ButtonView saveDataButton = ViewBindings.findChildViewById(rootView, id);
            if (saveDataButton == null) {
                break missingId;
            }

            id = R.id.changePasswordLayout;
            View changePasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordLayout == null) {
                break missingId;
            }
            // This runs before ivChangePassword is checked, so anything this nested bind throws
            // surfaces ahead of a missing-ID error for the views below.
            ChangePasswordBinding binding_changePasswordLayout = ChangePasswordBinding.bind(changePasswordLayout);

            id = R.id.ivChangePassword;
            View changePasswordIcon = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordIcon == null) {
                break missingId;
            }
            LinearRootBinding binding_changePasswordIcon = LinearRootBinding.bind(changePasswordIcon);

            id = R.id.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.nestedScroll;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            return new FragmentChangePasswordBinding((ConstraintLayout) rootView,
                    binding_appBarLayout, cancelDataButton, saveDataButton,
                    binding_changePasswordLayout, binding_changePasswordIcon, loadingView,
                    nestedScrollView);
        }
        // Reached only by a break, with id still holding the ID whose lookup returned null. A
        // nested bind call that throws ends bind without reaching here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
