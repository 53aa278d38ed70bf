/*
 * Holds typed references to the views of the fragment_guest_login layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind. bind checks basicLoginForm, imageView,
 * login_layout and toolbar in that order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import es.velvitro.digcomp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout basicLoginForm;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final Toolbar toolbar;

  private GuestLoginBinding(@NonNull LinearLayout root, @NonNull FrameLayout basicLoginForm,
      @NonNull AppCompatImageView imageView, @NonNull LinearLayout loginLayout,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.basicLoginForm = basicLoginForm;
    this.imageView = imageView;
    this.loginLayout = loginLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuestLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with no parent, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached and attached afterwards with addView. attachToParent
    // set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_guest_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestLoginBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A break leaves it on the missing view so the error below
    // can name it.
    missingId: {
      id = R.id.basicLoginForm;
      FrameLayout basicLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (basicLoginForm == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is reported only after
      // every child was found.
      return new GuestLoginBinding((LinearLayout) rootView, basicLoginForm, imageView, loginLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
