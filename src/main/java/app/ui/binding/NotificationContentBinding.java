/*
 * Wraps the notification content layout, whose only required child is an included article detail
 * view. inflate builds fragment_notification_content and passes it to bind. bind finds
 * notification_content_container, binds it with ArticleDetailBinding and returns both under a
 * FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class NotificationContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArticleDetailBinding contentContainer;

  private NotificationContentBinding(@NonNull FrameLayout rootView,
      @NonNull ArticleDetailBinding contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notification_content_container;
      // Kept as a plain View, because typed access comes from the nested binding. A null here ends
      // in the missing-id exception.
      View contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      // A view missing inside the included layout is reported by ArticleDetailBinding.bind, not by
      // this method.
      ArticleDetailBinding binding_contentContainer = ArticleDetailBinding.bind(contentContainer);

      return new NotificationContentBinding((FrameLayout) rootView, binding_contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
