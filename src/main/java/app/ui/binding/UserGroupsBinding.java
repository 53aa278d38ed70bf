/*
 * Gives typed access to the user groups screen: an included app bar, a tab layout and a ViewPager2
 * pager under a ConstraintLayout root. inflate creates the tree and passes its root to bind. bind
 * first binds the app bar through AppBarBinding.bind, then requires the tab layout and pager,
 * throwing with the name of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

/**
 * Holds the views of fragment_user_groups; the toolbar is an included layout exposed as a
 * AppBarBinding.
 */
public final class UserGroupsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarBinding appBar;

  /**
   * Same object as the root, taken from the cast in bind rather than found by id.
   */
  public final ConstraintLayout container;

  public final TabLayout groupTabs;

  public final ViewPager2 pager;

  /**
   * The tabs parameter is stored in groupTabs.
   */
  private UserGroupsBinding(final ConstraintLayout rootView,
      final AppBarBinding appBar, final ConstraintLayout container,
      final TabLayout tabs, final ViewPager2 pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.groupTabs = tabs;
    this.pager = pager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  public static UserGroupsBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_user_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserGroupsBinding bind(final View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      final View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Runs before the tab and pager checks, so the app bar's binding is already built even if a
      // later lookup then throws.
      final AppBarBinding binding_appBar = AppBarBinding.bind(appBarLayout);

      // The cast throws ClassCastException for any other root type before group_tabs or viewPager
      // is looked up.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.group_tabs;
      final TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      final ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new UserGroupsBinding((ConstraintLayout) rootView, binding_appBar, container, tabs, pager);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
