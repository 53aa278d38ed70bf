/*
 * Binds one entry of the item_novelty layout, exposing its description text, feature text and
 * icon. inflate creates the item view, may add it to a parent, and delegates to bind. bind looks
 * up the three children in order and returns the binding only when all are found. Otherwise a
 * NullPointerException names the first missing view.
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

import es.velvitro.digcomp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoveltyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView noveltyDescription;

  @NonNull
  public final AppCompatTextView noveltyFeature;

  @NonNull
  public final AppCompatImageView noveltyIcon;

  private NoveltyItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView noveltyDescription, @NonNull AppCompatTextView noveltyFeature,
      @NonNull AppCompatImageView noveltyIcon) {
    this.root = root;
    this.noveltyDescription = noveltyDescription;
    this.noveltyFeature = noveltyFeature;
    this.noveltyIcon = noveltyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NoveltyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached while passing parent keeps parent's layout params. The view is added to
    // parent by hand only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_novelty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoveltyItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps out of this labeled block to the shared error path, with id still
    // holding that view's resource.
    missingId: {
      id = R.id.novelty_description;
      AppCompatTextView noveltyDescription = ViewBindings.findChildViewById(rootView, id);
      if (noveltyDescription == null) {
        break missingId;
      }

      id = R.id.novelty_feature;
      AppCompatTextView noveltyFeature = ViewBindings.findChildViewById(rootView, id);
      if (noveltyFeature == null) {
        break missingId;
      }

      id = R.id.novelty_icon;
      AppCompatImageView noveltyIcon = ViewBindings.findChildViewById(rootView, id);
      if (noveltyIcon == null) {
        break missingId;
      }

      // The root is cast only after all three children are found.
      return new NoveltyItemBinding((ConstraintLayout) rootView, noveltyDescription, noveltyFeature,
          noveltyIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
