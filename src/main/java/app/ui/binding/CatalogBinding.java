/*
 * Holds typed references to the nine required children of the catalog layout under a
 * ConstraintLayout root. These are the banner area and its loading skeleton, the catalog
 * RecyclerView, a separator, a guideline and a footer web view. inflate builds the layout and
 * delegates to bind, which resolves every child in a fixed order and fails fast with the resource
 * name of the first missing one. Because the constructor is private, an instance exists only after
 * every public field has been found non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.LollipopFixedWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final LinearLayout bannerSkeleton;

  @NonNull
  public final FrameLayout catalogBannerContainer;

  /**
   * This field is filled from the id constraintContainer, whose name differs from the field's.
   * Search the layout for that id before renaming either.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  /**
   * Filled from the id rvCatalog.
   */
  @NonNull
  public final RecyclerView catalogList;

  @NonNull
  public final LinearLayoutCompat skeletonGradient;

  /**
   * Filled from the id viewSeparate.
   */
  @NonNull
  public final View separator;

  /**
   * Filled from the id wbFooter.
   */
  @NonNull
  public final LollipopFixedWebView footerWebView;

  private CatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerContainer, @NonNull LinearLayout bannerSkeleton,
      @NonNull FrameLayout catalogBannerContainer, @NonNull ConstraintLayout container,
      @NonNull Guideline guideline, @NonNull RecyclerView catalogList,
      @NonNull LinearLayoutCompat skeletonGradient, @NonNull View separator,
      @NonNull LollipopFixedWebView footerWebView) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerSkeleton = bannerSkeleton;
    this.catalogBannerContainer = catalogBannerContainer;
    this.container = container;
    this.guideline = guideline;
    this.catalogList = catalogList;
    this.skeletonGradient = skeletonGradient;
    this.separator = separator;
    this.footerWebView = footerWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, the parent serves the inflater only for layout parameters. The optional attach
    // happens afterwards, so bind always receives the new root and not the parent.
    View root = inflater.inflate(R.layout.fragment_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // The labeled block lets each failed lookup jump to one shared error path. id always holds the
    // child whose lookup just failed, because it is assigned before each lookup.
    missingId: {
      id = R.id.banner_container;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_skeleton;
      LinearLayout bannerSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (bannerSkeleton == null) {
        break missingId;
      }

      id = R.id.catalog_banner_container;
      FrameLayout catalogBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogBannerContainer == null) {
        break missingId;
      }

      id = R.id.constraintContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.rvCatalog;
      RecyclerView catalogList = ViewBindings.findChildViewById(rootView, id);
      if (catalogList == null) {
        break missingId;
      }

      id = R.id.skeleton_gradient;
      LinearLayoutCompat skeletonGradient = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGradient == null) {
        break missingId;
      }

      id = R.id.viewSeparate;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.wbFooter;
      LollipopFixedWebView footerWebView = ViewBindings.findChildViewById(rootView, id);
      if (footerWebView == null) {
        break missingId;
      }

      // All nine lookups succeeded at this point. The root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new CatalogBinding((ConstraintLayout) rootView, bannerContainer, bannerSkeleton,
          catalogBannerContainer, container, guideline, catalogList, skeletonGradient, separator,
          footerWebView);
    }
    // getResourceName turns the numeric id into its full resource name for the message. A missing
    // footer, for example, reports the name of wbFooter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
