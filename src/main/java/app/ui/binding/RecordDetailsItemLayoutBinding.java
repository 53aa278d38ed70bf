/*
 * Binds the record_details_item_layout layout to its description and title text views. inflate
 * builds the tree and bind casts the root to ConstraintLayout, then looks up each text view by id
 * and throws a NullPointerException naming the first missing one. container and getRoot return the
 * same object.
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

public final class RecordDetailsItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView txtDescription;

  @NonNull
  public final AppCompatTextView txtTitle;

  private RecordDetailsItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView txtDescription,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.container = container;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordDetailsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_details_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordDetailsItemLayoutBinding bind(@NonNull View rootView) {
    // Cast first, so a root of another type fails before any child lookup.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // With only two lookups each check throws directly instead of breaking out of a labeled block;
    // the message format is the same.
    int id = R.id.txtDescription;
    AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
    if (txtDescription == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reuses id so the message for this lookup names txtTitle.
    id = R.id.txtTitle;
    AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
    if (txtTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed twice, once as rootView and once as container.
    return new RecordDetailsItemLayoutBinding((ConstraintLayout) rootView, container, txtDescription,
        txtTitle);
  }
}
