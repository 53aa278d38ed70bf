/*
 * Exposes the notification list screen under a ConstraintLayout root. It holds a RecyclerView, two
 * SelectableCircle views, the select-all row with its separator, and the included toolbar wrapped
 * as an AppBarBinding. Only bind is offered, so callers pass a view already inflated elsewhere.
 * bind looks up the six ids in order and throws a NullPointerException naming the first one
 * missing. The toolbar comes last, so every other lookup has succeeded before AppBarBinding.bind
 * runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.SelectableCircle;

public final class NotificationListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView notificationRecyclerView;

  /**
   * Found under the selectableCircle id, which is separate from selectableNotification below; both
   * must be present.
   */
  @NonNull
  public final SelectableCircle selectableCircle;

  @NonNull
  public final SelectableCircle selectableNotification;

  /**
   * A LinearLayout looked up by the selectedAll id. A view of another type under that id fails
   * with ClassCastException when assigned.
   */
  @NonNull
  public final LinearLayout selectedAll;

  @NonNull
  public final View separatorSelectedAll;

  /**
   * A nested binding rather than a view, built from the view found under toolbar_layout. Its views
   * are reached through that binding's own fields.
   */
  @NonNull
  public final AppBarBinding toolbarLayout;

  private NotificationListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView notificationRecyclerView,
      @NonNull SelectableCircle selectableCircle,
      @NonNull SelectableCircle selectableNotification, @NonNull LinearLayout selectedAll,
      @NonNull View separatorSelectedAll, @NonNull AppBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.notificationRecyclerView = notificationRecyclerView;
    this.selectableCircle = selectableCircle;
    this.selectableNotification = selectableNotification;
    this.selectedAll = selectedAll;
    this.separatorSelectedAll = separatorSelectedAll;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, and after the block it names the one that failed. For
    // example, it is R.id.selectedAll when the list and both circles were found but the row was
    // not.
    int id;
    missingId: {
      id = R.id.notification_recycler_view;
      RecyclerView notificationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectableCircle;
      SelectableCircle selectableCircle = ViewBindings.findChildViewById(rootView, id);
      if (selectableCircle == null) {
        break missingId;
      }

      id = R.id.selectableNotification;
      SelectableCircle selectableNotification = ViewBindings.findChildViewById(rootView, id);
      if (selectableNotification == null) {
        break missingId;
      }

      id = R.id.selectedAll;
      LinearLayout selectedAll = ViewBindings.findChildViewById(rootView, id);
      if (selectedAll == null) {
        break missingId;
      }

      id = R.id.separator_selected_all;
      View separatorSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (separatorSelectedAll == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The included toolbar is found as a plain View and then bound by AppBarBinding. Its inner
      // views are checked there, not here.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // If the toolbar layout lacks one of its own views, AppBarBinding.bind throws before the
      // list binding is created.
      AppBarBinding binding_toolbarLayout = AppBarBinding.bind(toolbarLayout);

      // Reached only when all six lookups and the nested bind succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new NotificationListBinding((ConstraintLayout) rootView, notificationRecyclerView,
          selectableCircle, selectableNotification, selectedAll, separatorSelectedAll,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
