/*
 * Holds typed references to the views of the item_custom_bottom_sheet_dialog layout. inflate
 * creates the layout and passes its top view to bind. bind looks up three required children by id
 * and builds the holder, or throws naming the first id it could not find. The top view serves as
 * both the root and the container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class BottomSheetItemBinding implements ViewBinding {
  /**
   * Same object as container; it is private so callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final AppCompatTextView titleText;

  private BottomSheetItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final AppCompatImageView icon,
      @NonNull final ImageView selectedIcon, @NonNull final AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.ivIcon = icon;
    this.ivSelected = selectedIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand keeps root pointing at the layout's
    // own top view, because with attach true the inflater returns parent instead. Passing parent
    // still lets its layout params apply to root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_custom_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing required view.
    int id;
    missingId: {
      // The root is cast rather than looked up, since findChildViewById searches below the root
      // and never matches the root itself. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.tvOptionTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BottomSheetItemBinding((ConstraintLayout) rootView, container, icon, selectedIcon,
          titleText);
    }
    // Reached only through a break. id still holds the last id assigned, so if only tvOptionTitle
    // is absent, the message names tvOptionTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
