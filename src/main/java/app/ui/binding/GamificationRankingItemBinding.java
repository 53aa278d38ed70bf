/*
 * Holds typed references to the views of one ranking row layout. A row comes either from inflate,
 * which builds the view and hands it to bind, or from an existing view passed straight to bind.
 * bind resolves each child by id and builds an immutable holder, so callers read fields instead of
 * searching the view tree. The root doubles as the container field. All six children are required,
 * so a layout lacking any of them fails at bind time rather than on first use.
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

import es.velvitro.digcomp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GamificationRankingItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView imgMedal;

    @NonNull
    public final AppCompatImageView imgUser;

    @NonNull
    public final AppCompatTextView txtInitial;

    @NonNull
    public final AppCompatTextView txtNameRanking;

    @NonNull
    public final AppCompatTextView txtPoints;

    @NonNull
    public final AppCompatTextView txtPosition;

    private GamificationRankingItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull AppCompatImageView imgMedal,
            @NonNull AppCompatImageView imgUser, @NonNull AppCompatTextView txtInitial,
            @NonNull AppCompatTextView txtNameRanking, @NonNull AppCompatTextView txtPoints,
            @NonNull AppCompatTextView txtPosition) {
        this.rootView = rootView;
        // container is the same object as rootView, because bind passes the root for both.
        this.container = container;
        this.imgMedal = imgMedal;
        this.imgUser = imgUser;
        this.txtInitial = txtInitial;
        this.txtNameRanking = txtNameRanking;
        this.txtPoints = txtPoints;
        this.txtPosition = txtPosition;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GamificationRankingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses parent to build the root's layout params.
        // The view is added afterwards only on request, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.gamification_ranking_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GamificationRankingItemBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress. When a check breaks out of this block,
        // the error below therefore names the first required view that was not found, in the order
        // checked here.
        missingId: {
            // A root that is not a ConstraintLayout fails here with ClassCastException, before any
            // child lookup runs.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.imgMedal;
            AppCompatImageView imgMedal = ViewBindings.findChildViewById(rootView, id);
            if (imgMedal == null) {
                break missingId;
            }

            id = R.id.imgUser;
            AppCompatImageView imgUser = ViewBindings.findChildViewById(rootView, id);
            if (imgUser == null) {
                break missingId;
            }

            id = R.id.txtInitial;
            AppCompatTextView txtInitial = ViewBindings.findChildViewById(rootView, id);
            if (txtInitial == null) {
                break missingId;
            }

            id = R.id.txtNameRanking;
            AppCompatTextView txtNameRanking = ViewBindings.findChildViewById(rootView, id);
            if (txtNameRanking == null) {
                break missingId;
            }

            id = R.id.txtPoints;
            AppCompatTextView txtPoints = ViewBindings.findChildViewById(rootView, id);
            if (txtPoints == null) {
                break missingId;
            }

            id = R.id.txtPosition;
            AppCompatTextView txtPosition = ViewBindings.findChildViewById(rootView, id);
            if (txtPosition == null) {
                break missingId;
            }

            return new GamificationRankingItemBinding((ConstraintLayout) rootView, container, imgMedal,
                    imgUser, txtInitial, txtNameRanking, txtPoints, txtPosition);
        }
        // Reached only by a break. It turns the numeric id into its resource name, so a row
        // without the position text yields a message ending in the name of the txtPosition id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
