/*
 * Binds an empty-state layout with a message, an access text and a browse button inside its own
 * ConstraintLayout. bind is the only entry point: it looks up children by id and exposes the top
 * LinearLayout twice, as root and as container. It throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatButton browseButton;

  @NonNull
  public final ConstraintLayout browseContainer;

  /**
   * This is the same object as root, taken by casting the top view rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView emptyMessage;

  @NonNull
  public final AppCompatTextView accessText;

  private EmptyStateBinding3(@NonNull LinearLayout root, @NonNull AppCompatButton browseButton,
      @NonNull ConstraintLayout browseContainer, @NonNull LinearLayout container,
      @NonNull AppCompatTextView emptyMessage, @NonNull AppCompatTextView accessText) {
    this.root = root;
    this.browseButton = browseButton;
    this.browseContainer = browseContainer;
    this.container = container;
    this.emptyMessage = emptyMessage;
    this.accessText = accessText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmptyStateBinding3 bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.btnBrowse;
      AppCompatButton browseButton = ViewBindings.findChildViewById(rootView, id);
      if (browseButton == null) {
        break missingId;
      }

      id = R.id.constraintBrowse;
      ConstraintLayout browseContainer = ViewBindings.findChildViewById(rootView, id);
      if (browseContainer == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing btnBrowse or constraintBrowse is reported before
      // a top view of the wrong type is detected, but a wrong type is caught before
      // text_empty_message is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.text_empty_message;
      AppCompatTextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      // The view with id txtAccess is stored in the accessText field.
      id = R.id.txtAccess;
      AppCompatTextView txtAccess = ViewBindings.findChildViewById(rootView, id);
      if (txtAccess == null) {
        break missingId;
      }

      return new EmptyStateBinding3((LinearLayout) rootView, browseButton, browseContainer,
          container, emptyMessage, txtAccess);
    }
    // For example, if btnBrowse and constraintBrowse exist but text_empty_message does not, the
    // message names text_empty_message and txtAccess is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
