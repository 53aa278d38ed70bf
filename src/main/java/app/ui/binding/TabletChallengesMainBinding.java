/*
 * Binds the fragment_challenges_main_tablet layout to typed fields: an app bar, two FrameLayouts
 * with the titles above them, a scroll container and a skeleton subtree. inflate creates the root
 * detached, attaches it on request and calls bind. bind resolves each view by id, wraps the app
 * bar and skeleton subtrees in their own binding objects, and treats the root itself as the main
 * layout. The first missing view stops binding with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class TabletChallengesMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding appBarLayout;

  @NonNull
  public final FrameLayout fragmentActive;

  /**
   * Same object as rootView: bind fills it by casting the root, not by searching for a child.
   */
  @NonNull
  public final ConstraintLayout fragmentChallengesMainRootLayout;

  @NonNull
  public final FrameLayout fragmentHistory;

  @NonNull
  public final NestedScrollView scrollTablet;

  @NonNull
  public final AppCompatTextView titleActive;

  @NonNull
  public final AppCompatTextView titleHistory;

  /**
   * Filled from the view with id viewSkeleton; the constructor parameter keeps that name while the
   * field is called skeleton.
   */
  @NonNull
  public final SkeletonBinding skeleton;

  /**
   * Private; only bind creates instances, passing the root both as rootView and as
   * fragmentChallengesMainRootLayout.
   */
  private TabletChallengesMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBarLayout, @NonNull FrameLayout fragmentActive,
      @NonNull ConstraintLayout fragmentChallengesMainRootLayout,
      @NonNull FrameLayout fragmentHistory, @NonNull NestedScrollView scrollTablet,
      @NonNull AppCompatTextView titleActive, @NonNull AppCompatTextView titleHistory,
      @NonNull SkeletonBinding viewSkeleton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fragmentActive = fragmentActive;
    this.fragmentChallengesMainRootLayout = fragmentChallengesMainRootLayout;
    this.fragmentHistory = fragmentHistory;
    this.scrollTablet = scrollTablet;
    this.titleActive = titleActive;
    this.titleHistory = titleHistory;
    this.skeleton = viewSkeleton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletChallengesMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent's layout params still apply; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_challenges_main_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletChallengesMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after a break names the missing
    // view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // Runs only once the app bar view exists; an exception thrown inside AppBarBinding.bind
      // leaves this method directly, not through the missingId path.
      AppBarBinding binding_appBarLayout = AppBarBinding.bind(appBarLayout);

      id = R.id.fragment_active;
      FrameLayout fragmentActive = ViewBindings.findChildViewById(rootView, id);
      if (fragmentActive == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException; it runs after
      // the app bar and fragment_active lookups.
      ConstraintLayout fragmentChallengesMainRootLayout = (ConstraintLayout) rootView;

      id = R.id.fragment_history;
      FrameLayout fragmentHistory = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHistory == null) {
        break missingId;
      }

      id = R.id.scrollTablet;
      NestedScrollView scrollTablet = ViewBindings.findChildViewById(rootView, id);
      if (scrollTablet == null) {
        break missingId;
      }

      id = R.id.titleActive;
      AppCompatTextView titleActive = ViewBindings.findChildViewById(rootView, id);
      if (titleActive == null) {
        break missingId;
      }

      id = R.id.titleHistory;
      AppCompatTextView titleHistory = ViewBindings.findChildViewById(rootView, id);
      if (titleHistory == null) {
        break missingId;
      }

      id = R.id.viewSkeleton;
      View viewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (viewSkeleton == null) {
        break missingId;
      }
      // Wrapped last, after every plain view has been found, so a missing plain view is reported
      // before the skeleton subtree is ever bound.
      SkeletonBinding binding_viewSkeleton = SkeletonBinding.bind(viewSkeleton);

      // The root is cast a second time here; the same object fills both rootView and
      // fragmentChallengesMainRootLayout.
      return new TabletChallengesMainBinding((ConstraintLayout) rootView, binding_appBarLayout,
          fragmentActive, fragmentChallengesMainRootLayout, fragmentHistory, scrollTablet,
          titleActive, titleHistory, binding_viewSkeleton);
    }
    // Example: if titleHistory is absent, id equals R.id.titleHistory and its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
