/*
 * Binds an already inflated empty-state layout whose ConstraintLayout root holds an image, a
 * message text and an included toolbar. There is no inflate, so callers must pass an existing root
 * to bind. The toolbar include is wrapped in its own AppBarToolbarBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView emptyImage;

  /**
   * This field holds the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView textEmptyMessage;

  @NonNull
  public final AppBarToolbarBinding toolbarLayout;

  private EmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView emptyImage, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView textEmptyMessage, @NonNull AppBarToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.container = container;
    this.textEmptyMessage = textEmptyMessage;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.empty_image;
      AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is taken by cast. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.text_empty_message;
      AppCompatTextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyMessage == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Errors from the nested bind propagate directly, not through this method's missing-id
      // exception.
      AppBarToolbarBinding binding_toolbarLayout = AppBarToolbarBinding.bind(toolbarLayout);

      return new EmptyStateBinding((ConstraintLayout) rootView, emptyImage, container,
          textEmptyMessage, binding_toolbarLayout);
    }
    // When the toolbar include itself is absent, the message names toolbar_layout rather than a
    // view inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
