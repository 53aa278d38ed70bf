/*
 * Holds typed references to the career-plan fragment's views, so callers skip repeated lookups.
 * inflate builds the layout and passes the new root to bind. bind finds each required child by id,
 * wraps the app-bar include in an AppBarBinding and stores everything in final fields. bind can
 * also take a root inflated elsewhere, and it either returns a fully filled binding or throws,
 * never a partial one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

public final class CareerPlanBinding implements ViewBinding {
  /**
   * The root stays private and is reached only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding for the included app bar, so its children are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final LinearLayoutCompat coordinatorLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayoutCompat skeletonGradient;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private CareerPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull LinearLayoutCompat coordinatorLayout,
      @NonNull Guideline guideline, @NonNull LinearLayoutCompat skeletonGradient,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.guideline = guideline;
    this.skeletonGradient = skeletonGradient;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareerPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CareerPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated for it, and attaching is
    // done separately. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_career_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CareerPlanBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // Lookups run in alphabetical order of the id names, and id keeps the one being tried. When
    // several views are absent, the error names the first of them in that order.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // A failure inside AppBarBinding.bind propagates from here before the tab and pager lookups
      // are tried.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.coordinatorLayout;
      LinearLayoutCompat coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.skeleton_gradient;
      LinearLayoutCompat skeletonGradient = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGradient == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, and any other root type fails here
      // only after every child was found.
      return new CareerPlanBinding((ConstraintLayout) rootView, binding_appBarLayout,
          coordinatorLayout, guideline, skeletonGradient, tabLayout, viewPager);
    }
    // getResourceName turns the numeric id into its full name. For example, an absent guideline
    // gives a message ending in ":id/guideline".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
