/*
 * Gives typed access to three edit fields and their three input layouts under a LinearLayout root.
 * Only bind is offered, so the caller inflates the hierarchy elsewhere and passes its root in.
 * bind finds the six required children by ID in a fixed order and throws, naming the first one
 * that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TextInputLayoutError;

public final class ChangePasswordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatEditText editConfirmNewPassword;

  public final AppCompatEditText editNewPassword;

  public final AppCompatEditText editOldPassword;

  public final TextInputLayoutError textConfirmPassword;

  /**
   * Unlike the other two input layouts this one is typed as a plain TextInputLayout, so any view
   * of that class or a subclass with this ID satisfies the assignment.
   */
  public final TextInputLayout textCurrentPassword;

  public final TextInputLayoutError textNewPassword;

  private ChangePasswordBinding(LinearLayout rootView, AppCompatEditText editConfirmNewPassword,
      AppCompatEditText editNewPassword, AppCompatEditText editOldPassword,
      TextInputLayoutError textConfirmPassword, TextInputLayout textCurrentPassword,
      TextInputLayoutError textNewPassword) {
    this.rootView = rootView;
    this.editConfirmNewPassword = editConfirmNewPassword;
    this.editNewPassword = editNewPassword;
    this.editOldPassword = editOldPassword;
    this.textConfirmPassword = textConfirmPassword;
    this.textCurrentPassword = textCurrentPassword;
    this.textNewPassword = textNewPassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a root that is a LinearLayout and contains every ID below. The root type is checked
   * only by the cast in the return, after all lookups have run.
   */
  public static ChangePasswordBinding bind(View rootView) {
    int id;
    // Each break leaves the block with id still set to the failing lookup, which the code after
    // the block reports.
    missingId: {
      id = R.id.edit_confirm_new_password;
      AppCompatEditText editConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      AppCompatEditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_old_password;
      AppCompatEditText editOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (editOldPassword == null) {
        break missingId;
      }

      id = R.id.text_confirm_password;
      TextInputLayoutError textConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (textConfirmPassword == null) {
        break missingId;
      }

      id = R.id.text_current_password;
      TextInputLayout textCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPassword == null) {
        break missingId;
      }

      id = R.id.text_new_password;
      TextInputLayoutError textNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textNewPassword == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new ChangePasswordBinding((LinearLayout) rootView, editConfirmNewPassword,
          editNewPassword, editOldPassword, textConfirmPassword, textCurrentPassword,
          textNewPassword);
    }
    // Reached only through a break. For example, a missing edit_old_password stops the scan before
    // text_confirm_password is tried, so only edit_old_password is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
