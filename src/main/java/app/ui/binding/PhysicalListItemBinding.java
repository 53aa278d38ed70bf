/*
 * Binds a list item layout that shows a status icon with availability and library texts. inflate
 * builds R.layout.physical_list_item_layout and passes its top view to bind. bind checks three
 * child ids in a fixed order and either returns a binding with every field set or throws naming
 * the first missing id.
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

public final class PhysicalListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind casts the top view instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView availableText;

  @NonNull
  public final AppCompatTextView libraryText;

  private PhysicalListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView statusIcon,
      @NonNull AppCompatTextView availableText, @NonNull AppCompatTextView libraryText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.statusIcon = statusIcon;
    this.availableText = availableText;
    this.libraryText = libraryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches, so the returned view is the item's own top view. Attaching
   * happens through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static PhysicalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.physical_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      // The cast precedes all lookups, so a top view of the wrong class fails with
      // ClassCastException before any id is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iconStatus;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.txtAvailable;
      AppCompatTextView availableText = ViewBindings.findChildViewById(rootView, id);
      if (availableText == null) {
        break missingId;
      }

      id = R.id.txtLibrary;
      AppCompatTextView libraryText = ViewBindings.findChildViewById(rootView, id);
      if (libraryText == null) {
        break missingId;
      }

      // rootView is cast a second time here, so root and contentLayout end up holding the same
      // view.
      return new PhysicalListItemBinding((ConstraintLayout) rootView, contentLayout, statusIcon,
          availableText, libraryText);
    }
    // For example, if iconStatus is found but txtAvailable is absent, the message names
    // txtAvailable and txtLibrary is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
