/*
 * Gives typed access to the views of the account menu item layout so callers avoid repeated id
 * lookups. inflate builds the view tree from R.layout.item_account_menu and passes its top view to
 * bind. bind resolves each required child by id in a fixed order. It either returns a binding with
 * every field set or throws an exception that names the first id it could not find.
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

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * This is the same object as root, because bind casts the top view itself rather than searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView selectIcon;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView title;

  private AccountMenuItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView selectIcon, @NonNull View separator,
      @NonNull AppCompatTextView title) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.selectIcon = selectIcon;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The inflater is always told not to attach, so it returns the inflated top view rather than the
   * parent, and bind receives the right view. The parent is still passed so it can supply layout
   * params. Attaching is done by hand with addView, so attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static AccountMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_account_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountMenuItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a top view that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      AppCompatImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvOptionTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AccountMenuItemBinding((ConstraintLayout) rootView, contentLayout, icon,
          selectIcon, separator, title);
    }
    // id holds the last id tried, so if ivIcon is found but ivSelect is absent, the message names
    // ivSelect and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
