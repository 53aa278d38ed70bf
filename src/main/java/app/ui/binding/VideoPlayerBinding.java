/*
 * Binds the video player screen by looking up thirteen ids, two of which are included layouts
 * wrapped in their own bindings, PlayerControlsBinding4 and PlayerControlsBinding3. Callers either
 * use one of the two inflate methods, which both end in bind, or call bind on a root they inflated
 * themselves. bind resolves the views one by one and either returns a complete binding or throws,
 * naming the first id it could not find. After that the binding only hands out those references
 * and the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import es.velvitro.digcomp.R;
import velvitro.reader.utils.widgets.DottedSeekBar;

/**
 * Binds video_player, the video player screen: the player view, the top bar with title and
 * chapter, the bottom bar with times, seek bar and secondary controls, the primary controls and
 * the accessible play toggle.
 */
public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView accessibilityControlsToggle;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final AppCompatTextView chapterLabel;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView currentTimeText;

  /**
   * This is a ConstraintLayout Group, so changing its visibility applies to every view it
   * references at once.
   */
  @NonNull
  public final Group playerControlsGroup;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final PlayerControlsBinding4 primaryControls;

  @NonNull
  public final DottedSeekBar progressSeekBar;

  @NonNull
  public final PlayerControlsBinding3 secondaryControls;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final AppCompatTextView totalTimeText;

  private VideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView accessibilityControlsToggle,
      @NonNull ConstraintLayout bottomBar,
      @NonNull AppCompatTextView chapterLabel,
      @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatTextView currentTimeText,
      @NonNull Group playerControlsGroup,
      @NonNull PlayerView playerView,
      @NonNull PlayerControlsBinding4 primaryControls,
      @NonNull DottedSeekBar progressSeekBar,
      @NonNull PlayerControlsBinding3 secondaryControls,
      @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout topBar,
      @NonNull AppCompatTextView totalTimeText) {
    this.rootView = rootView;
    this.accessibilityControlsToggle = accessibilityControlsToggle;
    this.bottomBar = bottomBar;
    this.chapterLabel = chapterLabel;
    this.closeButton = closeButton;
    this.currentTimeText = currentTimeText;
    this.playerControlsGroup = playerControlsGroup;
    this.playerView = playerView;
    this.primaryControls = primaryControls;
    this.progressSeekBar = progressSeekBar;
    this.secondaryControls = secondaryControls;
    this.titleText = titleText;
    this.topBar = topBar;
    this.totalTimeText = totalTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes do not become layout params until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is left to
    // the next lines, so the value handed to bind is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the ids, and id keeps the one in progress, so the error
    // after the block names the first missing view.
    missingId: {
      id = R.id.accessibility_controls_toggle;
      AppCompatImageView accessibilityControlsToggle = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityControlsToggle == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.chapter_label;
      AppCompatTextView chapterLabel = ViewBindings.findChildViewById(rootView, id);
      if (chapterLabel == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      AppCompatTextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.player_controls_group;
      Group playerControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsGroup == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.primary_controls;
      // The included layout is found as a plain View and handed to PlayerControlsBinding4.bind, so
      // the field holds that binding rather than the view itself.
      View primaryControls = ViewBindings.findChildViewById(rootView, id);
      if (primaryControls == null) {
        break missingId;
      }
      PlayerControlsBinding4 binding_primaryControls = PlayerControlsBinding4.bind(primaryControls);

      id = R.id.progress_seek_bar;
      DottedSeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.secondary_controls;
      View secondaryControls = ViewBindings.findChildViewById(rootView, id);
      if (secondaryControls == null) {
        break missingId;
      }
      // The secondary controls follow the same pattern: the included view is bound by
      // PlayerControlsBinding3 and only that binding is kept.
      PlayerControlsBinding3 binding_secondaryControls = PlayerControlsBinding3.bind(secondaryControls);

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.total_time_text;
      AppCompatTextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups succeeded; the cast requires bind to
      // be given the layout's root ConstraintLayout.
      return new VideoPlayerBinding((ConstraintLayout) rootView, accessibilityControlsToggle, bottomBar, chapterLabel, closeButton, currentTimeText, playerControlsGroup, playerView, binding_primaryControls, progressSeekBar, binding_secondaryControls, titleText, topBar, totalTimeText);
    }
    // This runs only after a break, when id still holds the missing view's id; getResourceName
    // turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
