/*
 * Gives typed access to the notification screen: a loading view, nested bindings for an empty
 * state and a notification list, and three views the layout may leave out. inflate creates the
 * tree and passes its root to bind. bind throws only when a required child is absent. The content
 * blocker, content container and separator are stored as null when not found, so callers must
 * check them before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class NotificationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * May be null; bind stores whatever its lookup returns, with no check.
   */
  public final View contentBlocker;

  public final NotTouchableLoadingView loadingView;

  /**
   * May be null for the same reason.
   */
  public final FrameLayout contentContainer;

  public final EmptyStateBinding emptyState;

  public final NotificationListBinding listContainer;

  /**
   * May be null as well.
   */
  public final View separator;

  private NotificationBinding(final ConstraintLayout rootView,
      final View contentBlocker, final NotTouchableLoadingView loadingView,
      final FrameLayout contentContainer, final EmptyStateBinding emptyState,
      final NotificationListBinding listContainer, final View separator) {
    this.rootView = rootView;
    this.contentBlocker = contentBlocker;
    this.loadingView = loadingView;
    this.contentContainer = contentContainer;
    this.emptyState = emptyState;
    this.listContainer = listContainer;
    this.separator = separator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationBinding bind(final View rootView) {
    // Breaks out with id set to the first required view that is missing;
    // the content blocker, content container and separator are optional.
    int id;
    missingId: {
      id = R.id.content_blocker;
      // No break follows, so a missing blocker just leaves this null and the method carries on.
      // The next lookup overwrites id, so this value is never reported.
      View contentBlocker = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_view;
      final NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Also unchecked. With loading_view present but this container absent, bind still succeeds
      // and contentContainer is null.
      id = R.id.notification_content_container;
      final FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.notification_empty;
      final View notificationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (notificationEmpty == null) {
        break missingId;
      }
      // The found view is handed to EmptyStateBinding.bind, so that class binds its children, not
      // this one.
      final EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(notificationEmpty);

      id = R.id.notification_list_container;
      final View notificationListContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationListContainer == null) {
        break missingId;
      }
      final NotificationListBinding binding_listContainer = NotificationListBinding.bind(notificationListContainer);

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);

      // Passes the three optional views as found, possibly null. The cast needs a ConstraintLayout
      // root.
      return new NotificationBinding((ConstraintLayout) rootView, contentBlocker, loadingView, contentContainer, binding_emptyState, binding_listContainer, separator);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
