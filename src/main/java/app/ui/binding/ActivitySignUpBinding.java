/*
 * Holds typed references to the views of the activity_sign_up layout, so callers reach them
 * without repeated lookups. inflate builds the view tree from the layout and hands its root to
 * bind. bind looks up each required child by ID in a fixed order, and only then calls the private
 * constructor. Every field is final and set once, so a binding describes one inflated tree for its
 * whole life. If a required child is absent, binding stops with a NullPointerException that names
 * that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.SpinnerWithTitle;
import velvitro.reader_kotlin.utils.widgets.CheckBoxItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySignUpBinding implements ViewBinding {
    /**
     * This is the root of the bound tree and is returned by getRoot. bind casts the view it was
     * given to ConstraintLayout, so a root of another class fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final CheckBoxItemView acceptTermsAndConditions;

    public final NestedScrollView containerRegisterView;

    public final FragmentContainerView containerValidateCode;

    public final NotTouchableLoadingView loadingView;

    public final ButtonView registerButton;

    public final RecyclerView registerFieldsList;

    public final SpinnerWithTitle registerLibraryList;

    private ActivitySignUpBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBoxItemView acceptTermsAndConditions,
            @NonNull NestedScrollView containerRegisterView,
            @NonNull FragmentContainerView containerValidateCode,
            @NonNull NotTouchableLoadingView loadingView, @NonNull ButtonView registerButton,
            @NonNull RecyclerView registerFieldsList,
            @NonNull SpinnerWithTitle registerLibraryList) {
        this.rootView = rootView;
        this.acceptTermsAndConditions = acceptTermsAndConditions;
        this.containerRegisterView = containerRegisterView;
        this.containerValidateCode = containerValidateCode;
        this.loadingView = loadingView;
        this.registerButton = registerButton;
        this.registerFieldsList = registerFieldsList;
        this.registerLibraryList = registerLibraryList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout's root gets no layout params from a container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false and attaches afterwards, so the parent can still supply
        // layout params and bind runs on the same root either way. When attachToParent is true,
        // parent must be non-null, because parent.addView is then called on it.
        View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignUpBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break out of this labeled block
        // leaves id naming the first view that was not found. For example, if only
        // container_register_view is absent, the message reads "Missing required view with ID: "
        // followed by that resource name, such as <package>:id/container_register_view.
        missingId: {
            id = R.id.accept_terms_and_conditions;
            // findChildViewById is generic, so a view with this ID but an incompatible class fails
            // at this assignment with ClassCastException instead of yielding null.
            CheckBoxItemView acceptTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (acceptTermsAndConditions == null) {
                break missingId;
            }

            id = R.id.container_register_view;
            NestedScrollView containerRegisterView = ViewBindings.findChildViewById(rootView, id);
            if (containerRegisterView == null) {
                break missingId;
            }

            id = R.id.container_validate_code;
            FragmentContainerView containerValidateCode = ViewBindings.findChildViewById(rootView, id);
            if (containerValidateCode == null) {
                break missingId;
            }

            id = R.id.loadingView;
            NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.register_button;
            ButtonView registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.register_fields_list;
            RecyclerView registerFieldsList = ViewBindings.findChildViewById(rootView, id);
            if (registerFieldsList == null) {
                break missingId;
            }

            id = R.id.register_library_list;
            SpinnerWithTitle registerLibraryList = ViewBindings.findChildViewById(rootView, id);
            if (registerLibraryList == null) {
                break missingId;
            }

            return new ActivitySignUpBinding((ConstraintLayout) rootView, acceptTermsAndConditions,
                    containerRegisterView, containerValidateCode, loadingView, registerButton,
                    registerFieldsList, registerLibraryList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
