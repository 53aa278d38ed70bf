/*
 * Binds fragment_webview_external, a RelativeLayout root holding a progress container and a web
 * view, to typed fields. Both inflate overloads end in bind. The one-argument form passes no
 * parent and never attaches. bind takes the root by cast as container, then looks up the two
 * children in order, and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.otk.view.webview.OtkWebview;

public final class WebviewExternalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout webProgressBar;

  @NonNull
  public final OtkWebview webview;

  private WebviewExternalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull FrameLayout webProgressBar,
      @NonNull OtkWebview webview) {
    this.rootView = rootView;
    this.container = container;
    this.webProgressBar = webProgressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewExternalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is built without parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewExternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview_external, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewExternalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The cast runs before any id is assigned. A root of the wrong class throws
      // ClassCastException and never reaches the message code that reads id.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.webProgressBar;
      FrameLayout webProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webProgressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      // The web view's class is checked by the assignment, so a different view under this id
      // throws ClassCastException rather than breaking out.
      OtkWebview webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new WebviewExternalBinding((RelativeLayout) rootView, container, webProgressBar,
          webview);
    }
    // id is R.id.webProgressBar or R.id.webview, depending on which lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
