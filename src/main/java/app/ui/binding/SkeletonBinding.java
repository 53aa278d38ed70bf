/*
 * Binds a placeholder layout whose root is a SkeletonLayout holding three required views and an
 * optional title and fourth view. bind is the only entry point, so the view must be created
 * elsewhere first. Several fields are aliases: getRoot, skeleton and container all return one
 * object, and contentView is view1.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SkeletonBinding implements ViewBinding {
  @NonNull
  private final SkeletonLayout rootView;

  @NonNull
  public final SkeletonLayout skeleton;

  @NonNull
  public final SkeletonLayout container;

  @Nullable
  public final AppCompatTextView title;

  /**
   * Same object as contentView; both are set from the view1 lookup.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View contentView;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @Nullable
  public final View view4;

  private SkeletonBinding(@NonNull SkeletonLayout rootView, @NonNull SkeletonLayout skeleton,
      @Nullable AppCompatTextView title, @NonNull View view1, @NonNull View view2,
      @NonNull View view3, @Nullable View view4) {
    this.rootView = rootView;
    this.skeleton = skeleton;
    this.container = skeleton;
    this.title = title;
    this.view1 = view1;
    this.contentView = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public SkeletonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonBinding bind(@NonNull View rootView) {
    // The cast is outside the labelled block, so a root that is not a SkeletonLayout fails with
    // ClassCastException before any child lookup.
    SkeletonLayout skeleton = (SkeletonLayout) rootView;

    int id;
    missingId: {
      // title and view4 are optional: their lookups do not touch id, may return null and never
      // trigger the exception.
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      // Required checks run view1, view2, view3; with view2 and view3 both missing, the message
      // names view2.
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      View view4 = ViewBindings.findChildViewById(rootView, R.id.view4);

      return new SkeletonBinding((SkeletonLayout) rootView, skeleton, title, view1, view2, view3,
          view4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
