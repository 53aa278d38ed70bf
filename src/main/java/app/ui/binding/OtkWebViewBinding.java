/*
 * Binds the web view screen's seven children under a root ConstraintLayout: an app bar binding, an
 * error container, a web container, a horizontal progress bar, a swipe-to-refresh wrapper, a
 * progress container and an OtkWebview. inflate loads the fragment_otk_web_view layout and calls
 * bind, which looks the children up one at a time in a fixed order. The first null result stops
 * the search, and its id is reported by name in a NullPointerException. A binding is returned only
 * when all seven children were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.otk.view.CustomSwipeToRefresh;
import velvitro.reader.otk.view.webview.OtkWebview;

public final class OtkWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final FrameLayout errorContainer;

  @NonNull
  public final RelativeLayout webContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomSwipeToRefresh swipeRefresh;

  /**
   * A FrameLayout found under the webProgressBar id. It is distinct from progressBar, which comes
   * from horizontalProgressBar.
   */
  @NonNull
  public final FrameLayout webProgressContainer;

  @NonNull
  public final OtkWebview webview;

  private OtkWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull FrameLayout errorContainer, @NonNull RelativeLayout webContainer,
      @NonNull ProgressBar progressBar, @NonNull CustomSwipeToRefresh swipeRefresh,
      @NonNull FrameLayout webProgressContainer, @NonNull OtkWebview webview) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errorContainer = errorContainer;
    this.webContainer = webContainer;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.webProgressContainer = webProgressContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtkWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching the root. Attaching happens only when the flag is true, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.fragment_otk_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtkWebViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Resolved first, so an absent appBarLayout is reported ahead of any of the other six ids.
      AppBarBinding appBar = AppBarBinding.bind(appBarLayout);

      id = R.id.container_error_view;
      FrameLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.container_webview;
      RelativeLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      CustomSwipeToRefresh swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.webProgressBar;
      FrameLayout webProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (webProgressContainer == null) {
        break missingId;
      }

      id = R.id.webview;
      OtkWebview webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root cast happens after all seven lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException rather than the missing-view message.
      return new OtkWebViewBinding((ConstraintLayout) rootView, appBar, errorContainer,
          webContainer, progressBar, swipeRefresh, webProgressContainer, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
