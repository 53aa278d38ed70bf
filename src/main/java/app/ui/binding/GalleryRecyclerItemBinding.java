/*
 * Wraps the layout_gallery_recycler_item views: inflate creates the tree, and bind finds the
 * background_selected and photo_view children by id. bind throws a NullPointerException naming the
 * first one missing. The root ConstraintLayout is exposed twice, through getRoot and as the
 * container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class GalleryRecyclerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view type with id background_selected is accepted.
   */
  @NonNull
  public final View backgroundSelected;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView photo;

  private GalleryRecyclerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundSelected, @NonNull ConstraintLayout container,
      @NonNull ImageView photo) {
    this.rootView = rootView;
    this.backgroundSelected = backgroundSelected;
    this.container = container;
    this.photo = photo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied as LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the item root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_gallery_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryRecyclerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.background_selected;
      View backgroundSelected = ViewBindings.findChildViewById(rootView, id);
      if (backgroundSelected == null) {
        break missingId;
      }

      // The container is the root itself, cast before photo_view is looked up, so a root of
      // another type throws ClassCastException even when photo_view is missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.photo_view;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      return new GalleryRecyclerItemBinding((ConstraintLayout) rootView, backgroundSelected,
          container, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
