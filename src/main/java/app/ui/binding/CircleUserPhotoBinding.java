/*
 * View binding for the circle_user_photo layout, rooted at a ConstraintLayout. inflate inflates
 * the layout without attaching it, adds it to the parent only when asked, and then hands the root
 * to bind. bind finds each required child by id in a fixed order, and only when all sixteen are
 * present does it cast the root and call the private constructor. If any child is missing, bind
 * throws a NullPointerException naming that view's resource. Each field is final, so it keeps the
 * view found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CircleUserPhotoBinding implements ViewBinding {
  /**
   * The layout's top-level ConstraintLayout, returned from getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView circleOpacityOne;

  @NonNull
  public final AppCompatImageView circleOpacityTwo;

  /**
   * Twelve guidelines, three each for bottom, left, right and top, numbered 0 to 2.
   */
  @NonNull
  public final Guideline guidelineBottom0;

  @NonNull
  public final Guideline guidelineBottom1;

  @NonNull
  public final Guideline guidelineBottom2;

  @NonNull
  public final Guideline guidelineLeft0;

  @NonNull
  public final Guideline guidelineLeft1;

  @NonNull
  public final Guideline guidelineLeft2;

  @NonNull
  public final Guideline guidelineRight0;

  @NonNull
  public final Guideline guidelineRight1;

  @NonNull
  public final Guideline guidelineRight2;

  @NonNull
  public final Guideline guidelineTop0;

  @NonNull
  public final Guideline guidelineTop1;

  @NonNull
  public final Guideline guidelineTop2;

  /**
   * Icon view found under the user_camera_icon id.
   */
  @NonNull
  public final AppCompatImageView userCameraIcon;

  /**
   * Image view found under the user_image id.
   */
  @NonNull
  public final AppCompatImageView userImage;

  /**
   * Private, so only bind creates instances, after all lookups succeed; the parameters list the
   * guidelines before the image views, unlike the field order, and the call in bind must keep this
   * order.
   */
  private CircleUserPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottom0, @NonNull Guideline guidelineBottom1,
      @NonNull Guideline guidelineBottom2, @NonNull Guideline guidelineLeft0,
      @NonNull Guideline guidelineLeft1, @NonNull Guideline guidelineLeft2,
      @NonNull Guideline guidelineRight0, @NonNull Guideline guidelineRight1,
      @NonNull Guideline guidelineRight2, @NonNull Guideline guidelineTop0,
      @NonNull Guideline guidelineTop1, @NonNull Guideline guidelineTop2,
      @NonNull AppCompatImageView circleOpacityOne, @NonNull AppCompatImageView circleOpacityTwo,
      @NonNull AppCompatImageView userCameraIcon, @NonNull AppCompatImageView userImage) {
    this.root = rootView;
    this.circleOpacityOne = circleOpacityOne;
    this.circleOpacityTwo = circleOpacityTwo;
    this.guidelineBottom0 = guidelineBottom0;
    this.guidelineBottom1 = guidelineBottom1;
    this.guidelineBottom2 = guidelineBottom2;
    this.guidelineLeft0 = guidelineLeft0;
    this.guidelineLeft1 = guidelineLeft1;
    this.guidelineLeft2 = guidelineLeft2;
    this.guidelineRight0 = guidelineRight0;
    this.guidelineRight1 = guidelineRight1;
    this.guidelineRight2 = guidelineRight2;
    this.guidelineTop0 = guidelineTop0;
    this.guidelineTop1 = guidelineTop1;
    this.guidelineTop2 = guidelineTop2;
    this.userCameraIcon = userCameraIcon;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CircleUserPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that it returns the inflated root rather than the
    // parent; passing parent still lets the root's layout params be resolved against it.
    View root = inflater.inflate(R.layout.circle_user_photo, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleUserPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Labeled block: each break jumps past the return to the throw below, with id still holding
    // the id of the view that was not found.
    missingId: {
      // id is set before each lookup so that the throw reports the right view, for example
      // R.id.user_image if only that view is missing.
      id = R.id.guideline_bottom_0;
      Guideline guidelineBottom0 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom0 == null) {
        break missingId;
      }

      id = R.id.guideline_bottom_1;
      Guideline guidelineBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom1 == null) {
        break missingId;
      }

      id = R.id.guideline_bottom_2;
      Guideline guidelineBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom2 == null) {
        break missingId;
      }

      id = R.id.guideline_left_0;
      Guideline guidelineLeft0 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft0 == null) {
        break missingId;
      }

      id = R.id.guideline_left_1;
      Guideline guidelineLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft1 == null) {
        break missingId;
      }

      id = R.id.guideline_left_2;
      Guideline guidelineLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft2 == null) {
        break missingId;
      }

      id = R.id.guideline_right_0;
      Guideline guidelineRight0 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight0 == null) {
        break missingId;
      }

      id = R.id.guideline_right_1;
      Guideline guidelineRight1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight1 == null) {
        break missingId;
      }

      id = R.id.guideline_right_2;
      Guideline guidelineRight2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight2 == null) {
        break missingId;
      }

      id = R.id.guideline_top_0;
      Guideline guidelineTop0 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop0 == null) {
        break missingId;
      }

      id = R.id.guideline_top_1;
      Guideline guidelineTop1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop1 == null) {
        break missingId;
      }

      id = R.id.guideline_top_2;
      Guideline guidelineTop2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop2 == null) {
        break missingId;
      }

      id = R.id.ivCircleOpacityOne;
      AppCompatImageView circleOpacityOne = ViewBindings.findChildViewById(rootView, id);
      if (circleOpacityOne == null) {
        break missingId;
      }

      id = R.id.ivCircleOpacityTwo;
      AppCompatImageView circleOpacityTwo = ViewBindings.findChildViewById(rootView, id);
      if (circleOpacityTwo == null) {
        break missingId;
      }

      id = R.id.user_camera_icon;
      AppCompatImageView userCameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (userCameraIcon == null) {
        break missingId;
      }

      id = R.id.user_image;
      AppCompatImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root view that is not a
      // ConstraintLayout.
      return new CircleUserPhotoBinding((ConstraintLayout) rootView, guidelineBottom0,
          guidelineBottom1, guidelineBottom2, guidelineLeft0, guidelineLeft1, guidelineLeft2,
          guidelineRight0, guidelineRight1, guidelineRight2, guidelineTop0, guidelineTop1,
          guidelineTop2, circleOpacityOne, circleOpacityTwo, userCameraIcon, userImage);
    }
    // Reached only after a break; getResourceName turns the numeric id into its
    // "package:type/name" text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
