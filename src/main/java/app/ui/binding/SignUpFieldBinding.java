/*
 * Inflates or binds the sign-up field layout, whose ConstraintLayout root holds three edit texts
 * and four input layouts, two of them custom spinner variants. inflate inflates the layout without
 * attaching it, attaches it to the parent only on request, and passes the root to bind. bind
 * requires all seven children and checks them in order from edit_input to text_input_valid. It
 * throws an exception naming the first child that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.TextInputLayoutWithSearchSpinner;
import velvitro.reader.utils.widgets.TextInputLayoutWithSpinner;

public final class SignUpFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each edit text is found by its own id anywhere below the root; bind does not check which input
   * layout it sits in.
   */
  @NonNull
  public final AppCompatEditText editInput;

  @NonNull
  public final AppCompatEditText editInputValid;

  @NonNull
  public final AppCompatEditText editTextInputSpinner;

  @NonNull
  public final TextInputLayoutWithSearchSpinner searchSpinner;

  @NonNull
  public final TextInputLayout textInput;

  @NonNull
  public final TextInputLayoutWithSpinner textInputSpinner;

  @NonNull
  public final TextInputLayout textInputValid;

  private SignUpFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editInput, @NonNull AppCompatEditText editInputValid,
      @NonNull AppCompatEditText editTextInputSpinner,
      @NonNull TextInputLayoutWithSearchSpinner searchSpinner,
      @NonNull TextInputLayout textInput,
      @NonNull TextInputLayoutWithSpinner textInputSpinner,
      @NonNull TextInputLayout textInputValid) {
    this.rootView = rootView;
    this.editInput = editInput;
    this.editInputValid = editInputValid;
    this.editTextInputSpinner = editTextInputSpinner;
    this.searchSpinner = searchSpinner;
    this.textInput = textInput;
    this.textInputSpinner = textInputSpinner;
    this.textInputValid = textInputValid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent shape the root's layout params,
    // while the flag below decides attachment. If attachToParent is true, parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.sign_up_register_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_input;
      AppCompatEditText editInput = ViewBindings.findChildViewById(rootView, id);
      if (editInput == null) {
        break missingId;
      }

      id = R.id.edit_input_valid;
      AppCompatEditText editInputValid = ViewBindings.findChildViewById(rootView, id);
      if (editInputValid == null) {
        break missingId;
      }

      id = R.id.edit_text_input_spinner;
      AppCompatEditText editTextInputSpinner = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputSpinner == null) {
        break missingId;
      }

      id = R.id.searchSpinner;
      // The requested type is the custom search-spinner layout, so a view of another class with
      // this id throws a ClassCastException at this assignment.
      TextInputLayoutWithSearchSpinner searchSpinner = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinner == null) {
        break missingId;
      }

      id = R.id.text_input;
      TextInputLayout textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_spinner;
      TextInputLayoutWithSpinner textInputSpinner = ViewBindings.findChildViewById(rootView, id);
      if (textInputSpinner == null) {
        break missingId;
      }

      // Example: if the first six children are present and text_input_valid is absent, id ends as
      // the text_input_valid id, and the message names it.
      id = R.id.text_input_valid;
      TextInputLayout textInputValid = ViewBindings.findChildViewById(rootView, id);
      if (textInputValid == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all seven lookups pass, so a root of the
      // wrong type surfaces here as a ClassCastException.
      return new SignUpFieldBinding((ConstraintLayout) rootView, editInput, editInputValid,
          editTextInputSpinner, searchSpinner, textInput, textInputSpinner, textInputValid);
    }
    // This point is reached only through a break. getResourceName gives the readable resource name
    // that follows the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
