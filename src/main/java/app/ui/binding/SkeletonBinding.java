package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import es.velvitro.digcomp.R;

/**
 * Holds a skeleton layout and its single content view.
 */
public final class SkeletonBinding implements ViewBinding {
  @NonNull
  private final SkeletonLayout rootView;

  @NonNull
  public final SkeletonLayout container;

  @NonNull
  public final View contentView;

  private SkeletonBinding(@NonNull SkeletonLayout rootView, @NonNull SkeletonLayout container,
      @NonNull View contentView) {
    this.rootView = rootView;
    this.container = container;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public SkeletonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a SkeletonLayout.
    SkeletonLayout container = (SkeletonLayout) rootView;

    // The one required child; a missing view throws with its resource name.
    View contentView = ViewBindings.findChildViewById(rootView, R.id.view1);
    if (contentView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.view1)));
    }

    return new SkeletonBinding((SkeletonLayout) rootView, container, contentView);
  }
}
