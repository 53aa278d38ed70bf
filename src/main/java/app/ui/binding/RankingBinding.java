/*
 * Binds the ranking layout: a ConstraintLayout root holding a close image, a title, a date text, a
 * TabLayout and a ViewPager2. The one-argument inflate delegates to the three-argument form, which
 * inflates detached, attaches only when asked and then binds. bind exposes the root twice, through
 * getRoot and as container, and throws naming the first required child it cannot find. Nothing
 * here connects the tabs to the pager.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digcomp.R;

public final class RankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same ConstraintLayout instance as the root, assigned from one cast in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewPager2 viewPager;

  private RankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatImageView closeImage, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView titleText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.dateText = dateText;
    this.closeImage = closeImage;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, rather than attachToParent, makes inflate return the layout's own root
    // instead of parent, so bind receives the view it expects to cast.
    View root = inflater.inflate(R.layout.activity_ranking, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException; the
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      final ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run date, close, tabs, title, pager. With tab_layout and viewPagerRankingPanel
      // both missing, the exception names tab_layout.
      id = R.id.dateCurrentMonth;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.imageClose;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleRanking;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewPagerRankingPanel;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new RankingBinding((ConstraintLayout) rootView, container, dateText, closeImage,
          tabLayout, titleText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
