/*
 * Gives typed access to the views of the fragment_promotional_code layout. bind requires only the
 * content child, which it wraps in a PromoCodeBinding. body, footerLogin and footerLoginLayout are
 * looked up but may be null. The root is stored as a plain View with no cast, so any root type is
 * accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class PromotionalCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the inflated tree has no child under R.id.body, so callers must check before use.
   */
  @Nullable
  public final ScrollView body;

  @NonNull
  public final PromoCodeBinding content;

  @Nullable
  public final AppCompatTextView footerLogin;

  @Nullable
  public final View footerLoginLayout;

  private PromotionalCodeBinding(@NonNull View rootView, @Nullable ScrollView body,
      @NonNull PromoCodeBinding content, @Nullable AppCompatTextView footerLogin,
      @Nullable View footerLoginLayout) {
    this.rootView = rootView;
    this.body = body;
    this.content = content;
    this.footerLogin = footerLogin;
    this.footerLoginLayout = footerLoginLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionalCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_promotional_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionalCodeBinding bind(@NonNull View rootView) {
    // Only the content view is required; the other children may be absent in some layouts.
    int id;
    missingId: {
      id = R.id.body;
      // No null check: a missing body is simply kept as null. id is reassigned before the next
      // required check, so it never leaks into the error message.
      ScrollView body = ViewBindings.findChildViewById(rootView, id);

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Any exception from PromoCodeBinding.bind propagates out unchanged.
      PromoCodeBinding binding_content = PromoCodeBinding.bind(content);

      id = R.id.footerLogin;
      AppCompatTextView footerLogin = ViewBindings.findChildViewById(rootView, id);

      id = R.id.footerLoginLayout;
      View footerLoginLayout = ViewBindings.findChildViewById(rootView, id);

      return new PromotionalCodeBinding(rootView, body, binding_content, footerLogin,
          footerLoginLayout);
    }
    // The only break in the block is the content check, so this message always names the content
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
