/*
 * Gives typed access to the activity_report_issue layout: two ButtonView actions, four checkboxes,
 * a close image, a text input, a loading view and several text views. Both inflate overloads
 * funnel into bind, which looks up thirteen required children in a fixed order and throws a
 * NullPointerException naming the first absent id. Only when all thirteen are found does the
 * private constructor run, so every field is non-null on a returned instance, and the root
 * ConstraintLayout is reached through getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class ReportIssueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ButtonView btnCancel;

    @NonNull
    public final ButtonView btnSend;

    /**
     * The four checkboxes are separate fields with ids cbOptions1 to cbOptions4; bind only looks
     * them up and nothing here links their checked states.
     */
    @NonNull
    public final AppCompatCheckBox cbOptions1;

    @NonNull
    public final AppCompatCheckBox cbOptions2;

    @NonNull
    public final AppCompatCheckBox cbOptions3;

    @NonNull
    public final AppCompatCheckBox cbOptions4;

    @NonNull
    public final AppCompatImageView imageClose;

    @NonNull
    public final AppCompatTextView informationWarning;

    /**
     * A Material TextInputEditText found by its own id; bind does not look up any enclosing
     * TextInputLayout.
     */
    @NonNull
    public final TextInputEditText inputDetails;

    /**
     * Looked up under R.id.loading_view, the same id name FragmentReviewBinding uses for its
     * loading view.
     */
    @NonNull
    public final NotTouchableLoadingView loadingView;

    @NonNull
    public final AppCompatTextView reportDescription;

    @NonNull
    public final AppCompatTextView reportTitle;

    @NonNull
    public final AppCompatTextView txtDetails;

    private ReportIssueBinding(@NonNull ConstraintLayout rootView, @NonNull ButtonView btnCancel,
            @NonNull ButtonView btnSend, @NonNull AppCompatCheckBox cbOptions1,
            @NonNull AppCompatCheckBox cbOptions2, @NonNull AppCompatCheckBox cbOptions3,
            @NonNull AppCompatCheckBox cbOptions4, @NonNull AppCompatImageView imageClose,
            @NonNull AppCompatTextView informationWarning, @NonNull TextInputEditText inputDetails,
            @NonNull NotTouchableLoadingView loadingView, @NonNull AppCompatTextView reportDescription,
            @NonNull AppCompatTextView reportTitle, @NonNull AppCompatTextView txtDetails) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSend = btnSend;
        this.cbOptions1 = cbOptions1;
        this.cbOptions2 = cbOptions2;
        this.cbOptions3 = cbOptions3;
        this.cbOptions4 = cbOptions4;
        this.imageClose = imageClose;
        this.informationWarning = informationWarning;
        this.inputDetails = inputDetails;
        this.loadingView = loadingView;
        this.reportDescription = reportDescription;
        this.reportTitle = reportTitle;
        this.txtDetails = txtDetails;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the root is inflated without parent layout
        // parameters and returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportIssueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater apply parent layout
        // parameters while bind still receives the layout root; when attachToParent is true,
        // addView attaches it and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.activity_report_issue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportIssueBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            // The thirteen lookups run in field order and the first null one wins. For instance,
            // if cbOptions3 and txtDetails are both absent, the break occurs at cbOptions3 and the
            // message names only that id.
            id = R.id.btnCancel;
            ButtonView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btnSend;
            ButtonView btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }
            id = R.id.cbOptions1;
            AppCompatCheckBox cbOptions1 = ViewBindings.findChildViewById(rootView, id);
            if (cbOptions1 == null) {
                break missingId;
            }
            id = R.id.cbOptions2;
            AppCompatCheckBox cbOptions2 = ViewBindings.findChildViewById(rootView, id);
            if (cbOptions2 == null) {
                break missingId;
            }
            id = R.id.cbOptions3;
            AppCompatCheckBox cbOptions3 = ViewBindings.findChildViewById(rootView, id);
            if (cbOptions3 == null) {
                break missingId;
            }
            id = R.id.cbOptions4;
            AppCompatCheckBox cbOptions4 = ViewBindings.findChildViewById(rootView, id);
            if (cbOptions4 == null) {
                break missingId;
            }
            id = R.id.imageClose;
            AppCompatImageView imageClose = ViewBindings.findChildViewById(rootView, id);
            if (imageClose == null) {
                break missingId;
            }
            id = R.id.information_warning;
            AppCompatTextView informationWarning = ViewBindings.findChildViewById(rootView, id);
            if (informationWarning == null) {
                break missingId;
            }
            id = R.id.inputDetails;
            // Like every lookup here, the result is cast to the declared type, so a view with id
            // inputDetails that is not a TextInputEditText throws ClassCastException instead of
            // reaching the missing-id path.
            TextInputEditText inputDetails = ViewBindings.findChildViewById(rootView, id);
            if (inputDetails == null) {
                break missingId;
            }
            id = R.id.loading_view;
            NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.reportDescription;
            AppCompatTextView reportDescription = ViewBindings.findChildViewById(rootView, id);
            if (reportDescription == null) {
                break missingId;
            }
            id = R.id.reportTitle;
            AppCompatTextView reportTitle = ViewBindings.findChildViewById(rootView, id);
            if (reportTitle == null) {
                break missingId;
            }
            id = R.id.txtDetails;
            AppCompatTextView txtDetails = ViewBindings.findChildViewById(rootView, id);
            if (txtDetails == null) {
                break missingId;
            }
            // The root is cast only here, after every lookup has succeeded, so a root that is not
            // a ConstraintLayout is reported by ClassCastException only once all children exist.
            return new ReportIssueBinding((ConstraintLayout) rootView, btnCancel, btnSend, cbOptions1, cbOptions2,
                    cbOptions3, cbOptions4, imageClose, informationWarning, inputDetails, loadingView,
                    reportDescription, reportTitle, txtDetails);
        }
        // getResourceName turns the int id into a name such as package:id/btnSend, giving a
        // readable message instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
