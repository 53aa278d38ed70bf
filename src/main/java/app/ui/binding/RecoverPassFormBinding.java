/*
 * Binds the password-recovery form under a ConstraintLayout root: a send button, an identifier
 * edit text and its title, an image and an explanatory text. It has only bind and no inflate, so
 * it is applied to a view that already exists. RecoverPasswordBinding calls it on the
 * recover_pass_view child it finds. Each child is checked in a fixed order, and the first missing
 * one is reported by resource name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecoverPassFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id btnSend.
   */
  @NonNull
  public final ButtonView sendButton;

  @NonNull
  public final AppCompatEditText identifierEditText;

  @NonNull
  public final AppCompatTextView identifierTitle;

  @NonNull
  public final AppCompatImageView recoverPassImage;

  /**
   * Filled from the id txtRecoverPass.
   */
  @NonNull
  public final AppCompatTextView recoverPassText;

  private RecoverPassFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonView sendButton, @NonNull AppCompatEditText identifierEditText,
      @NonNull AppCompatTextView identifierTitle,
      @NonNull AppCompatImageView recoverPassImage,
      @NonNull AppCompatTextView recoverPassText) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.identifierEditText = identifierEditText;
    this.identifierTitle = identifierTitle;
    this.recoverPassImage = recoverPassImage;
    this.recoverPassText = recoverPassText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoverPassFormBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    // Lookups search beneath the view passed in. When called from RecoverPasswordBinding, they
    // search inside the form container, not the whole screen.
    missingId: {
      id = R.id.btnSend;
      ButtonView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.identifier_edit_text;
      AppCompatEditText identifierEditText = ViewBindings.findChildViewById(rootView, id);
      if (identifierEditText == null) {
        break missingId;
      }

      id = R.id.identifier_title;
      AppCompatTextView identifierTitle = ViewBindings.findChildViewById(rootView, id);
      if (identifierTitle == null) {
        break missingId;
      }

      id = R.id.imageRecoverPass;
      AppCompatImageView recoverPassImage = ViewBindings.findChildViewById(rootView, id);
      if (recoverPassImage == null) {
        break missingId;
      }

      id = R.id.txtRecoverPass;
      AppCompatTextView recoverPassText = ViewBindings.findChildViewById(rootView, id);
      if (recoverPassText == null) {
        break missingId;
      }

      // All five children were found. The form container itself must be a ConstraintLayout, or
      // this cast throws.
      return new RecoverPassFormBinding((ConstraintLayout) rootView, sendButton,
          identifierEditText, identifierTitle, recoverPassImage, recoverPassText);
    }
    // The reported name is one of this form's ids. A caller binding the outer screen therefore
    // sees a message about a form child, not about its own children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
