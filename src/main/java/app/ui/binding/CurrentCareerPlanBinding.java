/*
 * Binds the fragment_current_career_plan layout, whose root is a NestedScrollView. It exposes
 * labels, marker views, an icon, a ViewPager2 with a dot indicator, and two nested bindings for
 * included sub-layouts. inflate creates the view tree and bind walks it, checking every child
 * lookup, so each field of a returned instance is non-null. Each nested binding is built by
 * passing the sub-root found here to the other binding class's own bind method.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.custom.views.CarouselDotsIndicator;
import velvitro.reader_kotlin.ui.custom.views.NestedScrollableHost;

public final class CurrentCareerPlanBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final TextView currentPosition;

  @NonNull
  public final TextView currentPositionLabel;

  @NonNull
  public final View currentPositionMarker;

  @NonNull
  public final CarouselDotsIndicator dotIndicator;

  @NonNull
  public final TextView futurePosition;

  @NonNull
  public final TextView futurePositionLabel;

  @NonNull
  public final View futurePositionMarker;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final NestedScrollableHost nestedScrollableHost;

  /**
   * Refers to the same object as root; bind fills both from rootView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Binding for the included skeleton sub-layout. Its inner views are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final SkillDetailSkeletonBinding skillDetailSkeleton;

  /**
   * Binding for the included detail sub-layout, built the same way as skillDetailSkeleton from the
   * view found under skill_detail_view.
   */
  @NonNull
  public final SkillDetailBinding skillDetailView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 viewPager;

  private CurrentCareerPlanBinding(@NonNull NestedScrollView root,
      @NonNull TextView currentPosition, @NonNull TextView currentPositionLabel,
      @NonNull View currentPositionMarker, @NonNull CarouselDotsIndicator dotIndicator,
      @NonNull TextView futurePosition, @NonNull TextView futurePositionLabel,
      @NonNull View futurePositionMarker, @NonNull ImageView icon,
      @NonNull NestedScrollableHost nestedScrollableHost, @NonNull NestedScrollView scrollView,
      @NonNull SkillDetailSkeletonBinding skillDetailSkeleton,
      @NonNull SkillDetailBinding skillDetailView, @NonNull TextView title,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.currentPosition = currentPosition;
    this.currentPositionLabel = currentPositionLabel;
    this.currentPositionMarker = currentPositionMarker;
    this.dotIndicator = dotIndicator;
    this.futurePosition = futurePosition;
    this.futurePositionLabel = futurePositionLabel;
    this.futurePositionMarker = futurePositionMarker;
    this.icon = icon;
    this.nestedScrollableHost = nestedScrollableHost;
    this.scrollView = scrollView;
    this.skillDetailSkeleton = skillDetailSkeleton;
    this.skillDetailView = skillDetailView;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static CurrentCareerPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent. The inflated root gets no parent layout parameters and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentCareerPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's own root. Attaching
    // happens below only when requested.
    View root = inflater.inflate(R.layout.fragment_current_career_plan, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentCareerPlanBinding bind(@NonNull View rootView) {
    // Each required view sets id first, so a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.current_position;
      TextView currentPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentPosition == null) {
        break missingId;
      }

      id = R.id.currentPositionLabel;
      TextView currentPositionLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionLabel == null) {
        break missingId;
      }

      id = R.id.currentPositionMarker;
      View currentPositionMarker = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionMarker == null) {
        break missingId;
      }

      id = R.id.dot_indicator;
      CarouselDotsIndicator dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.future_position;
      TextView futurePosition = ViewBindings.findChildViewById(rootView, id);
      if (futurePosition == null) {
        break missingId;
      }

      id = R.id.futurePositionLabel;
      TextView futurePositionLabel = ViewBindings.findChildViewById(rootView, id);
      if (futurePositionLabel == null) {
        break missingId;
      }

      id = R.id.futurePositionMarker;
      View futurePositionMarker = ViewBindings.findChildViewById(rootView, id);
      if (futurePositionMarker == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.nestedScrollableHost;
      NestedScrollableHost nestedScrollableHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollableHost == null) {
        break missingId;
      }

      // The root is itself the scroll view, so it is cast rather than looked up: findChildViewById
      // only searches beneath rootView. A root that is not a NestedScrollView throws
      // ClassCastException here, before the remaining lookups run.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.skill_detail_skeleton;
      View skillDetailSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (skillDetailSkeleton == null) {
        break missingId;
      }
      // The nested bind runs as soon as its sub-root is found. Whatever that call throws
      // propagates out of this method unchanged and never reaches the message below.
      SkillDetailSkeletonBinding skillDetailSkeletonBinding = SkillDetailSkeletonBinding.bind(skillDetailSkeleton);

      id = R.id.skill_detail_view;
      View skillDetailView = ViewBindings.findChildViewById(rootView, id);
      if (skillDetailView == null) {
        break missingId;
      }
      // Nested binding is built in the same way as the skeleton above, so a problem inside this
      // sub-layout surfaces before title and viewPager are even looked up.
      SkillDetailBinding skillDetailViewBinding = SkillDetailBinding.bind(skillDetailView);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The root is passed both as root and,
      // through scrollView, as a field, so the two always match.
      return new CurrentCareerPlanBinding((NestedScrollView) rootView, currentPosition,
          currentPositionLabel, currentPositionMarker, dotIndicator, futurePosition,
          futurePositionLabel, futurePositionMarker, icon, nestedScrollableHost, scrollView,
          skillDetailSkeletonBinding, skillDetailViewBinding, title, viewPager);
    }
    // id still holds the first required id whose lookup returned null. For example, if
    // dot_indicator is absent, the earlier three views are found, the fourth check breaks, and the
    // message names dot_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
