/*
 * Binds an existing view tree that holds five image buttons for forward, next, play/pause,
 * previous and rewind to typed final fields. Only bind is offered, with no inflate, so callers
 * must supply a view that is already inflated. bind looks up each button by id in a fixed order,
 * treats the root itself as the playerControls container, and throws a NullPointerException naming
 * the first id that is missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class PlayerControlsBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView forwardButton;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final AppCompatImageView playPauseButton;

  /**
   * Same object as rootView, taken from the root cast and not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout playerControls;

  @NonNull
  public final AppCompatImageView prevButton;

  @NonNull
  public final AppCompatImageView rewindButton;

  /**
   * Private; bind is the single constructor caller and passes only views it has already checked
   * for null.
   */
  private PlayerControlsBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView forwardButton, @NonNull AppCompatImageView nextButton,
      @NonNull AppCompatImageView playPauseButton, @NonNull ConstraintLayout playerControls,
      @NonNull AppCompatImageView prevButton, @NonNull AppCompatImageView rewindButton) {
    this.rootView = rootView;
    this.forwardButton = forwardButton;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.playerControls = playerControls;
    this.prevButton = prevButton;
    this.rewindButton = rewindButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding2 bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the message after a break names the absent view.
    int id;
    missingId: {
      id = R.id.forward_button;
      AppCompatImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      AppCompatImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      // The cast comes after three button lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only when those three buttons exist.
      ConstraintLayout playerControls = (ConstraintLayout) rootView;

      id = R.id.prev_button;
      AppCompatImageView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.rewind_button;
      AppCompatImageView rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      // Argument order follows the constructor's parameter order, not the lookup order.
      return new PlayerControlsBinding2((ConstraintLayout) rootView, forwardButton, nextButton,
          playPauseButton, playerControls, prevButton, rewindButton);
    }
    // Example: with rewind_button absent, every earlier lookup succeeds, id equals
    // R.id.rewind_button, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
