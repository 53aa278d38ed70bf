/*
 * Binds an already inflated player controls tree. There is no inflate method, so callers pass a
 * view created elsewhere to bind. bind resolves five required children in order, wraps the
 * timer_layout child in a TimerLayoutBinding, and throws with the first missing id's resource
 * name.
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

public final class PlayerControlsBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView bookmarkButton;

  @NonNull
  public final AppCompatImageView chapterButton;

  /**
   * Same view object as root, since bind passes rootView for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView speedText;

  @NonNull
  public final ConstraintLayout timerButton;

  /**
   * Nested binding produced by TimerLayoutBinding.bind over the timer_layout child.
   */
  @NonNull
  public final TimerLayoutBinding timerLayout;

  private PlayerControlsBinding3(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView bookmarkButton, @NonNull AppCompatImageView chapterButton,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView speedText,
      @NonNull ConstraintLayout timerButton, @NonNull TimerLayoutBinding timerLayout) {
    this.root = root;
    this.bookmarkButton = bookmarkButton;
    this.chapterButton = chapterButton;
    this.container = container;
    this.speedText = speedText;
    this.timerButton = timerButton;
    this.timerLayout = timerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlayerControlsBinding3 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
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

      // The root cast sits after the first two lookups, so when bookmark_button or chapter_button
      // is missing, the missing-id error wins over a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.speed_text;
      AppCompatTextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.timer_button;
      ConstraintLayout timerButton = ViewBindings.findChildViewById(rootView, id);
      if (timerButton == null) {
        break missingId;
      }

      id = R.id.timer_layout;
      // Fetched as a plain View because only the nested binding built from it is stored.
      View timerLayout = ViewBindings.findChildViewById(rootView, id);
      if (timerLayout == null) {
        break missingId;
      }
      // Only reached with a non-null timerLayout, since the null case breaks first.
      TimerLayoutBinding binding_timerLayout = TimerLayoutBinding.bind(timerLayout);

      return new PlayerControlsBinding3((ConstraintLayout) rootView, bookmarkButton, chapterButton,
          container, speedText, timerButton, binding_timerLayout);
    }
    // id is the last one assigned before the break; for example, with speed_text absent it holds
    // R.id.speed_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
