/*
 * Binds the catalog_carousel_item_layout to typed fields: a header navigation image, a
 * RecyclerRecordsView carousel and a title. inflate builds the layout and delegates to bind. bind
 * checks each required child in a fixed order and either returns the holder or throws a
 * NullPointerException carrying the resource name of the first missing id. The root
 * ConstraintLayout is stored twice, as rootView and as container.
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

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public final class CatalogCarouselItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same instance as container, so changes made through either one
   * affect the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView headerNavigate;

  @NonNull
  public final RecyclerRecordsView recordsCarousel;

  @NonNull
  public final AppCompatTextView titleText;

  private CatalogCarouselItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final AppCompatImageView headerNavigate,
      @NonNull final RecyclerRecordsView recordsCarousel,
      @NonNull final AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.headerNavigate = headerNavigate;
    this.recordsCarousel = recordsCarousel;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is inflated unattached so that it stays the layout's top view and not the parent. It is
    // then added only when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.catalog_carousel_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogCarouselItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    missingId: {
      // The container is the root itself, cast directly. findChildViewById only searches
      // descendants, so it could not return the root.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in this order and stop at the first failure. If both navigate_to_header and
      // txtTitle are absent, the error names navigate_to_header.
      id = R.id.navigate_to_header;
      AppCompatImageView headerNavigate = ViewBindings.findChildViewById(rootView, id);
      if (headerNavigate == null) {
        break missingId;
      }

      id = R.id.rvCarousel;
      RecyclerRecordsView recordsCarousel = ViewBindings.findChildViewById(rootView, id);
      if (recordsCarousel == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new CatalogCarouselItemBinding((ConstraintLayout) rootView, container, headerNavigate,
          recordsCarousel, titleText);
    }
    // id is whatever the last assignment set before the break. getResourceName turns it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
