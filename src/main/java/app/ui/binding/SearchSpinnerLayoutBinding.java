/*
 * Binds a search field layout whose ConstraintLayout root holds a TextInputLayout, an edit text, a
 * plain spinner and a searchable spinner. inflate builds it from
 * layout_textinputlayout_with_spinnner_search and passes it to bind, which finds the four views by
 * id in order and throws with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.CustomSearchableSpinner;

public final class SearchSpinnerLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextInputLayout autoSearchLayout;

  /**
   * Filled from text_input_edit_spinner and typed as AppCompatSpinner, separate from
   * searchSpinner, which is found under text_input_edit_spinner_search.
   */
  public final AppCompatSpinner editSpinner;

  /**
   * Typed as the project's CustomSearchableSpinner, so the layout must declare that class under
   * its id or the assignment in bind throws ClassCastException.
   */
  public final CustomSearchableSpinner searchSpinner;

  public final AppCompatEditText searchEditText;

  private SearchSpinnerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout autoSearchLayout, @NonNull AppCompatSpinner editSpinner,
      @NonNull CustomSearchableSpinner searchSpinner, @NonNull AppCompatEditText searchEditText) {
    this.rootView = rootView;
    this.autoSearchLayout = autoSearchLayout;
    this.editSpinner = editSpinner;
    this.searchSpinner = searchSpinner;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSpinnerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent rather than the new root, so
    // it inflates unattached, adds the view below, and always binds the root itself.
    View root = inflater.inflate(R.layout.layout_textinputlayout_with_spinnner_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSpinnerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first missing view's id.
    int id;
    // If text_input_edit_spinner exists but text_input_edit_spinner_search does not, id holds the
    // latter at the break and text_input_edit_text_search is never checked.
    missingId: {
      id = R.id.text_input_auto_search;
      TextInputLayout autoSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoSearchLayout == null) {
        break missingId;
      }

      id = R.id.text_input_edit_spinner;
      AppCompatSpinner editSpinner = ViewBindings.findChildViewById(rootView, id);
      if (editSpinner == null) {
        break missingId;
      }

      id = R.id.text_input_edit_spinner_search;
      CustomSearchableSpinner searchSpinner = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinner == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_search;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new SearchSpinnerLayoutBinding((ConstraintLayout) rootView, autoSearchLayout,
          editSpinner, searchSpinner, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
