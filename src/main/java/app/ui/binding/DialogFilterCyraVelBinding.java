/*
 * Gives typed access to the three check boxes and three CyraVelStatusTextView labels of the
 * dialog_filter_suggest_purchase layout. inflate builds that layout and passes its root to bind.
 * bind checks each of the six IDs in order and only then constructs the binding, so no instance
 * exists with a null field. The first absent ID aborts binding with a NullPointerException that
 * carries its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.cyraVel.view.widgets.CyraVelStatusTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFilterCyraVelBinding implements ViewBinding {
    /**
     * This is the same object bind received, cast to ConstraintLayout, and getRoot returns it.
     */
    private final ConstraintLayout rootView;

    public final AppCompatCheckBox checkBought;

    public final AppCompatCheckBox checkProcess;

    public final AppCompatCheckBox checkRefused;

    public final CyraVelStatusTextView checkTextBought;

    public final CyraVelStatusTextView checkTextProcess;

    public final CyraVelStatusTextView checkTextRefused;

    private DialogFilterCyraVelBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatCheckBox checkBought, @NonNull AppCompatCheckBox checkProcess,
            @NonNull AppCompatCheckBox checkRefused,
            @NonNull CyraVelStatusTextView checkTextBought,
            @NonNull CyraVelStatusTextView checkTextProcess,
            @NonNull CyraVelStatusTextView checkTextRefused) {
        this.rootView = rootView;
        this.checkBought = checkBought;
        this.checkProcess = checkProcess;
        this.checkRefused = checkRefused;
        this.checkTextBought = checkTextBought;
        this.checkTextProcess = checkTextProcess;
        this.checkTextRefused = checkTextRefused;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument inflate is offered, so callers always pass a parent, or null,
     * together with the attach flag.
     */
    @NonNull
    public static DialogFilterCyraVelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and is added afterwards only when
        // attachToParent is true. In that case parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_filter_suggest_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFilterCyraVelBinding bind(@NonNull View rootView) {
        int id;
        // The check boxes are checked first, then the status labels. id is overwritten before each
        // search, so on a break it holds the ID of the first view missing in that order. If both
        // check_process and check_text_refused are absent, check_process is reported because it is
        // tested earlier.
        missingId: {
            id = R.id.check_bought;
            AppCompatCheckBox checkBought = ViewBindings.findChildViewById(rootView, id);
            if (checkBought == null) {
                break missingId;
            }

            id = R.id.check_process;
            AppCompatCheckBox checkProcess = ViewBindings.findChildViewById(rootView, id);
            if (checkProcess == null) {
                break missingId;
            }

            id = R.id.check_refused;
            AppCompatCheckBox checkRefused = ViewBindings.findChildViewById(rootView, id);
            if (checkRefused == null) {
                break missingId;
            }

            id = R.id.check_text_bought;
            CyraVelStatusTextView checkTextBought = ViewBindings.findChildViewById(rootView, id);
            if (checkTextBought == null) {
                break missingId;
            }

            id = R.id.check_text_process;
            CyraVelStatusTextView checkTextProcess = ViewBindings.findChildViewById(rootView, id);
            if (checkTextProcess == null) {
                break missingId;
            }

            id = R.id.check_text_refused;
            CyraVelStatusTextView checkTextRefused = ViewBindings.findChildViewById(rootView, id);
            if (checkTextRefused == null) {
                break missingId;
            }

            return new DialogFilterCyraVelBinding((ConstraintLayout) rootView, checkBought,
                    checkProcess, checkRefused, checkTextBought, checkTextProcess, checkTextRefused);
        }
        // getResourceName turns the numeric ID into its resource name for the message, and it runs
        // only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
