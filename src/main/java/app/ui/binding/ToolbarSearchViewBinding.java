/*
 * Gives typed access to the views of the layout_toolbar_search_view layout. inflate creates the
 * tree and passes it to bind. bind looks up eight children by id and stops at the first missing
 * one with an exception that names it. The root must be a MotionLayout, and it is exposed both
 * through getRoot and through the layout field. Besides image views, the children include an
 * AppCompatEditText and a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class ToolbarSearchViewBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ImageView cancelEdit;

  /**
   * Same object that getRoot returns: bind casts the root rather than searching for a child.
   */
  @NonNull
  public final MotionLayout layout;

  @NonNull
  public final ImageView searchFilterType;

  @NonNull
  public final ImageView searchFilterTypeArrow;

  @NonNull
  public final ImageView searchMic;

  @NonNull
  public final AppCompatEditText searchView;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final View verticalSeparator;

  private ToolbarSearchViewBinding(@NonNull MotionLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ImageView cancelEdit,
      @NonNull MotionLayout layout, @NonNull ImageView searchFilterType,
      @NonNull ImageView searchFilterTypeArrow, @NonNull ImageView searchMic,
      @NonNull AppCompatEditText searchView, @NonNull ConstraintLayout toolbarLayout,
      @NonNull View verticalSeparator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelEdit = cancelEdit;
    this.layout = layout;
    this.searchFilterType = searchFilterType;
    this.searchFilterTypeArrow = searchFilterTypeArrow;
    this.searchMic = searchMic;
    this.searchView = searchView;
    this.toolbarLayout = toolbarLayout;
    this.verticalSeparator = verticalSeparator;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called without attaching, so it returns the new root. Manual
    // attaching needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel_edit;
      ImageView cancelEdit = ViewBindings.findChildViewById(rootView, id);
      if (cancelEdit == null) {
        break missingId;
      }

      // The cast sits after the back_button and cancel_edit lookups. A root that is not a
      // MotionLayout therefore gets the missing-view error if either of those children is absent,
      // and ClassCastException here if both exist. id is not touched by this step.
      MotionLayout layout = (MotionLayout) rootView;

      id = R.id.search_filter_type;
      ImageView searchFilterType = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterType == null) {
        break missingId;
      }

      id = R.id.search_filter_type_arrow;
      ImageView searchFilterTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterTypeArrow == null) {
        break missingId;
      }

      id = R.id.search_mic;
      ImageView searchMic = ViewBindings.findChildViewById(rootView, id);
      if (searchMic == null) {
        break missingId;
      }

      id = R.id.search_view;
      // The search field must be an AppCompatEditText. A plain EditText under this id fails with
      // ClassCastException at this assignment.
      AppCompatEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.view_vertical_separator;
      View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparator == null) {
        break missingId;
      }

      // cancelEdit, searchFilterType, searchFilterTypeArrow and searchMic share the ImageView
      // type, so their order here must match the constructor by position alone.
      return new ToolbarSearchViewBinding((MotionLayout) rootView, backButton, cancelEdit, layout,
          searchFilterType, searchFilterTypeArrow, searchMic, searchView, toolbarLayout,
          verticalSeparator);
    }
    // For example, a tree without view_vertical_separator gives a message ending in
    // ":id/view_vertical_separator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
