/*
 * Gives typed access to the mini player layout: card, cover image, title and chapter text, elapsed
 * and total time, seek bar, open button, two guidelines, and two nested bindings for included
 * control layouts. inflate builds the tree and passes its root to bind. bind looks up each child
 * by id in a fixed order and binds the two included layouts through their own bind methods. It
 * then either builds the object or throws with the name of the first id it could not find. The
 * root is also exposed as container, so both fields refer to the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.DottedSeekBar;

public final class FragmentAudioMiniPlayerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CardView cardView;

  public final AppCompatTextView chapter;

  public final AppCompatTextView elapsedTime;

  public final Guideline guideline;

  public final Guideline guideline2;

  public final AppCompatImageView image;

  /**
   * Same object as rootView; bind takes it from the cast root rather than looking it up by id.
   */
  public final ConstraintLayout container;

  /**
   * Wraps the views of the included menu_options layout rather than a single view;
   * PlayerTimeControlsBinding.bind fills it.
   */
  public final PlayerTimeControlsBinding menuOptions;

  public final AppCompatImageView openButton;

  /**
   * Likewise wraps the included player_buttons layout, filled by PlayerControlsBinding.bind.
   */
  public final PlayerControlsBinding playerButtons;

  public final DottedSeekBar playerProgress;

  public final AppCompatTextView title;

  public final AppCompatTextView totalTime;

  private FragmentAudioMiniPlayerBinding(final ConstraintLayout rootView,
      final CardView cardView, final AppCompatTextView chapter,
      final AppCompatTextView elapsedTime, final Guideline guideline,
      final Guideline guideline2, final AppCompatImageView image,
      final ConstraintLayout container, final PlayerTimeControlsBinding menuOptions,
      final AppCompatImageView openButton, final PlayerControlsBinding playerButtons,
      final DottedSeekBar playerProgress, final AppCompatTextView title,
      final AppCompatTextView totalTime) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chapter = chapter;
    this.elapsedTime = elapsedTime;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.image = image;
    this.container = container;
    this.menuOptions = menuOptions;
    this.openButton = openButton;
    this.playerButtons = playerButtons;
    this.playerProgress = playerProgress;
    this.title = title;
    this.totalTime = totalTime;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes attachToRoot false and attaches by hand, so parent supplies layout parameters either
   * way. parent must be non-null when attachToParent is true.
   */
  public static FragmentAudioMiniPlayerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_audio_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAudioMiniPlayerBinding bind(final View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Checks run top to bottom. Each nested bind runs as soon as its include is found, so both run
    // before the later plain views (open button, progress, title, total time) are checked.
    missingId: {
      id = R.id.cardView;
      final CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chapter;
      final AppCompatTextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.elapsed_time;
      final AppCompatTextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.guideline;
      final Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      final Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.image;
      final AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This cast happens partway through, before the remaining lookups. A root of another type
      // throws ClassCastException here rather than the missing-view error.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.menu_options;
      final View menuOptions = ViewBindings.findChildViewById(rootView, id);
      if (menuOptions == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind leaves this method directly and never reaches
      // the missing-view message below.
      final PlayerTimeControlsBinding binding_menuOptions = PlayerTimeControlsBinding.bind(menuOptions);

      id = R.id.open_button;
      final AppCompatImageView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.player_buttons;
      final View playerButtons = ViewBindings.findChildViewById(rootView, id);
      if (playerButtons == null) {
        break missingId;
      }
      final PlayerControlsBinding binding_playerButtons = PlayerControlsBinding.bind(playerButtons);

      id = R.id.player_progress;
      final DottedSeekBar playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.title;
      final AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_time;
      final AppCompatTextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, such as the two Guidelines and five
      // AppCompatTextViews. Swapping two of them still compiles but wires the wrong views.
      return new FragmentAudioMiniPlayerBinding((ConstraintLayout) rootView, cardView, chapter, elapsedTime, guideline, guideline2, image, container, binding_menuOptions, openButton, binding_playerButtons, playerProgress, title, totalTime);
    }
    // Only a break reaches here, with id holding the value of the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
