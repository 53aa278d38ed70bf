/*
 * Binds the password recovery screen under a ConstraintLayout root: a loading overlay and a nested
 * form binding. inflate builds the layout and calls bind. bind finds the loading view and the
 * form's container view, then passes that container to RecoverPassFormBinding.bind, so the form's
 * children are reached through recoverPassForm.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecoverPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  /**
   * A nested binding whose own root is the recover_pass_view child.
   */
  @NonNull
  public final RecoverPassFormBinding recoverPassForm;

  private RecoverPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull NotTouchableLoadingView loadingView,
      @NonNull RecoverPassFormBinding recoverPassForm) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recoverPassForm = recoverPassForm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoverPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recover_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoverPasswordBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.loading_view;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recover_pass_view;
      View recoverPassView = ViewBindings.findChildViewById(rootView, id);
      if (recoverPassView == null) {
        break missingId;
      }
      // This runs only after recover_pass_view was found. If a child inside the form is missing,
      // this call throws with that child's name and the outer error path below is skipped.
      RecoverPassFormBinding binding_recoverPassForm = RecoverPassFormBinding.bind(recoverPassView);

      return new RecoverPasswordBinding((ConstraintLayout) rootView, loadingView,
          binding_recoverPassForm);
    }
    // This handles only the two lookups made directly here: loading_view and recover_pass_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
