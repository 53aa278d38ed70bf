/*
 * Binds an existing view tree whose root is a SkeletonLayout from the skeletonlayout library,
 * exposing four row views, a ConstraintLayout Group, a title text and a progress view. bind checks
 * seven children in order and throws a NullPointerException naming the first missing id. The root
 * is exposed both through getRoot() and as skeleton.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import es.velvitro.digcomp.R;

public final class SkillDetailSkeletonBinding implements ViewBinding {
    @NonNull
    private final SkeletonLayout rootView;

    /**
     * Typed as plain View, so bind only checks that a view with id row1 exists, not its class; the
     * same holds for row2 to row4 and skillProgress.
     */
    @NonNull
    public final View row1;

    @NonNull
    public final View row2;

    @NonNull
    public final View row3;

    @NonNull
    public final View row4;

    /**
     * A ConstraintLayout Group is a helper found by id like any child, and bind requires it to be
     * present.
     */
    @NonNull
    public final Group rowGroup;

    /**
     * The same SkeletonLayout as rootView, assigned from the root in bind rather than looked up.
     */
    @NonNull
    public final SkeletonLayout skeleton;

    @NonNull
    public final TextView skillDetailTitle;

    @NonNull
    public final View skillProgress;

    private SkillDetailSkeletonBinding(@NonNull SkeletonLayout rootView, @NonNull View row1, @NonNull View row2,
            @NonNull View row3, @NonNull View row4, @NonNull Group rowGroup, @NonNull SkeletonLayout skeleton,
            @NonNull TextView skillDetailTitle, @NonNull View skillProgress) {
        this.rootView = rootView;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.rowGroup = rowGroup;
        this.skeleton = skeleton;
        this.skillDetailTitle = skillDetailTitle;
        this.skillProgress = skillProgress;
    }

    @Override
    @NonNull
    public SkeletonLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SkillDetailSkeletonBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.row1;
            View row1 = ViewBindings.findChildViewById(rootView, id);
            if (row1 == null) {
                break missingId;
            }
            id = R.id.row2;
            View row2 = ViewBindings.findChildViewById(rootView, id);
            if (row2 == null) {
                break missingId;
            }
            id = R.id.row3;
            View row3 = ViewBindings.findChildViewById(rootView, id);
            if (row3 == null) {
                break missingId;
            }
            id = R.id.row4;
            View row4 = ViewBindings.findChildViewById(rootView, id);
            if (row4 == null) {
                break missingId;
            }
            id = R.id.rowGroup;
            Group rowGroup = ViewBindings.findChildViewById(rootView, id);
            if (rowGroup == null) {
                break missingId;
            }
            // Cast without a lookup; a root that is not a SkeletonLayout throws ClassCastException
            // here, before the title and progress lookups run.
            SkeletonLayout skeleton = (SkeletonLayout) rootView;
            id = R.id.skill_detail_title;
            // Declared as TextView, so any TextView subclass with this id passes the cast.
            TextView skillDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (skillDetailTitle == null) {
                break missingId;
            }
            id = R.id.skill_progress;
            View skillProgress = ViewBindings.findChildViewById(rootView, id);
            if (skillProgress == null) {
                break missingId;
            }
            return new SkillDetailSkeletonBinding((SkeletonLayout) rootView, row1, row2, row3, row4, rowGroup,
                    skeleton, skillDetailTitle, skillProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
