/*
 * Wraps a LinearLayout root with no child references and offers only getRoot(); bind rejects null,
 * casts the view, and with no inflate here callers must supply an existing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DisconnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DisconnectionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DisconnectionBinding((LinearLayout) rootView);
  }
}
