/*
 * Wraps a ConstraintLayout root that has no child views to resolve.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private RootBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RootBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null rootView is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootBinding((ConstraintLayout) rootView);
  }
}
