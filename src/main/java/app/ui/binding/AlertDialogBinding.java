/*
 * Binds an alert dialog layout with a title, challenge title and description, progress and day
 * texts, a close icon and a ButtonView. Only bind is offered, so the caller inflates the layout
 * and passes its top view. bind resolves the nine children in a fixed order. It casts the top view
 * to ConstraintLayout only after all of them are found, and throws naming the first absent id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.ButtonView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView alertTitle;

  @NonNull
  public final ButtonView buttonContent;

  @NonNull
  public final AppCompatTextView challengeDescription;

  @NonNull
  public final AppCompatTextView challengeTitle;

  @NonNull
  public final AppCompatImageView closeDialog;

  @NonNull
  public final AppCompatTextView progressContent;

  @NonNull
  public final AppCompatTextView progressDay;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textDay;

  private AlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView alertTitle, @NonNull ButtonView buttonContent,
      @NonNull AppCompatTextView challengeDescription, @NonNull AppCompatTextView challengeTitle,
      @NonNull AppCompatImageView closeDialog, @NonNull AppCompatTextView progressContent,
      @NonNull AppCompatTextView progressDay, @NonNull AppCompatTextView textContent,
      @NonNull AppCompatTextView textDay) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.buttonContent = buttonContent;
    this.challengeDescription = challengeDescription;
    this.challengeTitle = challengeTitle;
    this.closeDialog = closeDialog;
    this.progressContent = progressContent;
    this.progressDay = progressDay;
    this.textContent = textContent;
    this.textDay = textDay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the dialog layout's top view. Lookups search only its descendants, so passing
   * a child view makes ids above it count as missing.
   */
  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.alertTitle;
      // A view with this id that is not an AppCompatTextView makes the assignment throw
      // ClassCastException, not the missing-view exception.
      AppCompatTextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.buttonContent;
      // buttonContent must resolve to the custom ButtonView class; any other widget under this id
      // fails the implicit cast.
      ButtonView buttonContent = ViewBindings.findChildViewById(rootView, id);
      if (buttonContent == null) {
        break missingId;
      }

      id = R.id.challengeDescription;
      AppCompatTextView challengeDescription = ViewBindings.findChildViewById(rootView, id);
      if (challengeDescription == null) {
        break missingId;
      }

      id = R.id.challengeTitle;
      AppCompatTextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = R.id.closeDialog;
      AppCompatImageView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.progressContent;
      AppCompatTextView progressContent = ViewBindings.findChildViewById(rootView, id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.progressDay;
      AppCompatTextView progressDay = ViewBindings.findChildViewById(rootView, id);
      if (progressDay == null) {
        break missingId;
      }

      id = R.id.textContent;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textDay;
      AppCompatTextView textDay = ViewBindings.findChildViewById(rootView, id);
      if (textDay == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here. A top view of the wrong type therefore shows
      // up as ClassCastException only after all nine ids have been found, while a missing child is
      // reported first.
      return new AlertDialogBinding((ConstraintLayout) rootView, alertTitle, buttonContent,
          challengeDescription, challengeTitle, closeDialog, progressContent, progressDay,
          textContent, textDay);
    }
    // For example, if alertTitle through closeDialog are found but progressContent is absent, id
    // still holds R.id.progressContent. That name goes into the message, and progressDay,
    // textContent and textDay are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
