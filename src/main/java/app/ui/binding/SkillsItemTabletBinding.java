/*
 * Binds the skills_item_tablet layout, which holds paired views, a first and a second of each
 * kind. The pairs cover title, level, progress circle, progress text, indicator, selection image
 * and card, alongside a detail card and two nested sub-layout bindings. inflate builds the tree
 * and passes its root to bind, which searches seventeen IDs in a fixed order. bind also wraps the
 * skill_detail and skill_detail_skeleton views through their own bind methods. The constructor is
 * called only after all seventeen are found; otherwise a NullPointerException names the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.custom.views.ProgressCircleAnimatedView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SkillsItemTabletBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView indicator1;

    public final ImageView indicator2;

    public final TextView level;

    public final TextView level2;

    /**
     * The ProgressCircleAnimatedView fields are required like the rest, so bind fails if either
     * progress or progress2 is absent.
     */
    public final ProgressCircleAnimatedView progress;

    public final ProgressCircleAnimatedView progress2;

    public final TextView progressTv;

    public final TextView progressTv2;

    public final ImageView selected;

    public final ImageView selected2;

    public final CardView skillCard;

    public final CardView skillCard2;

    /**
     * Holds the binding that SkillDetailBinding.bind built over the view under skill_detail, not
     * that view itself.
     */
    public final SkillDetailBinding skillDetail;

    /**
     * This CardView is looked up separately from skill_detail, so both must exist in the layout
     * for bind to succeed.
     */
    public final CardView skillDetailCard;

    /**
     * Like skillDetail, this is a nested binding, and both are built at bind time.
     */
    public final SkillDetailSkeletonBinding skillDetailSkeleton;

    public final TextView title;

    public final TextView title2;

    /**
     * Takes eighteen parameters, root first, in the same order bind searches the IDs. bind never
     * passes a null, since each argument is checked first.
     */
    private SkillsItemTabletBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView indicator1, @NonNull ImageView indicator2,
            @NonNull TextView level, @NonNull TextView level2,
            @NonNull ProgressCircleAnimatedView progress,
            @NonNull ProgressCircleAnimatedView progress2, @NonNull TextView progressTv,
            @NonNull TextView progressTv2, @NonNull ImageView selected,
            @NonNull ImageView selected2, @NonNull CardView skillCard,
            @NonNull CardView skillCard2, @NonNull SkillDetailBinding skillDetail,
            @NonNull CardView skillDetailCard,
            @NonNull SkillDetailSkeletonBinding skillDetailSkeleton, @NonNull TextView title,
            @NonNull TextView title2) {
        this.rootView = rootView;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.level = level;
        this.level2 = level2;
        this.progress = progress;
        this.progress2 = progress2;
        this.progressTv = progressTv;
        this.progressTv2 = progressTv2;
        this.selected = selected;
        this.selected2 = selected2;
        this.skillCard = skillCard;
        this.skillCard2 = skillCard2;
        this.skillDetail = skillDetail;
        this.skillDetailCard = skillDetailCard;
        this.skillDetailSkeleton = skillDetailSkeleton;
        this.title = title;
        this.title2 = title2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SkillsItemTabletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, and parent.addView runs only when attachToParent is
        // true. In that case parent must be non-null.
        View root = inflater.inflate(R.layout.skills_item_tablet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkillsItemTabletBinding bind(@NonNull View rootView) {
        int id;
        // The lookups go through each pair in turn, first member and then its second, and id is
        // set before each search. If level2 and title are both absent, level2 is reported because
        // it is searched earlier.
        missingId: {
            id = R.id.indicator_1;
            ImageView indicator1 = ViewBindings.findChildViewById(rootView, id);
            if (indicator1 == null) {
                break missingId;
            }

            id = R.id.indicator_2;
            ImageView indicator2 = ViewBindings.findChildViewById(rootView, id);
            if (indicator2 == null) {
                break missingId;
            }

            id = R.id.level;
            TextView level = ViewBindings.findChildViewById(rootView, id);
            if (level == null) {
                break missingId;
            }

            id = R.id.level2;
            TextView level2 = ViewBindings.findChildViewById(rootView, id);
            if (level2 == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressCircleAnimatedView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progress2;
            ProgressCircleAnimatedView progress2 = ViewBindings.findChildViewById(rootView, id);
            if (progress2 == null) {
                break missingId;
            }

            id = R.id.progress_tv;
            TextView progressTv = ViewBindings.findChildViewById(rootView, id);
            if (progressTv == null) {
                break missingId;
            }

            id = R.id.progress_tv2;
            TextView progressTv2 = ViewBindings.findChildViewById(rootView, id);
            if (progressTv2 == null) {
                break missingId;
            }

            id = R.id.selected;
            ImageView selected = ViewBindings.findChildViewById(rootView, id);
            if (selected == null) {
                break missingId;
            }

            id = R.id.selected2;
            ImageView selected2 = ViewBindings.findChildViewById(rootView, id);
            if (selected2 == null) {
                break missingId;
            }

            id = R.id.skillCard;
            CardView skillCard = ViewBindings.findChildViewById(rootView, id);
            if (skillCard == null) {
                break missingId;
            }

            id = R.id.skillCard2;
            CardView skillCard2 = ViewBindings.findChildViewById(rootView, id);
            if (skillCard2 == null) {
                break missingId;
            }

            id = R.id.skill_detail;
            // This is fetched as a plain View because only the binding built from it is stored.
            // SkillDetailBinding.bind runs before skill_detail_card is searched.
            View skillDetail = ViewBindings.findChildViewById(rootView, id);
            if (skillDetail == null) {
                break missingId;
            }
            SkillDetailBinding binding_skillDetail = SkillDetailBinding.bind(skillDetail);

            id = R.id.skill_detail_card;
            CardView skillDetailCard = ViewBindings.findChildViewById(rootView, id);
            if (skillDetailCard == null) {
                break missingId;
            }

            id = R.id.skill_detail_skeleton;
            View skillDetailSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (skillDetailSkeleton == null) {
                break missingId;
            }
            // This is built before title and title2 are checked, so anything this nested bind
            // throws surfaces ahead of a missing-ID error for those two.
            SkillDetailSkeletonBinding binding_skillDetailSkeleton = SkillDetailSkeletonBinding.bind(skillDetailSkeleton);

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title2;
            TextView title2 = ViewBindings.findChildViewById(rootView, id);
            if (title2 == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all seventeen lookups. A root
            // of another class therefore fails with ClassCastException only after every child has
            // been found.
            return new SkillsItemTabletBinding((ConstraintLayout) rootView, indicator1, indicator2,
                    level, level2, progress, progress2, progressTv, progressTv2, selected,
                    selected2, skillCard, skillCard2, binding_skillDetail, skillDetailCard,
                    binding_skillDetailSkeleton, title, title2);
        }
        // id holds the last ID assigned before the break, which is the one whose search returned
        // null. The nested bind calls do not assign id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
