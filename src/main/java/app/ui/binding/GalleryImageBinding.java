/*
 * Binds the activity_gallery_image layout: a ConstraintLayout root with a back button, a
 * ViewPager2, an index text, a RecyclerView and a toolbar container. Both inflate overloads lead
 * into bind, which looks up the five children in a fixed order. A complete set yields the binding;
 * the first absent id stops the search and is reported in a NullPointerException. The fields are
 * final and set once in the private constructor, so a binding always points at the views it was
 * built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import es.velvitro.digcomp.R;

public final class GalleryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ViewPager2 galleryViewpager;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final RecyclerView recyclerGalleryView;

  /**
   * A child ConstraintLayout found by its own id, distinct from the root view.
   */
  @NonNull
  public final ConstraintLayout toolbarContainer;

  private GalleryImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ViewPager2 galleryViewpager, @NonNull TextView indexText,
      @NonNull RecyclerView recyclerGalleryView, @NonNull ConstraintLayout toolbarContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.galleryViewpager = galleryViewpager;
    this.indexText = indexText;
    this.recyclerGalleryView = recyclerGalleryView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false. When attachToParent is true, the root is added
    // with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryImageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that lookup, so
    // later lookups never run. For example, if galleryViewpager is missing, index_text and the
    // rest are not searched.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.gallery_viewpager;
      ViewPager2 galleryViewpager = ViewBindings.findChildViewById(rootView, id);
      if (galleryViewpager == null) {
        break missingId;
      }

      id = R.id.index_text;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.recycler_gallery_view;
      RecyclerView recyclerGalleryView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGalleryView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      return new GalleryImageBinding((ConstraintLayout) rootView, backButton, galleryViewpager,
          indexText, recyclerGalleryView, toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
