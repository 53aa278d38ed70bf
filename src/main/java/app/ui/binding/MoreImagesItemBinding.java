/*
 * Holds the views of an image item that can show a more-images label: an image, a text and their
 * container, all inside a constraint layout root. inflate builds catalog_details_image_item_layout
 * and passes it to bind. bind looks up the three children by id and throws a NullPointerException
 * naming the first missing one.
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

public final class MoreImagesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under container_more_images. The constructor parameter names differ from these field
   * names, so arguments are matched by position.
   */
  @NonNull
  public final ConstraintLayout moreImagesContainer;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Same object as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView moreImagesText;

  private MoreImagesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerMoreImages, @NonNull AppCompatImageView image,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView moreImages) {
    this.rootView = rootView;
    this.moreImagesContainer = containerMoreImages;
    this.imageView = image;
    this.rootLayout = rootLayout;
    this.moreImagesText = moreImages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreImagesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with a
      // ClassCastException before id is ever set.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.container_more_images;
      ConstraintLayout containerMoreImages = ViewBindings.findChildViewById(rootView, id);
      if (containerMoreImages == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.more_images;
      AppCompatTextView moreImages = ViewBindings.findChildViewById(rootView, id);
      if (moreImages == null) {
        break missingId;
      }

      return new MoreImagesItemBinding((ConstraintLayout) rootView, containerMoreImages, image,
          rootLayout, moreImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MoreImagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.catalog_details_image_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
