/*
 * Gives typed access to a background view, three image views, two text views and a nested
 * ConstraintLayout under a ConstraintLayout root. Only bind exists, so the caller inflates the
 * hierarchy and passes its root in. bind finds each child by ID in a fixed order and throws,
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class PlayerTimeControlsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View backgroundTime;

  public final AppCompatImageView bookmarkButton;

  public final AppCompatImageView chapterButton;

  /**
   * Filled with the root itself, not by an ID lookup.
   */
  public final ConstraintLayout container;

  public final AppCompatTextView sleepTimerLabel;

  public final AppCompatTextView speedText;

  public final AppCompatImageView tempButton;

  /**
   * A nested ConstraintLayout found by ID, distinct from container, which is the root.
   */
  public final ConstraintLayout timeConstraint;

  private PlayerTimeControlsBinding(ConstraintLayout rootView, View backgroundTime,
      AppCompatImageView bookmarkButton, AppCompatImageView chapterButton,
      ConstraintLayout container, AppCompatTextView sleepTimerLabel, AppCompatTextView speedText,
      AppCompatImageView tempButton, ConstraintLayout timeConstraint) {
    this.rootView = rootView;
    this.backgroundTime = backgroundTime;
    this.bookmarkButton = bookmarkButton;
    this.chapterButton = chapterButton;
    this.container = container;
    this.sleepTimerLabel = sleepTimerLabel;
    this.speedText = speedText;
    this.tempButton = tempButton;
    this.timeConstraint = timeConstraint;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Seven ID lookups plus one root cast; each null result breaks out with id still set to the ID
   * of that lookup.
   */
  public static PlayerTimeControlsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.background_time;
      View backgroundTime = ViewBindings.findChildViewById(rootView, id);
      if (backgroundTime == null) {
        break missingId;
      }

      id = R.id.bookmark_button;
      AppCompatImageView bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.chapter_button;
      AppCompatImageView chapterButton = ViewBindings.findChildViewById(rootView, id);
      if (chapterButton == null) {
        break missingId;
      }

      // The cast sits between lookups and throws ClassCastException at once if the root is not a
      // ConstraintLayout, before sleep_timer_label is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.sleep_timer_label;
      AppCompatTextView sleepTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerLabel == null) {
        break missingId;
      }

      id = R.id.speed_text;
      AppCompatTextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.temp_button;
      AppCompatImageView tempButton = ViewBindings.findChildViewById(rootView, id);
      if (tempButton == null) {
        break missingId;
      }

      id = R.id.time_constraint;
      ConstraintLayout timeConstraint = ViewBindings.findChildViewById(rootView, id);
      if (timeConstraint == null) {
        break missingId;
      }

      return new PlayerTimeControlsBinding((ConstraintLayout) rootView, backgroundTime,
          bookmarkButton, chapterButton, container, sleepTimerLabel, speedText, tempButton,
          timeConstraint);
    }
    // Example: if speed_text is absent, id holds R.id.speed_text here and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
