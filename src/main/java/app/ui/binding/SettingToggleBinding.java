/*
 * Binds a settings row layout inside a ConstraintLayout root. It has two toggle entries, each with
 * a title, description and SwitchCompat, plus a separator and a Group. Only bind is offered,
 * taking a view already inflated. It resolves eight ids in order and either throws a
 * NullPointerException naming the first missing one or returns a binding whose fields all hold
 * found views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class SettingToggleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to the views it references.
   * Setting it can therefore override visibility set on those views one by one.
   */
  @NonNull
  public final Group bottomSetting;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView descriptionBottom;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titleBottom;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final SwitchCompat toggleBottom;

  private SettingToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group bottomSetting, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView descriptionBottom, @NonNull View separator,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView titleBottom,
      @NonNull SwitchCompat toggle, @NonNull SwitchCompat toggleBottom) {
    this.rootView = rootView;
    this.bottomSetting = bottomSetting;
    this.description = description;
    this.descriptionBottom = descriptionBottom;
    this.separator = separator;
    this.title = title;
    this.titleBottom = titleBottom;
    this.toggle = toggle;
    this.toggleBottom = toggleBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingToggleBinding bind(@NonNull View rootView) {
    // id holds whichever lookup is running. The labeled block ends either in a return or in a
    // break that leaves id on the lookup that failed.
    int id;
    missingId: {
      // The Group is looked up first, so a layout without bottom_setting fails here even when all
      // other views exist.
      id = R.id.bottom_setting;
      Group bottomSetting = ViewBindings.findChildViewById(rootView, id);
      if (bottomSetting == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_bottom;
      AppCompatTextView descriptionBottom = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBottom == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bottom;
      AppCompatTextView titleBottom = ViewBindings.findChildViewById(rootView, id);
      if (titleBottom == null) {
        break missingId;
      }

      // The two switches are found last. If toggle is missing, toggle_bottom is never searched and
      // the message names toggle.
      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.toggle_bottom;
      SwitchCompat toggleBottom = ViewBindings.findChildViewById(rootView, id);
      if (toggleBottom == null) {
        break missingId;
      }

      return new SettingToggleBinding((ConstraintLayout) rootView, bottomSetting, description,
          descriptionBottom, separator, title, titleBottom, toggle, toggleBottom);
    }
    // Runs only after a break. getResourceName yields package:type/name for id, so the message
    // names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
