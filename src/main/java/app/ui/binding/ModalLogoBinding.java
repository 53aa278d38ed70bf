/*
 * Binds the views of the custom_modal_logo layout: an accept button, a close image, an image, a
 * title, a subtitle and a nested ConstraintLayout. The one-argument inflate yields a detached
 * tree, and the three-argument one may attach it. Both end in bind, which resolves the six
 * children in a fixed order. It throws a NullPointerException naming the first absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModalLogoBinding implements ViewBinding {
  /**
   * The inflated top-level view, returned by getRoot. It is a different object from rootLayout,
   * which is a child found by ID.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ModalLogoBinding(@NonNull ConstraintLayout root, @NonNull Button acceptButton,
      @NonNull AppCompatImageView closeButton, @NonNull ImageView image,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView subtitle, @NonNull TextView title) {
    this.root = root;
    this.acceptButton = acceptButton;
    this.closeButton = closeButton;
    this.image = image;
    this.rootLayout = rootLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ModalLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so parent only supplies layout params. Attaching is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_modal_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalLogoBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its ID into id before searching, so a break leaves id naming the view that
    // was not found.
    missingId: {
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.btnClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // findChildViewById skips the view it is given. Although both are ConstraintLayouts, this
      // matches a nested layout, never rootView itself.
      id = R.id.rootLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the top-level view of custom_modal_logo is not a
      // ConstraintLayout.
      return new ModalLogoBinding((ConstraintLayout) rootView, acceptButton, closeButton, image,
          rootLayout, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
