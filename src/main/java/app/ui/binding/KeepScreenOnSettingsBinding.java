/*
 * Binds an already inflated settings block, rooted in a ConstraintLayout, that holds a switch, a
 * title, a description and a separator view. Callers pass the root to bind, which looks up the
 * four ids in order and throws naming the first one absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class KeepScreenOnSettingsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Filled from accept_screen_auto_switch; the field names here are shorter than their ids.
   */
  public final SwitchCompat autoSwitch;

  public final AppCompatTextView descriptionTitle;

  /**
   * Typed as a plain View, so any view class declared under keep_reader_display_on_separator
   * satisfies the lookup.
   */
  public final View separator;

  public final AppCompatTextView keepScreenOnTitle;

  private KeepScreenOnSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat autoSwitch, @NonNull AppCompatTextView descriptionTitle,
      @NonNull View separator, @NonNull AppCompatTextView keepScreenOnTitle) {
    this.rootView = rootView;
    this.autoSwitch = autoSwitch;
    this.descriptionTitle = descriptionTitle;
    this.separator = separator;
    this.keepScreenOnTitle = keepScreenOnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepScreenOnSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first missing view's id.
    int id;
    // If the switch is present but description_screen_auto_title is not, id holds that id at the
    // break, and the separator and title are never looked up.
    missingId: {
      id = R.id.accept_screen_auto_switch;
      SwitchCompat autoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSwitch == null) {
        break missingId;
      }

      id = R.id.description_screen_auto_title;
      AppCompatTextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.keep_reader_display_on_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.keep_screen_on_title;
      AppCompatTextView keepScreenOnTitle = ViewBindings.findChildViewById(rootView, id);
      if (keepScreenOnTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all the
      // lookups have succeeded.
      return new KeepScreenOnSettingsBinding((ConstraintLayout) rootView, autoSwitch,
          descriptionTitle, separator, keepScreenOnTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
