/*
 * Holds typed references to the fragment_reader_settings layout. Its CoordinatorLayout root holds
 * a handler_indicator view, a TabLayout, a tab_unselected view and a ViewPager2. inflate builds
 * the tree, may add it to a parent, and passes it to bind. bind resolves the four children in
 * order and returns the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReaderSettingsBinding implements ViewBinding {
  /**
   * The same object as rootLayout. Both are set from rootView in bind.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final View handlerIndicator;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View tabUnselected;

  @NonNull
  public final ViewPager2 viewPager;

  private ReaderSettingsBinding(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout rootLayout, @NonNull View handlerIndicator,
      @NonNull TabLayout tabLayout, @NonNull View tabUnselected, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.handlerIndicator = handlerIndicator;
    this.tabLayout = tabLayout;
    this.tabUnselected = tabUnselected;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReaderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps parent's layout params for the root. Attaching happens through
    // addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reader_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup. A root of another type therefore fails at once with
      // ClassCastException instead of a missing-view error.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.handler_indicator;
      View handlerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (handlerIndicator == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_unselected;
      // Kept as a plain View, so any view class with this ID satisfies the check.
      View tabUnselected = ViewBindings.findChildViewById(rootView, id);
      if (tabUnselected == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ReaderSettingsBinding((CoordinatorLayout) rootView, rootLayout, handlerIndicator,
          tabLayout, tabUnselected, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
