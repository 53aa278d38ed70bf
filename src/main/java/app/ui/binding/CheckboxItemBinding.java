/*
 * Gives typed access to a LinearLayout row holding a checkbox and a text view: inflate creates the
 * row, and bind resolves both children by id, checking check_box before text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

/**
 * A view binding implementation for the layout_checkbox_item_view.xml layout file.
 */
public final class CheckboxItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView text;

  private CheckboxItemBinding(@NonNull LinearLayout root, @NonNull AppCompatCheckBox checkBox,
      @NonNull AppCompatTextView text) {
    this.root = root;
    this.checkBox = checkBox;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static CheckboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only for layout params, and the row is added by addView when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_checkbox_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static CheckboxItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.check_box;
      // The returned type is taken from the variable, so a view with this id of another class
      // throws ClassCastException instead of yielding null.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups pass, so a missing child is reported
      // even when the root has another type.
      return new CheckboxItemBinding((LinearLayout) rootView, checkBox, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
