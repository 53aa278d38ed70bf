/*
 * Inflates or binds the daily challenge item layout and holds typed references to its progress
 * circle and its two text views. inflate always inflates without attaching, adds the root to the
 * parent itself when asked, and then hands the root to bind. bind checks the three required
 * children in order and throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.custom.views.ProgressCircleAnimatedView;

public final class DailyChallengeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root, cast once more, so both getRoot and this field reach it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressCircleAnimatedView dailyCircle;

  @NonNull
  public final AppCompatTextView dailyText;

  @NonNull
  public final AppCompatTextView numberDay;

  private DailyChallengeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ProgressCircleAnimatedView dailyCircle,
      @NonNull AppCompatTextView dailyText, @NonNull AppCompatTextView numberDay) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.dailyCircle = dailyCircle;
    this.dailyText = dailyText;
    this.numberDay = numberDay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyChallengeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root layout params
    // suited to that parent, while this method decides whether to attach. If attachToParent is
    // true and parent is null, the call to addView throws.
    View root = inflater.inflate(R.layout.daily_challenge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyChallengeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of the wrong type fails with a
      // ClassCastException before any id is checked. It needs no null check because it is the root
      // itself.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.dailyCircle;
      ProgressCircleAnimatedView dailyCircle = ViewBindings.findChildViewById(rootView, id);
      if (dailyCircle == null) {
        break missingId;
      }

      id = R.id.dailyText;
      AppCompatTextView dailyText = ViewBindings.findChildViewById(rootView, id);
      if (dailyText == null) {
        break missingId;
      }

      id = R.id.numberDay;
      AppCompatTextView numberDay = ViewBindings.findChildViewById(rootView, id);
      if (numberDay == null) {
        break missingId;
      }

      return new DailyChallengeItemBinding((ConstraintLayout) rootView, rootLayout, dailyCircle,
          dailyText, numberDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
