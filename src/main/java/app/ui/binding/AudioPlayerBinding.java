/*
 * Holds typed references to the views of the audio player layout, so callers do not repeat id
 * lookups. inflate builds the view tree from fragment_audio_player and passes it to bind. bind
 * looks up each required child by id, wraps the two included sub-layouts in their own bindings and
 * constructs the instance. If a required view is absent, bind stops at the first missing one and
 * throws a NullPointerException naming its resource. Every field is set once in the private
 * constructor and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

import velvitro.reader.utils.widgets.DottedSeekBar;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public final class AudioPlayerBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView chapter;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView elapsedTime;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final NotTouchableLoadingView loadingView;

  /**
   * Same object as rootView: bind takes it from the cast root rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Binding of an included sub-layout, built by PlayerTimeControlsBinding.bind on the view found
   * under menu_options.
   */
  @NonNull
  public final PlayerTimeControlsBinding menuOptions;

  /**
   * Binding of the included player_buttons sub-layout, built by PlayerControlsBinding2.bind after
   * that view was found.
   */
  @NonNull
  public final PlayerControlsBinding2 playerButtons;

  @NonNull
  public final DottedSeekBar playerProgress;

  @NonNull
  public final AppCompatTextView timeLeftChapter;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView totalTime;

  /**
   * Private, so instances only come from bind, which has already checked that each argument is
   * non-null.
   */
  private AudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull CardView cardView,
      @NonNull AppCompatTextView chapter, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatTextView elapsedTime, @NonNull AppCompatImageView image,
      @NonNull NotTouchableLoadingView loadingView, @NonNull ConstraintLayout main,
      @NonNull PlayerTimeControlsBinding menuOptions,
      @NonNull PlayerControlsBinding2 playerButtons, @NonNull DottedSeekBar playerProgress,
      @NonNull AppCompatTextView timeLeftChapter, @NonNull AppCompatTextView title,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView totalTime) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cardView = cardView;
    this.chapter = chapter;
    this.closeButton = closeButton;
    this.elapsedTime = elapsedTime;
    this.image = image;
    this.loadingView = loadingView;
    this.main = main;
    this.menuOptions = menuOptions;
    this.playerButtons = playerButtons;
    this.playerProgress = playerProgress;
    this.timeLeftChapter = timeLeftChapter;
    this.title = title;
    this.toolbar = toolbar;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the error message names the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, and reaching the
    // return means all views were found. Lookups run in a fixed order, so only the first missing
    // id is reported.
    missingId: {
      id = R.id.back_button;
      // findChildViewById returns null when no view with this id exists under rootView, and that
      // null triggers the break.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chapter;
      AppCompatTextView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.elapsed_time;
      AppCompatTextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loadingView;
      NotTouchableLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // No lookup here, because the root itself serves as main. id is not updated, and a root that
      // is not a ConstraintLayout causes a ClassCastException rather than the missing-id path.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.menu_options;
      View menuOptions = ViewBindings.findChildViewById(rootView, id);
      if (menuOptions == null) {
        break missingId;
      }
      // The nested binding is built only after the null check. Its own bind can still throw for
      // views missing inside the included layout.
      PlayerTimeControlsBinding binding_menuOptions = PlayerTimeControlsBinding.bind(menuOptions);

      id = R.id.player_buttons;
      View playerButtons = ViewBindings.findChildViewById(rootView, id);
      if (playerButtons == null) {
        break missingId;
      }
      PlayerControlsBinding2 binding_playerButtons = PlayerControlsBinding2.bind(playerButtons);

      id = R.id.player_progress;
      DottedSeekBar playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.time_left_chapter;
      AppCompatTextView timeLeftChapter = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftChapter == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_time;
      AppCompatTextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      return new AudioPlayerBinding((ConstraintLayout) rootView, backButton, cardView, chapter,
          closeButton, elapsedTime, image, loadingView, main, binding_menuOptions,
          binding_playerButtons, playerProgress, timeLeftChapter, title, toolbar, totalTime);
    }
    // Resolves the numeric id to its resource name of the form package:id/entry, for example
    // ending in id/total_time when that view was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params and attaching
    // is done separately with addView. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required view.
    return bind(root);
  }
}
