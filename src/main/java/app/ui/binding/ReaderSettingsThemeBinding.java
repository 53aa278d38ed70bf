/*
 * Wraps the reader settings theme fragment layout, whose only required child is an include bound
 * as ReaderSettingsBinding2. Callers reach the settings views through mainView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ReaderSettingsThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the included view, held in its own binding, and this class exposes no other child
   * views.
   */
  @NonNull
  public final ReaderSettingsBinding2 mainView;

  private ReaderSettingsThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReaderSettingsBinding2 mainView) {
    this.rootView = rootView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderSettingsThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching happens through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_reader_settings_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderSettingsThemeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.mainView;
      View mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }
      // Binding the include can fail on its own absent views. Those errors propagate from this
      // call rather than from the exception below.
      ReaderSettingsBinding2 binding_mainView = ReaderSettingsBinding2.bind(mainView);

      return new ReaderSettingsThemeBinding((ConstraintLayout) rootView, binding_mainView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
