/*
 * Binds the completed career plans layout: a RecyclerView and a title inside a ConstraintLayout
 * root. The inflate overloads build the layout and hand its root to bind. bind requires both
 * children and throws on the first one it cannot find. Otherwise it wraps them in an instance
 * whose fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class CompletedCareerPlansBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView completedCareerPlanRv;

    @NonNull
    public final TextView title;

    private CompletedCareerPlansBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull RecyclerView completedCareerPlanRv,
                                        @NonNull TextView title) {
        this.rootView = rootView;
        this.completedCareerPlanRv = completedCareerPlanRv;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from its
     * parent; attach the result to a container yourself.
     */
    @NonNull
    public static CompletedCareerPlansBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompletedCareerPlansBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false at inflation; the branch below adds the root only when
        // asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_completed_career_plans, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the RecyclerView first and the title second, so the error names whichever missing
     * view comes first in that order.
     */
    @NonNull
    public static CompletedCareerPlansBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.completed_career_plan_rv;
            RecyclerView completedCareerPlanRv = ViewBindings.findChildViewById(rootView, id);
            if (completedCareerPlanRv == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast without a check, so a root of another type fails here with
            // ClassCastException.
            return new CompletedCareerPlansBinding((ConstraintLayout) rootView,
                    completedCareerPlanRv, title);
        }
        // Converts the failed id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
