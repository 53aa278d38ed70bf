/*
 * Binds a sleep timer layout with a label and an image button, exposing the root both as rootView
 * and as clMain. There is no inflate method, so callers bind an already inflated view. bind casts
 * the root first, then requires sleep_timer_label and temp_button, throwing a NullPointerException
 * that names the first one absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class SleepTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final AppCompatTextView sleepTimerLabel;

  @NonNull
  public final AppCompatImageView tempButton;

  private SleepTimerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMain,
      @NonNull AppCompatTextView sleepTimerLabel, @NonNull AppCompatImageView tempButton) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.sleepTimerLabel = sleepTimerLabel;
    this.tempButton = tempButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as clMain. This cast throws ClassCastException before any child lookup
      // if the root is another type.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = R.id.sleep_timer_label;
      AppCompatTextView sleepTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerLabel == null) {
        break missingId;
      }

      id = R.id.temp_button;
      AppCompatImageView tempButton = ViewBindings.findChildViewById(rootView, id);
      if (tempButton == null) {
        break missingId;
      }

      // rootView is passed again for the rootView field, so that field and clMain refer to the
      // same object.
      return new SleepTimerBinding((ConstraintLayout) rootView, clMain, sleepTimerLabel,
          tempButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
