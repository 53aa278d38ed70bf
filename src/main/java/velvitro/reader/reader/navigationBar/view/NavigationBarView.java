/*
 * Bottom reading bar that inflates its layout through a binding, sends four button clicks and a
 * brightness seek bar to a ReaderPresenterImpl, and tells an optional NavigationListener when each
 * action is done. Call setNavigationBarPresenter before any click or setIsMediaPlaying, because it
 * stores the presenter and creates the NavigationPopup that the list toggle and the media state
 * use. The mediaPlaying and mediaPaused flags decide whether the TTS button asks for pause or
 * play. autoShow, set by showAutoPlay, makes the list toggle apply theme settings instead of
 * opening the popup.
 */
package velvitro.reader.reader.navigationBar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import app.ui.binding.ReaderNavigationBarBinding;

import es.velvitro.digcomp.R;

import app.volume.NavigationPopup;

import reader.presenter.ReaderPresenterImpl;

import theme.ReadingTheme;

public class NavigationBarView extends FrameLayout {

  private ReaderNavigationBarBinding binding;

  /**
   * mediaPlaying and mediaPaused are never both true. If either one is true, the TTS button asks
   * for a pause and the play/pause button passes true to setAutoScroll.
   */
  private boolean mediaPlaying, mediaPaused, autoShow;

  ReaderPresenterImpl presenter;

  private NavigationListener listener;

  private ReadingTheme readerTheme;

  NavigationPopup popup;

  public interface NavigationListener {
    void onActionDone();

    void onPlayRequested();

    void onPauseRequested();
  }

  public NavigationBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    binding = ReaderNavigationBarBinding.inflate(LayoutInflater.from(context));
    addView(binding.getRoot());
    binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      // Keeps the latest value from every progress change, including programmatic ones from
      // setNavigationProgress, because onStopTrackingTouch is not given the progress.
      int lastProgress;

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        lastProgress = progress;
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Brightness is sent once per drag, when the finger lifts, as progress divided by 100: a
        // bar left at 75 sends 0.75.
        presenter.setBrightness(lastProgress / 100.0);
      }
    });

    // Handlers are matched by the code, not by view id: fontSize runs the play/pause handler,
    // mediaOverlay the list toggle, and searchWord the TTS handler.
    binding.loadContent.setOnClickListener(v -> onOptionsClick(v));
    binding.fontSize.setOnClickListener(v -> onPlayPauseClick(v));
    binding.mediaOverlay.setOnClickListener(v -> onListClick(v));
    binding.searchWord.setOnClickListener(v -> onTtsClick(v));
  }

  private void applyTheme(ReadingTheme theme) {
    binding.getRoot().setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
  }

  private void setFloatingVisible(boolean visible) {
    binding.mediaOverlay.setVisibility(visible ? VISIBLE : GONE);
  }

  /**
   * Needs the popup that setNavigationBarPresenter creates. Both state flags are cleared whatever
   * isPlaying is, so the next TTS click takes the play-or-reload branch.
   */
  public void setIsMediaPlaying(boolean isPlaying) {
    popup.setIconActive(isPlaying);
    mediaPaused = false;
    mediaPlaying = false;
  }

  private void onOptionsClick(View v) {
    resetSelection();
    if (listener != null) listener.onActionDone();
  }

  private void onPlayPauseClick(View v) {
    presenter.setAutoScroll(mediaPaused || mediaPlaying);
    if (listener != null) listener.onActionDone();
  }

  public void dismissPopup() {
    // The popup stays null until setNavigationBarPresenter runs, so the null check lets this be
    // called earlier.
    PopupWindow popup = this.popup;
    if (popup != null && popup.isShowing()) {
      this.popup.dismiss();
    }
  }

  private void onListClick(View v) {
    toggleList();
    if (listener != null) listener.onActionDone();
  }

  /**
   * While media is playing or paused, the click asks the listener to pause. Otherwise it asks to
   * play only when highlighting is enabled and a listener exists, and in all other cases it
   * unchecks the toggles and reloads content. onActionDone follows in every case.
   */
  private void onTtsClick(View v) {
    if (mediaPaused || mediaPlaying) {
      if (listener != null) listener.onPauseRequested();
    } else {
      if (presenter.isHighlightEnabled()) {
        if (listener != null) listener.onPlayRequested();
        else resetPresenter();
      } else resetPresenter();
    }
    if (listener != null) listener.onActionDone();
  }

  public void setListenerDialogs(NavigationListener listener) {
    this.listener = listener;
  }

  private void showFloatingButton() {
    binding.mediaOverlay.setVisibility(VISIBLE);
  }

  private void createPopup() {
    popup = new NavigationPopup(getContext(), presenter);
  }

  private void resetSelection() {
    uncheckButtons();
    presenter.closeSession();
  }

  private void showPopup() {
    // Call only after layout, since getWidth is 0 before it. Popup width is root width minus
    // floating_margin_width, so a 1080 px root with a 64 px margin gives 1016 px. The popup sits
    // at bottom centre, raised by floating_margin_bottom.
    final int marginBottom = (int) binding.getRoot().getContext().getResources().getDimension(R.dimen.floating_margin_bottom);
    final int screenWidth = binding.getRoot().getWidth();
    popup.setWidth(screenWidth - (int) binding.getRoot().getContext().getResources().getDimension(R.dimen.floating_margin_width));
    popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, marginBottom);
  }

  private void resetPresenter() {
    uncheckButtons();
    presenter.reloadContent();
  }

  private void toggleList() {
    // A second click on an open popup closes it. In autoShow mode no popup opens, and the stored
    // theme's reader theme, or null if no theme was set, goes to applySettings.
    if (popup.isShowing()) {
      popup.dismiss();
    } else {
      uncheckButtons();
      if (autoShow) {
        presenter.applySettings(readerTheme != null ? readerTheme.getReaderTheme() : null);
      } else {
        presenter.openNextChapter();
        showPopup();
      }
    }
  }

  public void uncheckButtons() {
    binding.fontSize.setChecked(false);
    binding.searchWord.setChecked(false);
  }

  public void setPlayingState() {
    mediaPlaying = true;
    mediaPaused = false;
  }

  public void setPausedState() {
    mediaPaused = true;
    mediaPlaying = false;
  }

  public void setReaderTheme(ReadingTheme theme) {
    this.readerTheme = theme;
    // The theme is kept for toggleList. Each colour string goes through Color.parseColor, which
    // throws IllegalArgumentException for a value it cannot parse.
    binding.barContainer.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
    binding.loadContent.setColorFilter(Color.parseColor(theme.getIconColor()), PorterDuff.Mode.SRC_IN);
    binding.fontSize.setColorFilter(Color.parseColor(theme.getIconColor()), PorterDuff.Mode.SRC_IN);
    binding.mediaOverlay.setColorFilter(Color.parseColor(theme.getIconColor()), PorterDuff.Mode.SRC_IN);
    binding.searchWord.setColorFilter(Color.parseColor(theme.getIconColor()), PorterDuff.Mode.SRC_IN);

    binding.seekbar.getProgressDrawable().setColorFilter(
      Color.parseColor(theme.getProgressColor()), PorterDuff.Mode.SRC_IN);
    binding.seekbar.getThumb().setColorFilter(
    Color.parseColor(theme.getProgressColor()), PorterDuff.Mode.SRC_IN);
    // The seek bar may have no background drawable, so only an existing one gets tinted.
    if (binding.seekbar.getBackground() != null) {
      binding.seekbar.getBackground().setColorFilter(
        Color.parseColor(theme.getReaderTheme().getProgressBackground(getContext())), PorterDuff.Mode.SRC_IN);
    }
  }


  public void setNavigationBarPresenter(ReaderPresenterImpl presenter) {
    this.presenter = presenter;
    createPopup();
  }

  public void showAutoPlay() {
    // post puts the visibility change on the UI thread's queue, but the flags change at once on
    // the calling thread.
    binding.mediaOverlay.post(() -> showFloatingButton());
    autoShow = true;
    mediaPaused = false;
  }

  public void setNavigationProgress(double progress) {
    // The cast drops the fraction, so 42.9 shows as 42.
    binding.seekbar.setProgress((int) progress);
  }

  public void setThemeNavigation(ReadingTheme theme) {
    binding.getRoot().post(() -> applyTheme(theme));
  }

  public void setFloatingVisibleAsync(boolean visible) {
    binding.mediaOverlay.post(() -> setFloatingVisible(visible));
  }
}
