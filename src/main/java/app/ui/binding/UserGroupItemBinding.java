/*
 * Binds a user-group list item with a group name, a user count, an avatar text, a users label and
 * a nested RecyclerView of filters. inflate builds R.layout.item_user_group and passes the top
 * view to bind. bind looks up five ids in a fixed order and throws naming the first missing one.
 * It casts the top view to ConstraintLayout only when creating the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested list inside the item, found by id filters_recycler_view. It is populated
   * separately from the outer item.
   */
  @NonNull
  public final RecyclerView filtersRecyclerView;

  @NonNull
  public final AppCompatTextView groupName;

  @NonNull
  public final AppCompatTextView groupUsersCount;

  /**
   * This field is typed as AppCompatTextView. The view with id layout_avatar must be that class or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView layoutAvatar;

  @NonNull
  public final AppCompatTextView usersText;

  private UserGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filtersRecyclerView, @NonNull AppCompatTextView groupName,
      @NonNull AppCompatTextView groupUsersCount, @NonNull AppCompatTextView layoutAvatar,
      @NonNull AppCompatTextView usersText) {
    this.rootView = rootView;
    this.filtersRecyclerView = filtersRecyclerView;
    this.groupName = groupName;
    this.groupUsersCount = groupUsersCount;
    this.layoutAvatar = layoutAvatar;
    this.usersText = usersText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the item's own top view reaches bind. addView
    // then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserGroupItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      // Lookups run in this order, which decides which id is reported when several are absent.
      id = R.id.filters_recycler_view;
      RecyclerView filtersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filtersRecyclerView == null) {
        break missingId;
      }

      id = R.id.group_name;
      AppCompatTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_users_count;
      AppCompatTextView groupUsersCount = ViewBindings.findChildViewById(rootView, id);
      if (groupUsersCount == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      AppCompatTextView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.usersText;
      AppCompatTextView usersText = ViewBindings.findChildViewById(rootView, id);
      if (usersText == null) {
        break missingId;
      }

      // A top view of the wrong class is detected only here, after all five children have been
      // found.
      return new UserGroupItemBinding((ConstraintLayout) rootView, filtersRecyclerView, groupName,
          groupUsersCount, layoutAvatar, usersText);
    }
    // For example, if filters_recycler_view and group_name are found but group_users_count is
    // absent, the message names group_users_count. layout_avatar and usersText are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
