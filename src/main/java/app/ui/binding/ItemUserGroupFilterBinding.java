/*
 * Binds the item_user_group_filter layout, whose single required child is the filter text view,
 * and returns it together with the root. inflate creates the root detached, attaches it on request
 * and calls bind, which throws a NullPointerException naming the filter id when that view is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ItemUserGroupFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView filter;

  private ItemUserGroupFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView filter) {
    this.rootView = rootView;
    this.filter = filter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserGroupFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_user_group_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserGroupFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter;
      AppCompatTextView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // filter lookup has already passed.
      return new ItemUserGroupFilterBinding((ConstraintLayout) rootView, filter);
    }
    // Reached only through the break, so id is always R.id.filter here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
