/*
 * Binds a ConstraintLayout row from spinner_item_selectable holding a check image and a title
 * text. inflate inflates it unattached, optionally adds it to parent, and calls bind. bind looks
 * up check, then title, and throws with the name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class SelectableSpinnerItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView check;

  /**
   * Set to the root view itself, not found by ID.
   */
  public final ConstraintLayout container;

  public final AppCompatTextView title;

  private SelectableSpinnerItemBinding(ConstraintLayout rootView, AppCompatImageView check,
      ConstraintLayout container, AppCompatTextView title) {
    this.rootView = rootView;
    this.check = check;
    this.container = container;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SelectableSpinnerItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the returned root is the row itself; parent only supplies
    // layout params unless attachToParent is true.
    View root = inflater.inflate(R.layout.spinner_item_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectableSpinnerItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.check;
      AppCompatImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a wrong root type shows up as
      // ClassCastException only after check was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SelectableSpinnerItemBinding((ConstraintLayout) rootView, check, container, title);
    }
    // id is R.id.check or R.id.title, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
