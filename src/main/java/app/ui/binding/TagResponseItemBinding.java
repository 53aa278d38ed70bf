/*
 * Typed holder for a list item with a ConstraintLayout root and one required response text view;
 * inflate creates the item, and bind resolves tvResponse or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * A view binding implementation for the tag_responses_list_item.xml layout file.
 */
public final class TagResponseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root, since bind passes the cast root view for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView response;

  private TagResponseItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView response) {
    this.root = root;
    this.container = container;
    this.response = response;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static TagResponseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.tag_responses_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static TagResponseItemBinding bind(@NonNull View rootView) {
    // Cast first, so a root of another class fails with ClassCastException before the lookup.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id = R.id.tvResponse;
    AppCompatTextView response = ViewBindings.findChildViewById(rootView, id);
    // With only one required child there is no labeled block; the missing id is resolved to its
    // resource name and thrown at once.
    if (response == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TagResponseItemBinding((ConstraintLayout) rootView, container, response);
  }
}
