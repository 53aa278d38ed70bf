/*
 * View binding for the view_imageview_loading layout, rooted at a RelativeLayout with two progress
 * indicators and an image. Both inflate overloads inflate the layout unattached and pass the root
 * to bind, and the three-argument overload adds the root to the parent only when asked. bind looks
 * up the three children in order and throws a NullPointerException naming the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CircleProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewImageviewLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Progress bar found under the circle_indeterminate id.
   */
  @NonNull
  public final ProgressBar circleIndeterminate;

  /**
   * Progress view of the app's own CircleProgressBar type, found under the circle_progress id.
   */
  @NonNull
  public final CircleProgressBar circleProgress;

  @NonNull
  public final AppCompatImageView image;

  private ViewImageviewLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar circleIndeterminate, @NonNull CircleProgressBar circleProgress,
      @NonNull AppCompatImageView image) {
    this.root = rootView;
    this.circleIndeterminate = circleIndeterminate;
    this.circleProgress = circleProgress;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewImageviewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root is inflated without a
    // parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_imageview_loading, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageviewLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      // Each lookup first sets id so that a failed lookup leaves it naming the missing view.
      id = R.id.circle_indeterminate;
      ProgressBar circleIndeterminate = ViewBindings.findChildViewById(rootView, id);
      if (circleIndeterminate == null) {
        break missingId;
      }

      id = R.id.circle_progress;
      CircleProgressBar circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view passed to bind is not a
      // RelativeLayout.
      return new ViewImageviewLoadingBinding((RelativeLayout) rootView, circleIndeterminate,
          circleProgress, image);
    }
    // Reached only through a break; the numeric id becomes its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
