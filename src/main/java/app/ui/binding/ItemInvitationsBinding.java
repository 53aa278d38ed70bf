/*
 * Binds one invitation row whose root is a ConstraintLayout holding an email input, its input
 * layout, and forward and remove image views. inflate builds the row from item_invitations and
 * passes it to bind, which finds the four views by id in order and throws naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

public final class ItemInvitationsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView btForward;

  public final AppCompatImageView btRemove;

  /**
   * inputEmail and inputLayoutEmail are looked up by separate ids, and both must be present for
   * bind to succeed.
   */
  public final TextInputEditText inputEmail;

  public final TextInputLayout inputLayoutEmail;

  private ItemInvitationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btForward, @NonNull AppCompatImageView btRemove,
      @NonNull TextInputEditText inputEmail, @NonNull TextInputLayout inputLayoutEmail) {
    this.rootView = rootView;
    this.btForward = btForward;
    this.btRemove = btRemove;
    this.inputEmail = inputEmail;
    this.inputLayoutEmail = inputLayoutEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate is offered; a null parent works only with attachToParent
   * false, since a true value leads to addView on parent.
   */
  @NonNull
  public static ItemInvitationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching and returning the parent, while parent still
    // shapes the root's layout parameters. Attaching is done below only if requested.
    View root = inflater.inflate(R.layout.item_invitations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvitationsBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first missing view's id.
    int id;
    // If btRemove is missing, id holds R.id.btRemove when control leaves the block, so the message
    // names btRemove and inputEmail is never looked up.
    missingId: {
      id = R.id.btForward;
      AppCompatImageView btForward = ViewBindings.findChildViewById(rootView, id);
      if (btForward == null) {
        break missingId;
      }

      id = R.id.btRemove;
      AppCompatImageView btRemove = ViewBindings.findChildViewById(rootView, id);
      if (btRemove == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputLayoutEmail;
      TextInputLayout inputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEmail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a ConstraintLayout.
      return new ItemInvitationsBinding((ConstraintLayout) rootView, btForward, btRemove,
          inputEmail, inputLayoutEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
