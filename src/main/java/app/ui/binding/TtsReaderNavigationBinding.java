/*
 * Binds the text-to-speech reader navigation panel from layout_tts_reader_navigation, whose root
 * is a LinearLayoutCompat, to seventeen typed child fields. inflate builds the panel detached,
 * optionally attaches it and calls bind. bind makes sixteen child lookups in a fixed order and
 * takes the root by cast as rootContainer. Only when every lookup succeeds does it pass all views
 * to the private constructor. Otherwise it throws an exception naming the first id that was not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.velvitro.digcomp.R;

public final class TtsReaderNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final AppCompatTextView closeButton;

  @NonNull
  public final View handlerIndicator;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final ConstraintLayout languageSpinner;

  @NonNull
  public final LinearLayoutCompat linearSpeed;

  /**
   * This field holds the same object as rootView, set by cast in bind rather than by lookup.
   */
  @NonNull
  public final LinearLayoutCompat rootContainer;

  /**
   * The seek bar for the speech rate sits beside the text and icon fields for the same rate below.
   * Those are separate views, each looked up by its own id.
   */
  @NonNull
  public final AppCompatSeekBar progressRateSpeech;

  @NonNull
  public final AppCompatImageButton skipNext;

  @NonNull
  public final AppCompatImageButton skipPrev;

  @NonNull
  public final AppCompatTextView spinnerTextLanguage;

  @NonNull
  public final AppCompatTextView spinnerTitle;

  @NonNull
  public final AppCompatTextView textProgressRateSpeech;

  @NonNull
  public final AppCompatTextView textProgressRateSpeechCaption;

  @NonNull
  public final AppCompatImageView textSpeechRateIconEnd;

  @NonNull
  public final AppCompatImageView textSpeechRateIconStart;

  @NonNull
  public final AppCompatImageButton togglePlay;

  /**
   * Parameters are positional, and several share a type: five AppCompatTextView, three
   * AppCompatImageButton, three AppCompatImageView, two ConstraintLayout and three
   * LinearLayoutCompat. Reordering any same-typed argument in bind compiles and silently swaps
   * fields.
   */
  private TtsReaderNavigationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout clMain, @NonNull AppCompatTextView closeButton,
      @NonNull View handlerIndicator, @NonNull AppCompatImageView ivExpand,
      @NonNull ConstraintLayout languageSpinner, @NonNull LinearLayoutCompat linearSpeed,
      @NonNull LinearLayoutCompat rootContainer, @NonNull AppCompatSeekBar progressRateSpeech,
      @NonNull AppCompatImageButton skipNext, @NonNull AppCompatImageButton skipPrev,
      @NonNull AppCompatTextView spinnerTextLanguage, @NonNull AppCompatTextView spinnerTitle,
      @NonNull AppCompatTextView textProgressRateSpeech,
      @NonNull AppCompatTextView textProgressRateSpeechCaption,
      @NonNull AppCompatImageView textSpeechRateIconEnd,
      @NonNull AppCompatImageView textSpeechRateIconStart,
      @NonNull AppCompatImageButton togglePlay) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.closeButton = closeButton;
    this.handlerIndicator = handlerIndicator;
    this.ivExpand = ivExpand;
    this.languageSpinner = languageSpinner;
    this.linearSpeed = linearSpeed;
    this.rootContainer = rootContainer;
    this.progressRateSpeech = progressRateSpeech;
    this.skipNext = skipNext;
    this.skipPrev = skipPrev;
    this.spinnerTextLanguage = spinnerTextLanguage;
    this.spinnerTitle = spinnerTitle;
    this.textProgressRateSpeech = textProgressRateSpeech;
    this.textProgressRateSpeechCaption = textProgressRateSpeechCaption;
    this.textSpeechRateIconEnd = textSpeechRateIconEnd;
    this.textSpeechRateIconStart = textSpeechRateIconStart;
    this.togglePlay = togglePlay;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsReaderNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the panel's own root instead of the parent. bind relies on that
    // root to cast it to LinearLayoutCompat.
    View root = inflater.inflate(R.layout.layout_tts_reader_navigation, parent, false);
    if (attachToParent) {
      // This call requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsReaderNavigationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.clMain;
      // Each lookup's class comes from its assignment. A view with a matching id but another class
      // throws ClassCastException instead of being reported as missing.
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // closeButton is bound as an AppCompatTextView, so the view under this id must be that class
      // or a subclass.
      AppCompatTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.handler_indicator;
      View handlerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (handlerIndicator == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.languageSpinner;
      ConstraintLayout languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.linearSpeed;
      LinearLayoutCompat linearSpeed = ViewBindings.findChildViewById(rootView, id);
      if (linearSpeed == null) {
        break missingId;
      }

      // The cast runs after six lookups have already succeeded. A root of another class fails with
      // ClassCastException at this point.
      LinearLayoutCompat rootContainer = (LinearLayoutCompat) rootView;

      id = R.id.progress_rate_speech;
      AppCompatSeekBar progressRateSpeech = ViewBindings.findChildViewById(rootView, id);
      if (progressRateSpeech == null) {
        break missingId;
      }

      id = R.id.skip_next;
      // The three image buttons skip_next, skip_prev and toggle_play share one type, so their
      // order in the constructor call must match the parameter order.
      AppCompatImageButton skipNext = ViewBindings.findChildViewById(rootView, id);
      if (skipNext == null) {
        break missingId;
      }

      id = R.id.skip_prev;
      AppCompatImageButton skipPrev = ViewBindings.findChildViewById(rootView, id);
      if (skipPrev == null) {
        break missingId;
      }

      id = R.id.spinner_text_language;
      AppCompatTextView spinnerTextLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTextLanguage == null) {
        break missingId;
      }

      id = R.id.spinner_title;
      AppCompatTextView spinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitle == null) {
        break missingId;
      }

      id = R.id.text_progress_rate_speech;
      AppCompatTextView textProgressRateSpeech = ViewBindings.findChildViewById(rootView, id);
      if (textProgressRateSpeech == null) {
        break missingId;
      }

      id = R.id.text_progress_rate_speech_caption;
      // The lookup result is bound to its own field, separate from text_progress_rate_speech
      // above, and each is reported under its own id if missing.
      AppCompatTextView textProgressRateSpeechCaption = ViewBindings.findChildViewById(rootView, id);
      if (textProgressRateSpeechCaption == null) {
        break missingId;
      }

      id = R.id.text_speech_rate_icon_end;
      AppCompatImageView textSpeechRateIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (textSpeechRateIconEnd == null) {
        break missingId;
      }

      id = R.id.text_speech_rate_icon_start;
      AppCompatImageView textSpeechRateIconStart = ViewBindings.findChildViewById(rootView, id);
      if (textSpeechRateIconStart == null) {
        break missingId;
      }

      id = R.id.toggle_play;
      AppCompatImageButton togglePlay = ViewBindings.findChildViewById(rootView, id);
      if (togglePlay == null) {
        break missingId;
      }

      // rootContainer is passed between linearSpeed and progressRateSpeech to match the
      // constructor's parameter order, not the order of the lookups.
      return new TtsReaderNavigationBinding((LinearLayoutCompat) rootView, clMain, closeButton,
          handlerIndicator, ivExpand, languageSpinner, linearSpeed, rootContainer,
          progressRateSpeech, skipNext, skipPrev, spinnerTextLanguage, spinnerTitle,
          textProgressRateSpeech, textProgressRateSpeechCaption, textSpeechRateIconEnd,
          textSpeechRateIconStart, togglePlay);
    }
    // id holds the first failing lookup. For example, if toggle_play is the only missing view, all
    // fifteen earlier lookups succeed and the message names toggle_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
