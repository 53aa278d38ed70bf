/*
 * Wraps the banner layout: a ConstraintLayout root holding a ViewPager2 with ID banner_viewpager.
 * inflate builds the view and hands it to bind. bind looks the pager up once, stores it in a final
 * field, and throws a NullPointerException naming the resource if the pager is absent.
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

import es.velvitro.digcomp.R;

/**
 * View binding for <code>fragment_catalog_banner</code> layout.
 */
public final class CatalogBannerBinding implements ViewBinding {

  /** Root view of this binding. */
  @NonNull private final ConstraintLayout rootLayout;

  /** View ID: banner_viewpager */
  @NonNull public final ViewPager2 bannerViewPager;

  private CatalogBannerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ViewPager2 bannerViewPager) {
    this.rootLayout = rootLayout;
    this.bannerViewPager = bannerViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CatalogBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than parent, so bind gets
    // the right view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_catalog_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_viewpager;
      ViewPager2 bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      return new CatalogBannerBinding((ConstraintLayout) rootView, bannerViewPager);
    }
    // Reached only through the break; getResourceName gives package:type/entry, for example
    // "<package>:id/banner_viewpager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
