/*
 * Binds six image views of the widget_floating_menu_selected_text layout under a LinearLayout
 * root. The one-argument inflate builds the view with no parent, and both inflate forms end in
 * bind. bind looks up each child in a fixed order and throws, naming the first ID that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class FloatingMenuSelectedTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView addNote;

  public final AppCompatImageView editNote;

  public final AppCompatImageView removeHighlight;

  public final AppCompatImageView selectedColorBlue;

  public final AppCompatImageView selectedColorGreen;

  public final AppCompatImageView selectedColorYellow;

  private FloatingMenuSelectedTextBinding(LinearLayout rootView, AppCompatImageView addNote,
      AppCompatImageView editNote, AppCompatImageView removeHighlight,
      AppCompatImageView selectedColorBlue, AppCompatImageView selectedColorGreen,
      AppCompatImageView selectedColorYellow) {
    this.rootView = rootView;
    this.addNote = addNote;
    this.editNote = editNote;
    this.removeHighlight = removeHighlight;
    this.selectedColorBlue = selectedColorBlue;
    this.selectedColorGreen = selectedColorGreen;
    this.selectedColorYellow = selectedColorYellow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to derive layout params from, so the root gets
   * none until it is added somewhere. The false flag keeps addView from being called on null.
   */
  public static FloatingMenuSelectedTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FloatingMenuSelectedTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached; the separate addView below keeps the returned root the menu view
    // itself rather than parent.
    View root = inflater.inflate(R.layout.widget_floating_menu_selected_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is add_note, edit_note, remove_highlight, then the three colour views. If only
   * selected_color_green were missing, the first four lookups succeed and the message names
   * selected_color_green.
   */
  public static FloatingMenuSelectedTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.add_note;
      AppCompatImageView addNote = ViewBindings.findChildViewById(rootView, id);
      if (addNote == null) {
        break missingId;
      }

      id = R.id.edit_note;
      AppCompatImageView editNote = ViewBindings.findChildViewById(rootView, id);
      if (editNote == null) {
        break missingId;
      }

      id = R.id.remove_highlight;
      AppCompatImageView removeHighlight = ViewBindings.findChildViewById(rootView, id);
      if (removeHighlight == null) {
        break missingId;
      }

      id = R.id.selected_color_blue;
      AppCompatImageView selectedColorBlue = ViewBindings.findChildViewById(rootView, id);
      if (selectedColorBlue == null) {
        break missingId;
      }

      id = R.id.selected_color_green;
      AppCompatImageView selectedColorGreen = ViewBindings.findChildViewById(rootView, id);
      if (selectedColorGreen == null) {
        break missingId;
      }

      id = R.id.selected_color_yellow;
      AppCompatImageView selectedColorYellow = ViewBindings.findChildViewById(rootView, id);
      if (selectedColorYellow == null) {
        break missingId;
      }

      // The root cast comes last, so a layout with every ID but a root that is not a LinearLayout
      // fails with ClassCastException, not the missing-view exception.
      return new FloatingMenuSelectedTextBinding((LinearLayout) rootView, addNote, editNote,
          removeHighlight, selectedColorBlue, selectedColorGreen, selectedColorYellow);
    }
    // id names the lookup that failed, since it is assigned before each find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
