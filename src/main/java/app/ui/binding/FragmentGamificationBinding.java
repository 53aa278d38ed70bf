/*
 * Binds the gamification screen layout. inflate creates the tree, and bind resolves the app bar
 * include, the tab strip and the ViewPager2 in that order. bind returns a binding exposing all
 * three or throws for the first one that is absent. The app bar is wrapped through
 * AppBarBinding.bind before the tab layout is looked up, so a failure there stops the whole bind.
 * Nothing in this class links tabLayout to viewPager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

/**
 * Binds the gamification screen. appBarLayout is an included layout, so it is wrapped in its own
 * AppBarBinding.
 */
public final class FragmentGamificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentGamificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGamificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the parent's layout
    // params. bind then works on the same returned root whether or not it was attached.
    View root = inflater.inflate(R.layout.fragment_gamification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGamificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The found view is checked for null before AppBarBinding.bind runs. Only an include that is
      // present gets wrapped; an absent one is reported as appBarLayout missing.
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerGamification;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentGamificationBinding((ConstraintLayout) rootView, binding_appBarLayout,
          tabLayout, viewPager);
    }
    // Reached only by a break, with id set to the lookup that returned null. For example, id is
    // R.id.viewPagerGamification when only the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
