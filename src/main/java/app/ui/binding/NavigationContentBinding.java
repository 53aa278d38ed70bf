/*
 * Gives typed access to a navigation panel whose root container holds a list of entries; bind
 * casts the root, requires the list and throws with its resource name if it is absent, and inflate
 * creates the panel and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class NavigationContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ListView navItems;

  private NavigationContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ListView navItems) {
    this.rootView = rootView;
    this.layout = layout;
    this.navItems = navItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout is the root cast, not a searched child, so it always equals getRoot(); only
      // lstNavItems can trigger the missing-view error.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      id = R.id.lstNavItems;
      ListView navItems = ViewBindings.findChildViewById(rootView, id);
      if (navItems == null) {
        break missingId;
      }

      return new NavigationContentBinding((ConstraintLayout) rootView, layout, navItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NavigationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root, not the parent, goes to bind because attach is false here; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_navigation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
