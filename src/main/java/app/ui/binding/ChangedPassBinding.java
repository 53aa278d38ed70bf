/*
 * Gives typed access to the views of the activity_changed_pass layout. Both inflate forms create
 * the tree and pass it to bind. bind looks up seven children by id in a fixed order and wraps the
 * changePasswordLayout child in its own ChangePasswordBinding. It throws on the first missing id.
 * The root is cast to NestedScrollView only at the end, after every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class ChangedPassBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ButtonView cancelButton;

  @NonNull
  public final ButtonView saveButton;

  /**
   * Nested binding built by ChangePasswordBinding.bind from the child under
   * R.id.changePasswordLayout, so that child's own views are reached through this field.
   */
  @NonNull
  public final ChangePasswordBinding changePasswordLayout;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  @NonNull
  public final AppCompatTextView securityText;

  @NonNull
  public final AppCompatTextView userNameText;

  @NonNull
  public final CircleUserPhoto userPhoto;

  private ChangedPassBinding(@NonNull NestedScrollView rootView, @NonNull ButtonView cancelButton,
      @NonNull ButtonView saveButton, @NonNull ChangePasswordBinding changePasswordLayout,
      @NonNull NotTouchableLoadingView loadingView, @NonNull AppCompatTextView securityText,
      @NonNull AppCompatTextView userNameText, @NonNull CircleUserPhoto userPhoto) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.changePasswordLayout = changePasswordLayout;
    this.loadingView = loadingView;
    this.securityText = securityText;
    this.userNameText = userNameText;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangedPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the XML root's layout parameters are not resolved against any
    // container, and the new view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangedPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called without attaching, so it returns the new root itself. Manual
    // attaching below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_changed_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangedPassBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ButtonView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ButtonView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.changePasswordLayout;
      View changePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLayout == null) {
        break missingId;
      }
      // Runs as soon as the lookup above succeeds, before the remaining ids are checked. Anything
      // ChangePasswordBinding.bind throws therefore propagates out of this method ahead of any
      // later missing-view error.
      ChangePasswordBinding binding_changePasswordLayout = ChangePasswordBinding.bind(changePasswordLayout);

      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.txtSecurity;
      AppCompatTextView securityText = ViewBindings.findChildViewById(rootView, id);
      if (securityText == null) {
        break missingId;
      }

      id = R.id.txtUserName;
      AppCompatTextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.user_photo;
      CircleUserPhoto userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a NestedScrollView throws ClassCastException
      // only once all seven children have been found.
      return new ChangedPassBinding((NestedScrollView) rootView, cancelButton, saveButton,
          binding_changePasswordLayout, loadingView, securityText, userNameText, userPhoto);
    }
    // id still holds the id whose lookup broke out of the block. For example, a tree lacking
    // user_photo produces a message ending in ":id/user_photo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
