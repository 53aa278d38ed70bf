/*
 * Gives typed access to the sleep timer's label, background view and icon inside an already
 * inflated timer layout. bind looks each one up by id in declaration order, and the binding holds
 * those three views plus the root; nothing else is stored.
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

/**
 * Binds timer_layout, the sleep timer's icon, label and background inside the player's secondary
 * controls. Like the other included layouts it is only bound, never inflated on its own.
 */
public final class TimerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView sleepTimerLabel;

  @NonNull
  public final View timerBackground;

  @NonNull
  public final AppCompatImageView timerIcon;

  private TimerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView sleepTimerLabel, @NonNull View timerBackground,
      @NonNull AppCompatImageView timerIcon) {
    this.rootView = rootView;
    this.sleepTimerLabel = sleepTimerLabel;
    this.timerBackground = timerBackground;
    this.timerIcon = timerIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out at once with id still set to it, so a layout without timer_icon,
    // for example, fails after two successful lookups and the message names timer_icon.
    missingId: {
      id = R.id.sleep_timer_label;
      AppCompatTextView sleepTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerLabel == null) {
        break missingId;
      }

      id = R.id.timer_background;
      View timerBackground = ViewBindings.findChildViewById(rootView, id);
      if (timerBackground == null) {
        break missingId;
      }

      id = R.id.timer_icon;
      AppCompatImageView timerIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerIcon == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout requires bind to be given the layout's root, not one
      // of its children.
      return new TimerLayoutBinding((ConstraintLayout) rootView, sleepTimerLabel, timerBackground,
          timerIcon);
    }
    // The method throws rather than returning null, so callers never get a partly bound timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
