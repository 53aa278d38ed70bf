/*
 * Binds fragment_login. Its root is kept as a plain View, so bind accepts any root type without a
 * cast. The binding holds an included sub-layout wrapped in its own DefaultLoginBinding, a
 * required info icon and an optional separator. inflate creates and optionally attaches the
 * layout, then bind resolves the three children in that order and throws on the first required one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final DefaultLoginBinding defaultLogin;

  @NonNull
  public final AppCompatImageView iconInfo;

  @Nullable
  public final View viewSeparate;

  private LoginBinding(@NonNull View root, @NonNull DefaultLoginBinding defaultLogin,
      @NonNull AppCompatImageView iconInfo, @Nullable View viewSeparate) {
    this.root = root;
    this.defaultLogin = defaultLogin;
    this.iconInfo = iconInfo;
    this.viewSeparate = viewSeparate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so bind gets the layout's own root; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each required view sets id first, so a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.defaultLogin;
      View defaultLogin = ViewBindings.findChildViewById(rootView, id);
      if (defaultLogin == null) {
        break missingId;
      }
      // The nested bind runs before iconInfo is looked up. A failure inside the sub-layout
      // propagates from that call and is reported ahead of a missing icon.
      DefaultLoginBinding bindingDefaultLogin = DefaultLoginBinding.bind(defaultLogin);

      id = R.id.iconInfo;
      AppCompatImageView iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = R.id.viewSeparate;
      // Optional: no break, so a missing separator leaves the field null and the binding is still
      // returned.
      View viewSeparate = ViewBindings.findChildViewById(rootView, id);

      // No cast here, because the root field is typed as View.
      return new LoginBinding(rootView, bindingDefaultLogin, iconInfo, viewSeparate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
