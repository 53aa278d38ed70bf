/*
 * Collects the views of a challenge details screen (texts, lists, a progress circle, dividers, a
 * scroll container, a button and two included layouts) into one object, so screen code can update
 * them without searching the tree. bind resolves each one by id in a fixed order, wraps the two
 * includes in their own binding types, and throws naming the first id it cannot find. inflate
 * creates the tree and defers to bind, so both ways of obtaining the object go through the same
 * checks. The object keeps no state besides these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;
import velvitro.reader_kotlin.ui.custom.views.ProgressCircleAnimatedView;

public final class ChallengeDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final AppCompatTextView authorChallenge;

  @NonNull
  public final ButtonView buttonContent;

  @NonNull
  public final ConstraintLayout constraintDetails;

  @NonNull
  public final AppCompatTextView contentChallenge;

  @NonNull
  public final RecyclerView dailyList;

  @NonNull
  public final AppCompatTextView labelChallenge;

  @NonNull
  public final LinearLayoutCompat layoutProgress;

  @NonNull
  public final ProgressCircleAnimatedView progressChallenge;

  @NonNull
  public final NestedScrollView scrollDetails;

  @NonNull
  public final AppCompatTextView textCompleted;

  @NonNull
  public final AppCompatTextView titleChallenge;

  @NonNull
  public final AppCompatTextView titleConsume;

  @NonNull
  public final AppCompatTextView titleDay;

  /**
   * Typed as RecyclerRecordsView, so the view with id titleList in the layout must be of that type
   * for the assignment in bind to hold.
   */
  @NonNull
  public final RecyclerRecordsView titleList;

  @NonNull
  public final AppCompatTextView valueConsume;

  @NonNull
  public final AppCompatTextView valueDay;

  /**
   * Typed as plain View, so any kind of view with this id in the layout satisfies the binding;
   * only its presence is checked.
   */
  @NonNull
  public final View viewHorizontalDivider;

  /**
   * Built from the view whose id is viewSkeleton, so the field name and the id differ; search for
   * R.id.viewSkeleton when changing the layout.
   */
  @NonNull
  public final SkeletonBinding skeleton;

  @NonNull
  public final View viewVerticalDivider;

  private ChallengeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull AppCompatTextView authorChallenge,
      @NonNull ButtonView buttonContent, @NonNull ConstraintLayout constraintDetails,
      @NonNull AppCompatTextView contentChallenge, @NonNull RecyclerView dailyList,
      @NonNull AppCompatTextView labelChallenge, @NonNull LinearLayoutCompat layoutProgress,
      @NonNull ProgressCircleAnimatedView progressChallenge,
      @NonNull NestedScrollView scrollDetails, @NonNull AppCompatTextView textCompleted,
      @NonNull AppCompatTextView titleChallenge, @NonNull AppCompatTextView titleConsume,
      @NonNull AppCompatTextView titleDay, @NonNull RecyclerRecordsView titleList,
      @NonNull AppCompatTextView valueConsume, @NonNull AppCompatTextView valueDay,
      @NonNull View viewHorizontalDivider, @NonNull SkeletonBinding skeleton,
      @NonNull View viewVerticalDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.authorChallenge = authorChallenge;
    this.buttonContent = buttonContent;
    this.constraintDetails = constraintDetails;
    this.contentChallenge = contentChallenge;
    this.dailyList = dailyList;
    this.labelChallenge = labelChallenge;
    this.layoutProgress = layoutProgress;
    this.progressChallenge = progressChallenge;
    this.scrollDetails = scrollDetails;
    this.textCompleted = textCompleted;
    this.titleChallenge = titleChallenge;
    this.titleConsume = titleConsume;
    this.titleDay = titleDay;
    this.titleList = titleList;
    this.valueConsume = valueConsume;
    this.valueDay = valueDay;
    this.viewHorizontalDivider = viewHorizontalDivider;
    this.skeleton = skeleton;
    this.viewVerticalDivider = viewVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailsBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so whichever lookup breaks out leaves behind the id
    // the error message must name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // appBarLayout is an include, so its view is wrapped in AppBarBinding, which checks its own
      // children in turn.
      AppBarBinding appBar = AppBarBinding.bind(appBarLayout);

      // Lookups run in this order and the first missing id wins: if authorChallenge is absent, the
      // message names authorChallenge even when later views are also missing, so restoring one can
      // expose the next on the following run.
      id = R.id.authorChallenge;
      AppCompatTextView authorChallenge = ViewBindings.findChildViewById(rootView, id);
      if (authorChallenge == null) {
        break missingId;
      }

      id = R.id.buttonContent;
      ButtonView buttonContent = ViewBindings.findChildViewById(rootView, id);
      if (buttonContent == null) {
        break missingId;
      }

      id = R.id.constraintDetails;
      ConstraintLayout constraintDetails = ViewBindings.findChildViewById(rootView, id);
      if (constraintDetails == null) {
        break missingId;
      }

      id = R.id.contentChallenge;
      AppCompatTextView contentChallenge = ViewBindings.findChildViewById(rootView, id);
      if (contentChallenge == null) {
        break missingId;
      }

      id = R.id.dailyList;
      RecyclerView dailyList = ViewBindings.findChildViewById(rootView, id);
      if (dailyList == null) {
        break missingId;
      }

      id = R.id.labelChallenge;
      AppCompatTextView labelChallenge = ViewBindings.findChildViewById(rootView, id);
      if (labelChallenge == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      LinearLayoutCompat layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressChallenge;
      ProgressCircleAnimatedView progressChallenge = ViewBindings.findChildViewById(rootView, id);
      if (progressChallenge == null) {
        break missingId;
      }

      id = R.id.scrollDetails;
      NestedScrollView scrollDetails = ViewBindings.findChildViewById(rootView, id);
      if (scrollDetails == null) {
        break missingId;
      }

      id = R.id.textCompleted;
      AppCompatTextView textCompleted = ViewBindings.findChildViewById(rootView, id);
      if (textCompleted == null) {
        break missingId;
      }

      id = R.id.titleChallenge;
      AppCompatTextView titleChallenge = ViewBindings.findChildViewById(rootView, id);
      if (titleChallenge == null) {
        break missingId;
      }

      id = R.id.titleConsume;
      AppCompatTextView titleConsume = ViewBindings.findChildViewById(rootView, id);
      if (titleConsume == null) {
        break missingId;
      }

      id = R.id.titleDay;
      AppCompatTextView titleDay = ViewBindings.findChildViewById(rootView, id);
      if (titleDay == null) {
        break missingId;
      }

      id = R.id.titleList;
      RecyclerRecordsView titleList = ViewBindings.findChildViewById(rootView, id);
      if (titleList == null) {
        break missingId;
      }

      id = R.id.valueConsume;
      AppCompatTextView valueConsume = ViewBindings.findChildViewById(rootView, id);
      if (valueConsume == null) {
        break missingId;
      }

      id = R.id.valueDay;
      AppCompatTextView valueDay = ViewBindings.findChildViewById(rootView, id);
      if (valueDay == null) {
        break missingId;
      }

      id = R.id.viewHorizontalDivider;
      View viewHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.viewSkeleton;
      View viewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeleton == null) {
        break missingId;
      }
      // Reached only once viewSkeleton is non-null; SkeletonBinding.bind then works on that
      // subtree, and any exception it raises leaves this method directly rather than through the
      // missing-id message below.
      SkeletonBinding skeleton = SkeletonBinding.bind(viewSkeleton);

      id = R.id.viewVerticalDivider;
      View viewVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalDivider == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded; a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new ChallengeDetailsBinding((ConstraintLayout) rootView, appBar, authorChallenge,
          buttonContent, constraintDetails, contentChallenge, dailyList, labelChallenge,
          layoutProgress, progressChallenge, scrollDetails, textCompleted, titleChallenge,
          titleConsume, titleDay, titleList, valueConsume, valueDay, viewHorizontalDivider, skeleton,
          viewVerticalDivider);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form, so the message shows a readable name, and callers handling the
    // failure must expect NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the new root, which bind needs, and parent is
    // used only for layout params; attachToParent true then adds it by hand and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_details_challenges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
