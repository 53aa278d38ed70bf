/*
 * Binds a group list screen's admin info block, info icon, text, loading view, recycler list and
 * an included empty-state layout into one object. bind looks each up in order, wraps the
 * empty-state view in its own binding before continuing, and throws naming the first missing id.
 * inflate creates the screen and runs bind on it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class UserGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adminInfo;

  /**
   * Holds a binding object for an included layout, not the view found under groups_empty; its
   * children are reached through that object.
   */
  @NonNull
  public final EmptyStateBinding4 groupsEmpty;

  @NonNull
  public final RecyclerView groupsRecyclerView;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final AppCompatTextView text;

  private UserGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adminInfo, @NonNull EmptyStateBinding4 groupsEmpty,
      @NonNull RecyclerView groupsRecyclerView, @NonNull AppCompatImageView infoIcon,
      @NonNull NotTouchableLoadingView loadingView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.adminInfo = adminInfo;
    this.groupsEmpty = groupsEmpty;
    this.groupsRecyclerView = groupsRecyclerView;
    this.infoIcon = infoIcon;
    this.loadingView = loadingView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGroupListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.admin_info;
      ConstraintLayout adminInfo = ViewBindings.findChildViewById(rootView, id);
      if (adminInfo == null) {
        break missingId;
      }

      id = R.id.groups_empty;
      // The raw view is checked for null before wrapping, so a missing include is reported as
      // groups_empty by this method, while problems inside it are left to EmptyStateBinding4.bind.
      View groupsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupsEmpty == null) {
        break missingId;
      }
      EmptyStateBinding4 groupsEmptyBinding = EmptyStateBinding4.bind(groupsEmpty);

      id = R.id.groupsRecyclerView;
      RecyclerView groupsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecyclerView == null) {
        break missingId;
      }

      id = R.id.info_icon;
      AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Passes the wrapper, not the raw groupsEmpty view, for the groupsEmpty field; the root is
      // cast here, and a non-ConstraintLayout root throws ClassCastException.
      return new UserGroupListBinding((ConstraintLayout) rootView, adminInfo, groupsEmptyBinding,
          groupsRecyclerView, infoIcon, loadingView, text);
    }
    // id still holds the last id tried, e.g. R.id.loading_view if admin_info through info_icon
    // were found, so the message names exactly the view that stopped the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the screen's own root is returned and bound; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_user_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
