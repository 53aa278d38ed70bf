/*
 * Text-to-speech panel that shows the text being spoken, highlights the current range, and sends
 * its navigation widget's events to a SpeechReader that it builds with itself as the view. The
 * LibraryView callbacks update text, highlight, loading state and language list. The isActive flag
 * gates next, previous and play toggles: hideLoading, showTitle and showRange turn it on, while
 * refresh, showEmpty and onPreviousPageRequested turn it off. show and hide switch the panel, the
 * window's keep-screen-on flag and playback, and hide already runs once during construction. Set
 * the container before refresh, showEmpty or onPreviousPageRequested, and set a theme before
 * showRange or showWithTheme's colouring.
 */
package velvitro.reader.reader.readerTts.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics3.AnalyticsTracker;

import app.userlists.BaseActivity;

import app.ui.binding.FragmentTtsReaderBinding;

import compat.ColorResolver;

import reader.view.ReaderContainer;

import ui.contract.LibraryView;
import ui.contract.ViewListener;

import es.velvitro.digcomp.R;

import kotlin.Lazy;

import java.util.List;
import java.util.Locale;

import app.di.ServiceLocator;

import app.model.basic.Measurement;

import velvitro.reader.reader.readerTts.view.widget.ReaderTTSNavigation;

import app.reader.settings2.ReaderTheme;

import tts.SpeechReader;

import usecases.settings.IsFeatureFourEnabled;

import util.AppUtils;

public class ReaderTTSItemView extends ConstraintLayout implements LibraryView, ReaderTTSNavigation.NavigationEvents {

  private FragmentTtsReaderBinding binding;
  private String languageName;

  private SpeechReader presenter;
  private ReaderContainer.ReaderTtsContainer playerControls;
  private TtsListener ttsListener;
  private ReaderTheme theme;
  /**
   * Starts true, so controls respond before any loading cycle.
   */
  private boolean isActive = true;

  /**
   * The lazy value is first read in hide, which initView calls. When the context is a
   * BaseActivity, the service locator must therefore supply IsFeatureFourEnabled by construction
   * time.
   */
  private Lazy<IsFeatureFourEnabled> settings = ServiceLocator.getLazy(IsFeatureFourEnabled.class);

  public interface TtsListener {
    void onHidden();
  }

  public ReaderTTSItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initView(Context context) {
    // Inflated with this view as parent and attached at once, so the binding's views are children
    // of this layout.
    binding = FragmentTtsReaderBinding.inflate(LayoutInflater.from(context), this, true);
    presenter = new SpeechReader(context, this);
    binding.ttsReaderNavigation.setNavigationEvents(this);
    binding.constraintTts.setOnClickListener(v -> onCloseClick(v));
    binding.ttsText.setMovementMethod(new ScrollingMovementMethod());
    // Width is set for the current orientation before first display. The following hide makes the
    // panel start invisible with playback paused.
    updateLayoutWidth();
    hide();
  }

  @Override
  public void onClose() {
    hide();
  }

  @Override
  public void onNext() {
    if (isActive) presenter.next();
  }

  @Override
  public void onPrevious() {
    if (isActive) presenter.previous();
  }

  @Override
  public void onSpeedChanged(double speed) {
    // Unlike next, previous and toggle, a speed change is passed on even while inactive.
    presenter.setRate(speed);
  }

  private void applyColors() {
    // Needs a non-null theme. Both values are colour strings that Color.parseColor must accept.
    binding.ttsText.setBackgroundColor(Color.parseColor(theme.getBkgHtml(getContext())));
    binding.ttsText.setTextColor(Color.parseColor(theme.getBody2Text(getContext())));
  }

  @Override
  public void onTogglePlay() {
    if (isActive) presenter.togglePlayback();
  }

  private void hideLoadingIndicator() {
    binding.loadingView.setVisibility(GONE);
  }

  private void displayLoading() {
    binding.loadingView.setVisibility(VISIBLE);
  }

  @Override
  public void hideLoading() {
    // Only the indicator change is posted to the UI thread. isActive turns true at once, before
    // the indicator disappears.
    binding.loadingView.post(() -> hideLoadingIndicator());
    isActive = true;
  }

  public void showLoading() {
    binding.loadingView.post(() -> displayLoading());
  }

  public void onPreviousPageRequested() {
    isActive = false;
    playerControls.onInterfaceHidden();
  }

  @Override
  public void showEmpty() {
    isActive = false;
    playerControls.onLayoutReady();
  }

  @Override
  public void refresh() {
    showLoading();
    isActive = false;
    playerControls.onEditorOpened();
  }

  @Override
  public void onLanguageChanged(Locale locale) {
    // Playback state is read before the language switch, and play resumes only if speech was
    // running. For example, Spanish in Spain is passed as the tag "es_ES" by Locale.toString.
    boolean wasPlaying = presenter.isSpeaking();
    presenter.setLanguageTag(locale.toString());
    if (wasPlaying) {
      presenter.play();
    }
  }

  private void onCloseClick(View view) {
    // A tap on the backdrop closes the panel only while the navigation widget is visible.
    if (binding.ttsReaderNavigation.getVisibility() == VISIBLE) hide();
  }

  private void showText(String text) {
    binding.ttsText.setText(text, TextView.BufferType.SPANNABLE);
  }

  private void releasePresenter() {
    presenter.pause();
  }

  public SpeechReader getPresenter() {
    return presenter;
  }

  private void applyShadow() {
    binding.container.setBackgroundColor(ColorResolver.getColor(getContext(), R.color.background_shadow));
  }

  private void updateLayoutWidth() {
    int orientation = getResources().getConfiguration().orientation;
    ViewGroup.LayoutParams params = binding.cardTts.getLayoutParams();
    // In landscape or on a tablet the card is fixed at 414 dp converted to pixels. In portrait on
    // a phone it fills the parent's width.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE || AppUtils.isReaderTablet()) {
      params.width = AppUtils.pxFromDp(414);
    } else {
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    binding.cardTts.setLayoutParams(params);
  }

  public void showWithTheme(ReaderTheme readerTheme) {
    // A null theme keeps the previous theme and colours, and the panel is still shown.
    if (readerTheme != null) {
      theme = readerTheme;
      applyColors();
    }
    show();
  }

  @Override
  public void setListener(ViewListener listener) {
    // The listener is not stored. Each call shows a dialog naming the language from setLocale, and
    // the buttons report back once, install through onLoaded and no through onError.
    new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.ALERT_TITLE_ATTENTION))
                                         .setMessage(getContext().getString(R.string.TTS_LANGUAGE_ALERT, languageName))
                                         .setPositiveButton(getContext().getString(R.string.REUSABLE_KEY_INSTALL),
                                           (dialog, which) -> onInstallConfirm(listener, dialog, which))
                                         .setNegativeButton(android.R.string.no,
                                           (dialog, which) -> onInstallCancel(listener, dialog, which))
                                         .show();
  }

  private static void onInstallConfirm(ViewListener listener, DialogInterface dialog, int which) {
    listener.onLoaded();
  }

  private static void onInstallCancel(ViewListener listener, DialogInterface dialog, int which) {
    listener.onError();
  }

  @Override
  public void showTitle(String text) {
    isActive = true;
    binding.ttsText.post(() -> showText(text));
  }

  @Override
  public void showMeasurement(Measurement measure) {
    showTitle(measure.getText());
  }

  @Override
  public void showRange(String text, int start, int end) {
    isActive = true;
    SpannableString string = new SpannableString(text);
    // Both spans cover characters from start up to end, not including end. For "Hello world" with
    // 6 and 11, "world" is highlighted. Out-of-range indices make setSpan throw. Unlike showTitle,
    // the text is set without posting, so this has to run on the UI thread.
    string.setSpan(new BackgroundColorSpan(Color.parseColor(theme.getUnderlineText(getContext()))), start, end,
      0);
    string.setSpan(new ForegroundColorSpan(Color.parseColor(theme.getTextUnderlineText(getContext()))), start,
      end, 0);
    binding.ttsText.setText(string);
  }

  @Override
  public void showPage(int count) {
    // The page count is ignored. Any call just switches the widget to show its pause state.
    binding.ttsReaderNavigation.postShowPause();
  }

  @Override
  public void showProgress(int progress, int total) {
    binding.ttsReaderNavigation.postResetPlayButton();
  }

  public void setReaderTheme(ReaderTheme readerTheme) {
    theme = readerTheme;
    binding.ttsReaderNavigation.setStyleReader(readerTheme);
  }

  @Override
  public void showCount(int count) {
    binding.ttsReaderNavigation.postResetPlayButton();
  }

  @Override
  public void showNoResults() {
    // Opens the system screen for installing speech data. If no activity handles it, the exception
    // is swallowed and nothing happens.
    try {
      Intent installIntent = new Intent();
      installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
      getContext().startActivity(installIntent);
    } catch (ActivityNotFoundException ignored) {
    }
  }

  public void hide() {
    if (getContext() instanceof BaseActivity) {
        // With the feature check on, hiding lets the screen sleep again. With it off, the
        // keep-screen-on flag is set even though the panel is hidden.
        if (settings.getValue().isFeatureFourEnabled()){
            ((BaseActivity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((BaseActivity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    binding.container.setBackgroundColor(ColorResolver.getColor(getContext(), R.color.transparent));
    presenter.pause();
    binding.constraintTts.setVisibility(GONE);
    releasePresenter();
    // The listener is still null during the hide in initView, so only later hides notify it.
    if (ttsListener != null) ttsListener.onHidden();
  }

  @Override
  public boolean isShown() {
    // Overrides View.isShown to report only the panel's own visibility, not whether this view and
    // its ancestors are visible.
    return binding.constraintTts.getVisibility() == VISIBLE;
  }

  public void show() {
    if (getContext() instanceof BaseActivity) {
      ((BaseActivity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // An analytics event is sent on every show, including repeated ones.
    ServiceLocator.get(AnalyticsTracker.class).trackEvent("EVENT_READER_OPEN_TTS");
    presenter.refreshView();
    binding.constraintTts.setVisibility(VISIBLE);
    // The stored theme is applied to the navigation widget again on each show.
    if (theme != null) setReaderTheme(theme);
    applyShadow();
  }

  @Override
  public void setAvailableLocale(List<Locale> languages) {
    binding.ttsReaderNavigation.post(() -> setLocales(languages));
  }

  @Override
  public void setLocale(Locale displayedLanguage) {
    // A null locale keeps the earlier name. getDisplayLanguage uses the device's default locale,
    // so Spanish appears as "Spanish" on an English device.
    if (displayedLanguage != null) languageName = displayedLanguage.getDisplayLanguage();
  }

  private void setLocales(List languages) {
    binding.ttsReaderNavigation.setLanguages(languages);
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    // The card width is recalculated for the new orientation before the superclass handles the
    // change.
    updateLayoutWidth();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The scene description is loaded again on every measure pass, before the superclass measures
    // the children.
    loadLayoutDescription(R.xml.scene_tts_reader);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setContainerTTSPlayerView(ReaderContainer.ReaderTtsContainer readerTtsContainer) {
    this.playerControls = readerTtsContainer;
  }

  public void setTTSListener(TtsListener ttsListener) {
    this.ttsListener = ttsListener;
  }
}
