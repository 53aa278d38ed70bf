/*
 * Inflates or binds the monthly ranking frame and holds typed references to sixteen children found
 * by id, plus rootLayout, which is the root itself. The one-argument inflate forwards the call
 * with no parent and no attaching. The three-argument inflate inflates the layout detached, adds
 * the root to the parent when asked, and then calls bind. bind looks up each child in turn and
 * keeps the last id it tried, so the first missing view is named in the thrown exception. It
 * constructs the binding only after every lookup has succeeded.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class RankingMonthViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView buttonPointMonth;

  @NonNull
  public final AppCompatTextView buttonRankingMonth;

  @NonNull
  public final AppCompatTextView currentMonth;

  @NonNull
  public final AppCompatTextView currentPointMonth;

  @NonNull
  public final AppCompatTextView currentPositionMonth;

  @NonNull
  public final AppCompatImageView icMonthPoint;

  @NonNull
  public final AppCompatImageView icMonthPosition;

  /**
   * This is not a child: bind fills it by casting the root, so it is the same object that rootView
   * and getRoot return.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView positionMonthTotal;

  /**
   * rankingMonthView and scoreMonthView are nested ConstraintLayouts found by id, unlike
   * rootLayout, and they are required like every other child.
   */
  @NonNull
  public final ConstraintLayout rankingMonthView;

  @NonNull
  public final ConstraintLayout scoreMonthView;

  @NonNull
  public final AppCompatTextView titleMonth;

  @NonNull
  public final AppCompatTextView txtDescriptionMonth;

  @NonNull
  public final AppCompatTextView txtMonthPoint;

  @NonNull
  public final AppCompatTextView txtMonthPosition;

  @NonNull
  public final AppCompatTextView txtMoreInformationMonth;

  /**
   * This field is typed as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewSeparateMonth;

  /**
   * The parameter order matches the argument order at the single call in bind. Because most
   * parameters are AppCompatTextView, swapping two of them would still compile but would bind the
   * wrong views without any error.
   */
  private RankingMonthViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView buttonPointMonth, @NonNull AppCompatTextView buttonRankingMonth,
      @NonNull AppCompatTextView currentMonth, @NonNull AppCompatTextView currentPointMonth,
      @NonNull AppCompatTextView currentPositionMonth, @NonNull AppCompatImageView icMonthPoint,
      @NonNull AppCompatImageView icMonthPosition, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView positionMonthTotal,
      @NonNull ConstraintLayout rankingMonthView, @NonNull ConstraintLayout scoreMonthView,
      @NonNull AppCompatTextView titleMonth, @NonNull AppCompatTextView txtDescriptionMonth,
      @NonNull AppCompatTextView txtMonthPoint, @NonNull AppCompatTextView txtMonthPosition,
      @NonNull AppCompatTextView txtMoreInformationMonth, @NonNull View viewSeparateMonth) {
    this.rootView = rootView;
    this.buttonPointMonth = buttonPointMonth;
    this.buttonRankingMonth = buttonRankingMonth;
    this.currentMonth = currentMonth;
    this.currentPointMonth = currentPointMonth;
    this.currentPositionMonth = currentPositionMonth;
    this.icMonthPoint = icMonthPoint;
    this.icMonthPosition = icMonthPosition;
    this.rootLayout = rootLayout;
    this.positionMonthTotal = positionMonthTotal;
    this.rankingMonthView = rankingMonthView;
    this.scoreMonthView = scoreMonthView;
    this.titleMonth = titleMonth;
    this.txtDescriptionMonth = txtDescriptionMonth;
    this.txtMonthPoint = txtMonthPoint;
    this.txtMonthPosition = txtMonthPosition;
    this.txtMoreInformationMonth = txtMoreInformationMonth;
    this.viewSeparateMonth = viewSeparateMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingMonthViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params, and because the flag is false,
    // addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingMonthViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true; the explicit addView below
    // does the attaching, and it throws if parent is null.
    View root = inflater.inflate(R.layout.frame_ranking_month_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingMonthViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If the root is not a ViewGroup, no child can be found, so this first lookup fails and the
      // message names the buttonPointMonth id.
      id = R.id.buttonPointMonth;
      AppCompatTextView buttonPointMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonPointMonth == null) {
        break missingId;
      }

      id = R.id.buttonRankingMonth;
      AppCompatTextView buttonRankingMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonRankingMonth == null) {
        break missingId;
      }

      id = R.id.currentMonth;
      AppCompatTextView currentMonth = ViewBindings.findChildViewById(rootView, id);
      if (currentMonth == null) {
        break missingId;
      }

      id = R.id.currentPointMonth;
      AppCompatTextView currentPointMonth = ViewBindings.findChildViewById(rootView, id);
      if (currentPointMonth == null) {
        break missingId;
      }

      id = R.id.currentPositionMonth;
      AppCompatTextView currentPositionMonth = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionMonth == null) {
        break missingId;
      }

      id = R.id.icMonthPoint;
      AppCompatImageView icMonthPoint = ViewBindings.findChildViewById(rootView, id);
      if (icMonthPoint == null) {
        break missingId;
      }

      id = R.id.icMonthPosition;
      AppCompatImageView icMonthPosition = ViewBindings.findChildViewById(rootView, id);
      if (icMonthPosition == null) {
        break missingId;
      }

      // The cast sits in the middle of the sequence but depends on no lookup. With a root of
      // another type, it throws a ClassCastException only after the first seven children have been
      // found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Example: if every child is present except positionMonthTotal, seven lookups pass, id
      // becomes the positionMonthTotal id here, and the block is left with that value for the
      // message.
      id = R.id.positionMonthTotal;
      AppCompatTextView positionMonthTotal = ViewBindings.findChildViewById(rootView, id);
      if (positionMonthTotal == null) {
        break missingId;
      }

      id = R.id.rankingMonthView;
      ConstraintLayout rankingMonthView = ViewBindings.findChildViewById(rootView, id);
      if (rankingMonthView == null) {
        break missingId;
      }

      id = R.id.scoreMonthView;
      ConstraintLayout scoreMonthView = ViewBindings.findChildViewById(rootView, id);
      if (scoreMonthView == null) {
        break missingId;
      }

      id = R.id.titleMonth;
      AppCompatTextView titleMonth = ViewBindings.findChildViewById(rootView, id);
      if (titleMonth == null) {
        break missingId;
      }

      id = R.id.txtDescriptionMonth;
      AppCompatTextView txtDescriptionMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionMonth == null) {
        break missingId;
      }

      id = R.id.txtMonthPoint;
      AppCompatTextView txtMonthPoint = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthPoint == null) {
        break missingId;
      }

      id = R.id.txtMonthPosition;
      AppCompatTextView txtMonthPosition = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthPosition == null) {
        break missingId;
      }

      id = R.id.txtMoreInformationMonth;
      AppCompatTextView txtMoreInformationMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreInformationMonth == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all sixteen children
      // were non-null.
      id = R.id.viewSeparateMonth;
      View viewSeparateMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparateMonth == null) {
        break missingId;
      }

      return new RankingMonthViewBinding((ConstraintLayout) rootView, buttonPointMonth,
          buttonRankingMonth, currentMonth, currentPointMonth, currentPositionMonth, icMonthPoint,
          icMonthPosition, rootLayout, positionMonthTotal, rankingMonthView, scoreMonthView,
          titleMonth, txtDescriptionMonth, txtMonthPoint, txtMonthPosition, txtMoreInformationMonth,
          viewSeparateMonth);
    }
    // This point is reached only by a break, because every complete pass returns first. The
    // resource name turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws a NullPointerException rather than returning null, so bind never produces
    // a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
