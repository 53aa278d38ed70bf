/*
 * Holds typed references to the global ranking panel of frame_ranking_global_view. The panel has
 * point and position labels, their icons, a total, texts, a separator, and nested ranking and
 * score sections. Both inflate overloads end in bind, which resolves fifteen children in a fixed
 * order and uses the root as container. The binding is built only when every lookup succeeds. The
 * first absent child ends the process with a NullPointerException carrying that child's resource
 * name.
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

public final class RankingGlobalViewBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout returned by getRoot. The container field refers to this same
   * view.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView buttonPointGlobal;

  @NonNull
  public final AppCompatTextView buttonRankingGlobal;

  @NonNull
  public final AppCompatTextView currentPointGlobal;

  @NonNull
  public final AppCompatTextView currentPositionGlobal;

  @NonNull
  public final AppCompatImageView icGlobalPoint;

  @NonNull
  public final AppCompatImageView icGlobalPosition;

  /**
   * Not a looked-up child. bind assigns the root itself here, so this equals getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView positionGlobalTotal;

  /**
   * A nested section found by ID under the root. It is separate from container even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout rankingGlobalView;

  @NonNull
  public final ConstraintLayout scoreGlobalView;

  @NonNull
  public final AppCompatTextView titleGlobal;

  @NonNull
  public final AppCompatTextView txtDescriptionGlobal;

  @NonNull
  public final AppCompatTextView txtGlobalPoint;

  @NonNull
  public final AppCompatTextView txtGlobalPosition;

  @NonNull
  public final AppCompatTextView txtMoreInformationGlobal;

  /**
   * Typed as a plain View, so bind accepts any view class for this ID.
   */
  @NonNull
  public final View viewSeparateGlobal;

  private RankingGlobalViewBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView buttonPointGlobal,
      @NonNull AppCompatTextView buttonRankingGlobal, @NonNull AppCompatTextView currentPointGlobal,
      @NonNull AppCompatTextView currentPositionGlobal, @NonNull AppCompatImageView icGlobalPoint,
      @NonNull AppCompatImageView icGlobalPosition, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView positionGlobalTotal,
      @NonNull ConstraintLayout rankingGlobalView, @NonNull ConstraintLayout scoreGlobalView,
      @NonNull AppCompatTextView titleGlobal, @NonNull AppCompatTextView txtDescriptionGlobal,
      @NonNull AppCompatTextView txtGlobalPoint, @NonNull AppCompatTextView txtGlobalPosition,
      @NonNull AppCompatTextView txtMoreInformationGlobal, @NonNull View viewSeparateGlobal) {
    this.root = root;
    this.buttonPointGlobal = buttonPointGlobal;
    this.buttonRankingGlobal = buttonRankingGlobal;
    this.currentPointGlobal = currentPointGlobal;
    this.currentPositionGlobal = currentPositionGlobal;
    this.icGlobalPoint = icGlobalPoint;
    this.icGlobalPosition = icGlobalPosition;
    this.container = container;
    this.positionGlobalTotal = positionGlobalTotal;
    this.rankingGlobalView = rankingGlobalView;
    this.scoreGlobalView = scoreGlobalView;
    this.titleGlobal = titleGlobal;
    this.txtDescriptionGlobal = txtDescriptionGlobal;
    this.txtGlobalPoint = txtGlobalPoint;
    this.txtGlobalPosition = txtGlobalPosition;
    this.txtMoreInformationGlobal = txtMoreInformationGlobal;
    this.viewSeparateGlobal = viewSeparateGlobal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RankingGlobalViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without a parent. Without a parent, the root's own layout attributes from
    // the XML are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingGlobalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the root still receives parent's layout params.
    // Attaching happens below via addView, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.frame_ranking_global_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingGlobalViewBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break leaves it on the view that failed. Checks stop
    // at the first gap, so later views are never looked up.
    missingId: {
      id = R.id.buttonPointGlobal;
      // findChildViewById returns a generic type. If the view with this ID has another class, this
      // assignment throws ClassCastException instead of taking the missing-view path.
      AppCompatTextView buttonPointGlobal = ViewBindings.findChildViewById(rootView, id);
      if (buttonPointGlobal == null) {
        break missingId;
      }

      id = R.id.buttonRankingGlobal;
      AppCompatTextView buttonRankingGlobal = ViewBindings.findChildViewById(rootView, id);
      if (buttonRankingGlobal == null) {
        break missingId;
      }

      id = R.id.currentPointGlobal;
      AppCompatTextView currentPointGlobal = ViewBindings.findChildViewById(rootView, id);
      if (currentPointGlobal == null) {
        break missingId;
      }

      id = R.id.currentPositionGlobal;
      AppCompatTextView currentPositionGlobal = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionGlobal == null) {
        break missingId;
      }

      id = R.id.icGlobalPoint;
      AppCompatImageView icGlobalPoint = ViewBindings.findChildViewById(rootView, id);
      if (icGlobalPoint == null) {
        break missingId;
      }

      id = R.id.icGlobalPosition;
      AppCompatImageView icGlobalPosition = ViewBindings.findChildViewById(rootView, id);
      if (icGlobalPosition == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only after the first six children were found, and before any ID from
      // positionGlobalTotal onward is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.positionGlobalTotal;
      AppCompatTextView positionGlobalTotal = ViewBindings.findChildViewById(rootView, id);
      if (positionGlobalTotal == null) {
        break missingId;
      }

      // The search runs beneath the root, so it matches a nested layout with this ID and never
      // rootView.
      id = R.id.rankingGlobalView;
      ConstraintLayout rankingGlobalView = ViewBindings.findChildViewById(rootView, id);
      if (rankingGlobalView == null) {
        break missingId;
      }

      id = R.id.scoreGlobalView;
      ConstraintLayout scoreGlobalView = ViewBindings.findChildViewById(rootView, id);
      if (scoreGlobalView == null) {
        break missingId;
      }

      id = R.id.titleGlobal;
      AppCompatTextView titleGlobal = ViewBindings.findChildViewById(rootView, id);
      if (titleGlobal == null) {
        break missingId;
      }

      id = R.id.txtDescriptionGlobal;
      AppCompatTextView txtDescriptionGlobal = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionGlobal == null) {
        break missingId;
      }

      id = R.id.txtGlobalPoint;
      AppCompatTextView txtGlobalPoint = ViewBindings.findChildViewById(rootView, id);
      if (txtGlobalPoint == null) {
        break missingId;
      }

      id = R.id.txtGlobalPosition;
      AppCompatTextView txtGlobalPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtGlobalPosition == null) {
        break missingId;
      }

      id = R.id.txtMoreInformationGlobal;
      AppCompatTextView txtMoreInformationGlobal = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreInformationGlobal == null) {
        break missingId;
      }

      id = R.id.viewSeparateGlobal;
      View viewSeparateGlobal = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparateGlobal == null) {
        break missingId;
      }

      // The same rootView fills both the root and container slots, so getRoot and container return
      // one object.
      return new RankingGlobalViewBinding((ConstraintLayout) rootView, buttonPointGlobal,
          buttonRankingGlobal, currentPointGlobal, currentPositionGlobal, icGlobalPoint,
          icGlobalPosition, container, positionGlobalTotal, rankingGlobalView, scoreGlobalView,
          titleGlobal, txtDescriptionGlobal, txtGlobalPoint, txtGlobalPosition,
          txtMoreInformationGlobal, viewSeparateGlobal);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its package, type and
    // entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
