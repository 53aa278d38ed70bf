/*
 * Wraps the banner item layout (fragment_catalog_banner_item) so callers reach its card,
 * background image and title without their own lookups. `inflate` builds the view tree and then
 * hands it to `bind`. `bind` finds each required child and builds the holder. It throws if any
 * child is absent, so a returned binding always has all three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CatalogBannerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView containerImage;

  @NonNull
  public final AppCompatImageView imageBackground;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so instances come only from `bind`, which checks every view for null before calling
   * it.
   */
  private CatalogBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView containerImage, @NonNull AppCompatImageView imageBackground,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.containerImage = containerImage;
    this.imageBackground = imageBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root with the parent's layout
    // params without attaching it; attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_catalog_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogBannerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with `id` still set to the view it was
    // seeking, so the code after the block reports exactly that one.
    missingId: {
      id = R.id.container_image;
      CardView containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.image_background;
      AppCompatImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new CatalogBannerItemBinding((ConstraintLayout) rootView, containerImage,
          imageBackground, title);
    }
    // getResourceName gives the full "package:type/entry" name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
