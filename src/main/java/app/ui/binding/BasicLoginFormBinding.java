/*
 * Holds the views of the basic login form: labels, spinners for library, authentication, login
 * options and user type, id and password fields with their error texts, a terms checkbox and the
 * login button. inflate builds the tree from fragment_basic_login_form and hands it to bind, and
 * bind can also be called on a tree inflated elsewhere. bind looks up twenty-three child ids in a
 * fixed order and stops at the first one absent, throwing with its resource name. Otherwise it
 * sets every field once, and the fields are final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

import velvitro.reader_kotlin.utils.widgets.CheckBoxItemView;

public final class BasicLoginFormBinding implements ViewBinding {
  /**
   * The root passed to bind; the same object is also exposed as formContainer.
   */
  private final LinearLayout rootView;

  public final AppCompatTextView authenticationLabel;

  public final Spinner authenticationSpinner;

  public final AppCompatTextView authenticationTypeError;

  public final AppCompatTextView checkboxError;

  public final AppCompatEditText idEditText;

  public final AppCompatTextView idError;

  public final AppCompatTextView idLabel;

  public final Spinner librarySpinner;

  public final AppCompatButton loginButton;

  /**
   * Not looked up by id: bind stores the root view itself here, so formContainer and getRoot()
   * return the same LinearLayout.
   */
  public final LinearLayout formContainer;

  public final AppCompatTextView loginOptionsError;

  /**
   * Filled from the id login_options_spinner, whose snake-case name differs from the other ids in
   * this form.
   */
  public final Spinner loginOptionsSpinner;

  public final AppCompatEditText passwordEditText;

  public final AppCompatTextView passwordError;

  public final AppCompatTextView passwordLabel;

  public final TextInputLayout passwordLayout;

  public final AppCompatTextView searchLibraryLabel;

  public final AppCompatTextView searchLibraryTextView;

  public final AppCompatTextView searchLoginOptionsTextView;

  public final AppCompatTextView subLibraryLabel;

  public final CheckBoxItemView termsCheckBox;

  public final AppCompatTextView userTypeLabel;

  public final Spinner userTypeSpinner;

  public final AppCompatTextView userTypeTypeError;

  /**
   * Only bind calls this, after every looked-up view has been checked non-null. The argument order
   * must match the call in bind exactly, because many parameters share a type and a swap would
   * still compile.
   */
  private BasicLoginFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView authenticationLabel, @NonNull Spinner authenticationSpinner,
      @NonNull AppCompatTextView authenticationTypeError, @NonNull AppCompatTextView checkboxError,
      @NonNull AppCompatEditText idEditText, @NonNull AppCompatTextView idError,
      @NonNull AppCompatTextView idLabel, @NonNull Spinner librarySpinner,
      @NonNull AppCompatButton loginButton, @NonNull LinearLayout formContainer,
      @NonNull AppCompatTextView loginOptionsError, @NonNull Spinner loginOptionsSpinner,
      @NonNull AppCompatEditText passwordEditText, @NonNull AppCompatTextView passwordError,
      @NonNull AppCompatTextView passwordLabel, @NonNull TextInputLayout passwordLayout,
      @NonNull AppCompatTextView searchLibraryLabel, @NonNull AppCompatTextView searchLibraryTextView,
      @NonNull AppCompatTextView searchLoginOptionsTextView, @NonNull AppCompatTextView subLibraryLabel,
      @NonNull CheckBoxItemView termsCheckBox, @NonNull AppCompatTextView userTypeLabel,
      @NonNull Spinner userTypeSpinner, @NonNull AppCompatTextView userTypeTypeError) {
    this.rootView = rootView;
    this.authenticationLabel = authenticationLabel;
    this.authenticationSpinner = authenticationSpinner;
    this.authenticationTypeError = authenticationTypeError;
    this.checkboxError = checkboxError;
    this.idEditText = idEditText;
    this.idError = idError;
    this.idLabel = idLabel;
    this.librarySpinner = librarySpinner;
    this.loginButton = loginButton;
    this.formContainer = formContainer;
    this.loginOptionsError = loginOptionsError;
    this.loginOptionsSpinner = loginOptionsSpinner;
    this.passwordEditText = passwordEditText;
    this.passwordError = passwordError;
    this.passwordLabel = passwordLabel;
    this.passwordLayout = passwordLayout;
    this.searchLibraryLabel = searchLibraryLabel;
    this.searchLibraryTextView = searchLibraryTextView;
    this.searchLoginOptionsTextView = searchLoginOptionsTextView;
    this.subLibraryLabel = subLibraryLabel;
    this.termsCheckBox = termsCheckBox;
    this.userTypeLabel = userTypeLabel;
    this.userTypeSpinner = userTypeSpinner;
    this.userTypeTypeError = userTypeTypeError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's own layout parameters from XML
   * are not resolved against any container.
   */
  @NonNull
  public static BasicLoginFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLoginFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout parameters and returns the
    // inflated root itself, not the parent. Attaching is done separately below, and the tree is
    // bound either way.
    View root = inflater.inflate(R.layout.fragment_basic_login_form, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws NullPointerException if the layout lacks any required id, so a layout edit that
    // drops one of these views fails here at runtime.
    return bind(root);
  }

  @NonNull
  public static BasicLoginFormBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first missing view's id.
    int id;
    // Lookups run in declaration order. For example, if idEditText is missing, id holds
    // R.id.idEditText when the block is left, the four earlier views were found, and nothing after
    // it is checked.
    missingId: {
      id = R.id.authenticationLabel;
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // id. The result is cast to the declared type on assignment, so a view of another class
      // fails with ClassCastException instead of a null.
      AppCompatTextView authenticationLabel = ViewBindings.findChildViewById(rootView, id);
      if (authenticationLabel == null) {
        break missingId;
      }

      id = R.id.authenticationSpinner;
      Spinner authenticationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSpinner == null) {
        break missingId;
      }

      id = R.id.authenticationTypeError;
      AppCompatTextView authenticationTypeError = ViewBindings.findChildViewById(rootView, id);
      if (authenticationTypeError == null) {
        break missingId;
      }

      id = R.id.checkboxError;
      AppCompatTextView checkboxError = ViewBindings.findChildViewById(rootView, id);
      if (checkboxError == null) {
        break missingId;
      }

      id = R.id.idEditText;
      AppCompatEditText idEditText = ViewBindings.findChildViewById(rootView, id);
      if (idEditText == null) {
        break missingId;
      }

      id = R.id.idError;
      AppCompatTextView idError = ViewBindings.findChildViewById(rootView, id);
      if (idError == null) {
        break missingId;
      }

      id = R.id.idLabel;
      AppCompatTextView idLabel = ViewBindings.findChildViewById(rootView, id);
      if (idLabel == null) {
        break missingId;
      }

      id = R.id.librarySpinner;
      Spinner librarySpinner = ViewBindings.findChildViewById(rootView, id);
      if (librarySpinner == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The root itself is used here, with no lookup and no null check. The cast succeeds only for
      // a LinearLayout root, and because it comes after nine lookups, a missing earlier view is
      // reported before a wrong root type.
      LinearLayout formContainer = (LinearLayout) rootView;

      id = R.id.loginOptionsError;
      AppCompatTextView loginOptionsError = ViewBindings.findChildViewById(rootView, id);
      if (loginOptionsError == null) {
        break missingId;
      }

      id = R.id.login_options_spinner;
      Spinner loginOptionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loginOptionsSpinner == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      AppCompatEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordError;
      AppCompatTextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      AppCompatTextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      // Looked up on its own id, separately from passwordEditText; both ids must be present for
      // bind to succeed.
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.searchLibraryLabel;
      AppCompatTextView searchLibraryLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchLibraryLabel == null) {
        break missingId;
      }

      // The id ends in TextView but the field drops that suffix, as does searchLoginOptionsTextView
      // below.
      id = R.id.searchLibraryTextView;
      AppCompatTextView searchLibraryTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchLibraryTextView == null) {
        break missingId;
      }

      id = R.id.searchLoginOptionsTextView;
      AppCompatTextView searchLoginOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoginOptionsTextView == null) {
        break missingId;
      }

      id = R.id.subLibraryLabel;
      AppCompatTextView subLibraryLabel = ViewBindings.findChildViewById(rootView, id);
      if (subLibraryLabel == null) {
        break missingId;
      }

      id = R.id.termsCheckBox;
      // termsCheckBox is typed as the project's CheckBoxItemView, so the layout must declare a
      // view of that class under this id for the assignment to succeed.
      CheckBoxItemView termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.userTypeLabel;
      AppCompatTextView userTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (userTypeLabel == null) {
        break missingId;
      }

      id = R.id.userTypeSpinner;
      Spinner userTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (userTypeSpinner == null) {
        break missingId;
      }

      // The id is userTypeTypeError while the field is userTypeTypeError; keep this id if the layout
      // is edited.
      id = R.id.userTypeTypeError;
      AppCompatTextView userTypeTypeError = ViewBindings.findChildViewById(rootView, id);
      if (userTypeTypeError == null) {
        break missingId;
      }

      // The root is cast to LinearLayout a second time for rootView; this and formContainer refer
      // to the same object.
      return new BasicLoginFormBinding((LinearLayout) rootView, authenticationLabel,
          authenticationSpinner, authenticationTypeError, checkboxError, idEditText, idError,
          idLabel, librarySpinner, loginButton, formContainer, loginOptionsError, loginOptionsSpinner,
          passwordEditText, passwordError, passwordLabel, passwordLayout, searchLibraryLabel,
          searchLibraryTextView, searchLoginOptionsTextView, subLibraryLabel, termsCheckBox, userTypeLabel,
          userTypeSpinner, userTypeTypeError);
    }
    // Reached only through a break, so id names the first missing view, and getResourceName turns
    // it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block, and a missing view
    // propagates to the caller unless it is caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
