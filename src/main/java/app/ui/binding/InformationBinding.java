/*
 * Binds the information fragment layout: a progress bar, a FrameLayout container and an included
 * about footer with its own nested binding. inflate builds R.layout.fragment_information_layout
 * and passes the top view to bind. bind finds each child in turn and throws naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InformationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * This is a nested binding made by AboutFooterBinding.bind from the view with id vw_about.
   */
  @NonNull
  public final AboutFooterBinding about;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameters run root, progressBar, container, about, unlike the field order, and bind passes
   * them in this order.
   */
  private InformationBinding(@NonNull FrameLayout root, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout container, @NonNull AboutFooterBinding about) {
    this.root = root;
    this.about = about;
    this.container = container;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static InformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_information_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.info_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.vw_about;
      // The view is fetched as a plain View because callers reach it through the nested binding
      // rather than directly.
      View vw_about = ViewBindings.findChildViewById(rootView, id);
      if (vw_about == null) {
        break missingId;
      }
      // Any exception thrown inside AboutFooterBinding.bind propagates out unchanged. The
      // missing-id path here covers only vw_about itself.
      AboutFooterBinding about = AboutFooterBinding.bind(vw_about);

      return new InformationBinding((FrameLayout) rootView, progressBar, container, about);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
