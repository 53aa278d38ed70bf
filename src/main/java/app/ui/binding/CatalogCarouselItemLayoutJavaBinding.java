/*
 * Gives typed access to a carousel item's header icon, horizontal list and title, plus its root
 * container. bind checks the three children in a fixed order and stops at the first absent one;
 * inflate creates the view tree from its layout resource and then passes it through bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class CatalogCarouselItemLayoutJavaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView navigateToHeader;

  @NonNull
  public final RecyclerView carousel;

  @NonNull
  public final AppCompatTextView title;

  private CatalogCarouselItemLayoutJavaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatImageView navigateToHeader,
      @NonNull RecyclerView carousel, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.navigateToHeader = navigateToHeader;
    this.carousel = carousel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogCarouselItemLayoutJavaBinding bind(@NonNull View rootView) {
    // Set before every lookup so the throw below can report which id failed; with
    // navigate_to_header present but rvCarousel missing, it still holds R.id.rvCarousel at the
    // break, and txtTitle is never searched.
    int id;
    missingId: {
      // Cast before any lookup because the root is always present; layout and rootView end up as
      // the same object, and a root of another type throws ClassCastException before any child is
      // checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      id = R.id.navigate_to_header;
      AppCompatImageView navigateToHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigateToHeader == null) {
        break missingId;
      }

      id = R.id.rvCarousel;
      RecyclerView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CatalogCarouselItemLayoutJavaBinding((ConstraintLayout) rootView, layout, navigateToHeader,
          carousel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CatalogCarouselItemLayoutJavaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the new view rather than the
    // parent, while parent still supplies layout params; attaching is then done by hand, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.catalog_carousel_item_layout_java, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
