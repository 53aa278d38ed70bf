/*
 * Wraps the bottom_sheet_selected_timer layout: inflate builds the tree, and bind resolves nine
 * required children by id, in a fixed order, into final fields. These include two NumberPickers
 * with their layouts and labels. The first missing id stops bind with a NullPointerException
 * naming it. When all are present, the root is cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

public final class SelectedTimerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonView createGoalButton;

  /**
   * Typed as a plain View, so the view with id handlerIndicator may be of any view type.
   */
  @NonNull
  public final View handlerIndicator;

  @NonNull
  public final NumberPicker hourPicker;

  /**
   * Holds the view with id linearHour.
   */
  @NonNull
  public final LinearLayoutCompat hourLayout;

  /**
   * The field name matches its id, linearMinutes, while the constructor and bind call the same
   * view minutesLayout.
   */
  @NonNull
  public final LinearLayoutCompat linearMinutes;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final AppCompatTextView hourText;

  @NonNull
  public final AppCompatTextView minutesText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Private, so bind is the only way in; the minutesLayout argument is stored in linearMinutes, so
   * the argument order here must match the call in bind.
   */
  private SelectedTimerBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonView createGoalButton, @NonNull View handlerIndicator,
      @NonNull NumberPicker hourPicker, @NonNull LinearLayoutCompat hourLayout,
      @NonNull LinearLayoutCompat minutesLayout, @NonNull NumberPicker minutePicker,
      @NonNull AppCompatTextView hourText, @NonNull AppCompatTextView minutesText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.createGoalButton = createGoalButton;
    this.handlerIndicator = handlerIndicator;
    this.hourPicker = hourPicker;
    this.hourLayout = hourLayout;
    this.linearMinutes = minutesLayout;
    this.minutePicker = minutePicker;
    this.hourText = hourText;
    this.minutesText = minutesText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedTimerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_selected_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedTimerBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btnCreateGoal;
      ButtonView createGoalButton = ViewBindings.findChildViewById(rootView, id);
      if (createGoalButton == null) {
        break missingId;
      }

      id = R.id.handlerIndicator;
      View handlerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (handlerIndicator == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      // Each result is cast to the declared type on assignment, so a view with this id that is not
      // a NumberPicker throws ClassCastException instead of the missing-view error.
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.linearHour;
      LinearLayoutCompat hourLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourLayout == null) {
        break missingId;
      }

      id = R.id.linearMinutes;
      LinearLayoutCompat minutesLayout = ViewBindings.findChildViewById(rootView, id);
      if (minutesLayout == null) {
        break missingId;
      }

      id = R.id.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      // The label ids textHour, textMinutes and titleBottom map to hourText, minutesText and
      // titleText.
      id = R.id.textHour;
      AppCompatTextView hourText = ViewBindings.findChildViewById(rootView, id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.textMinutes;
      AppCompatTextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.titleBottom;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments are positional: hourPicker, hourLayout, minutesLayout and minutePicker must stay
      // in the constructor's order, since swapping two of the same type would still compile.
      return new SelectedTimerBottomSheetBinding((ConstraintLayout) rootView, createGoalButton,
          handlerIndicator, hourPicker, hourLayout, minutesLayout, minutePicker, hourText,
          minutesText, titleText);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
