/*
 * Binds an empty-message view that the caller has already inflated. bind looks up a button, a
 * nested ConstraintLayout and a text view below the given root. It returns them with the root, or
 * throws a NullPointerException naming the first absent id. There is no inflate method, so the
 * view tree always comes from the caller.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * Binds an included R.layout.empty_view: its message and the call-to-action button with its layout.
 */
public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton callToActionButton;

  @NonNull
  public final ConstraintLayout callToActionLayout;

  @NonNull
  public final AppCompatTextView emptyText;

  private EmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton callToActionButton, @NonNull ConstraintLayout callToActionLayout,
      @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.callToActionButton = callToActionButton;
    this.callToActionLayout = callToActionLayout;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_to_action_button;
      AppCompatButton callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.call_to_action_layout;
      // Only the id tells this nested ConstraintLayout apart from the root. The lookup searches
      // the root's descendants, never the root itself.
      ConstraintLayout callToActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (callToActionLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a root of the wrong type
      // fails with a ClassCastException.
      return new EmptyViewBinding((ConstraintLayout) rootView, callToActionButton,
          callToActionLayout, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
