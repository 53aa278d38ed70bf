/*
 * Binds the main activity layout, where only the nav host fragment container and the player frame
 * are required and five other views may be absent. bind looks up every view, but it sets the
 * tracked id and breaks out only for the two required ones. A missing optional view therefore
 * leaves its field null instead of failing. The no-argument inflate forwards to the three-argument
 * one, which inflates, attaches if asked, and then binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import es.velvitro.digcomp.R;

public final class MainActivity2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is null when the inflated layout has no view with this id. Callers must check it
   * before use, as with every other field marked nullable here.
   */
  @Nullable
  public final BottomNavigationView bottomNavigation;

  @Nullable
  public final FragmentContainerView drawerFragment;

  @Nullable
  public final ConstraintLayout drawerLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @Nullable
  public final NavigationView navigationDrawer;

  @NonNull
  public final FrameLayout playerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final View viewSeparate;

  private MainActivity2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @Nullable FragmentContainerView drawerFragment,
      @Nullable ConstraintLayout drawerLayout, @NonNull FragmentContainerView navHostFragment,
      @Nullable BottomNavigationView bottomNavigation, @Nullable NavigationView navigationDrawer,
      @NonNull FrameLayout playerView, @Nullable View viewSeparate) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.drawerFragment = drawerFragment;
    this.drawerLayout = drawerLayout;
    this.navHostFragment = navHostFragment;
    this.bottomNavigation = bottomNavigation;
    this.navigationDrawer = navigationDrawer;
    this.playerView = playerView;
    this.viewSeparate = viewSeparate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching.
   */
  @NonNull
  public static MainActivity2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and because
    // attachToParent is false, addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false. A null parent is fine here unless
    // attachToParent is true, in which case addView throws.
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivity2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // the drawer, navigation and separator views may be absent.
    int id;
    missingId: {
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // This is an optional lookup: the result is kept even when it is null, and id is not
      // touched, so a later failure still reports the id of a required view.
      FragmentContainerView drawerFragment = ViewBindings.findChildViewById(rootView,
          R.id.drawer_fragment);

      ConstraintLayout drawerLayout = ViewBindings.findChildViewById(rootView,
          R.id.drawerLayout);

      // Example: in a layout that holds this container but lacks the player view, this check
      // passes, id then becomes the player view id, and the exception message names that id.
      id = R.id.nav_host_fragment_activity_main2;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView,
          R.id.nav_view);

      NavigationView navigationDrawer = ViewBindings.findChildViewById(rootView,
          R.id.nav_view_drawer);

      id = R.id.player_view;
      FrameLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // All five optional results, whether null or not, go into the constructor unchanged.
      View viewSeparate = ViewBindings.findChildViewById(rootView, R.id.viewSeparate);

      return new MainActivity2Binding((ConstraintLayout) rootView, rootLayout, drawerFragment,
          drawerLayout, navHostFragment, bottomNavigation, navigationDrawer, playerView,
          viewSeparate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
