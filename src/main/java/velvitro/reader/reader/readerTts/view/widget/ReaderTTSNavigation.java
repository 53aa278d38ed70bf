/*
 * A custom ConstraintLayout that inflates the speech-playback controls and forwards user actions
 * to one NavigationEvents listener. The controls are play/pause, previous, next, close, a speed
 * SeekBar with step buttons and an optional language picker. The host wires it with
 * setNavigationEvents, then setLanguages when languages apply, and setStyleReader to theme every
 * part; until a listener is set, control-button clicks are ignored. speechRate is the shared
 * state: the SeekBar listener recomputes it from progress and the step buttons move the SeekBar,
 * so both paths report the same value through onSpeedChanged. The host drives the play button's
 * look with postShowPause and postResetPlayButton, which post to the view's message queue.
 */
package velvitro.reader.reader.readerTts.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Lazy;
import app.preferences.ViewExtensionsKt;
import app.reader.settings.ThemedListAdapter;
import app.reader.settings2.ReaderTheme;
import app.ui.binding.TtsReaderNavigationBinding;
import app.ui.popup.ItemListPopup;
import util.AppUtils;
import compat.ColorResolver;
import app.di.ServiceLocator;
import es.velvitro.digcomp.R;
import usecases.settings.IsFeatureFourEnabled;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReaderTTSNavigation extends ConstraintLayout {

    /**
     * Rate in multiples of normal speed; it starts at 1.0 and is rewritten only by the SeekBar
     * listener from the current progress.
     */
    private double speechRate = 1.0;
    private TtsReaderNavigationBinding binding;
    private ReaderTheme style;
    private ReaderTTSNavigation.NavigationEvents navigationEvents;
    /**
     * Holds the locales in the same order as the popup's labels, so an adapter position indexes
     * straight into this list; it is replaced on every setLanguages call.
     */
    ArrayList<Locale> locales;
    ItemListPopup languagePopup;
    /**
     * Null until setLanguages runs, which is why applySpinnerStyle checks it before theming.
     */
    ThemedListAdapter languageAdapter;
    /**
     * The flag is resolved lazily through the service locator. When enabled, it shows the close
     * button, gives both speed step buttons a bordered background and shrinks the spinner's bottom
     * margin from 24dp to 16dp.
     */
    private Lazy<IsFeatureFourEnabled> ttsFeature = ServiceLocator.inject(IsFeatureFourEnabled.class);
    /**
     * Shows at most one decimal plus an x suffix: a rate of 1.0 prints as 1x and 1.2 prints as
     * 1.2x.
     */
    final DecimalFormat speedFormat = new DecimalFormat("#.#x");

    public ReaderTTSNavigation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void applyBackgrounds() {
        binding.clMain.setBackground(style.getPopUpBackground(getContext()));
    }

    /**
     * Each icon is filtered with the same theme icon colour, which Color.parseColor must be able
     * to read or it throws.
     */
    private void applyTints() {
        if(ttsFeature.getValue().isFeatureFourEnabled()){
            binding.textSpeechRateIconStart.setBackground(style.getButtonBorderBackground(getContext()));
            binding.textSpeechRateIconEnd.setBackground(style.getButtonBorderBackground(getContext()));
        }
        binding.togglePlay.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(style.getIconTintText(getContext()))));
        binding.skipPrev.setColorFilter(Color.parseColor(style.getIconTintText(getContext())), PorterDuff.Mode.SRC_IN);
        binding.skipNext.setColorFilter(Color.parseColor(style.getIconTintText(getContext())), PorterDuff.Mode.SRC_IN);
        binding.textSpeechRateIconStart.setColorFilter(Color.parseColor(style.getIconTintText(getContext())), PorterDuff.Mode.SRC_IN);
        binding.togglePlay.setColorFilter(Color.parseColor(style.getIconTintText(getContext())), PorterDuff.Mode.SRC_IN);
        binding.textSpeechRateIconEnd.setColorFilter(Color.parseColor(style.getIconTintText(getContext())), PorterDuff.Mode.SRC_IN);
        binding.handlerIndicator.setBackground(style.getHandlerIndicatorDrawable(getContext()));
    }

    /**
     * The thumb and the filled track share the progress label colour so the played part reads as
     * one piece.
     */
    private void applySeekBarColors() {
        binding.progressRateSpeech.getThumb().setColorFilter(Color.parseColor(style.getProgressLabel(getContext())), PorterDuff.Mode.SRC_IN);
        binding.progressRateSpeech.getProgressDrawable().setColorFilter(Color.parseColor(style.getProgressLabel(getContext())), PorterDuff.Mode.SRC_IN);
        // Not every SeekBar has a separate background drawable, so the track background is tinted
        // only when one exists.
        if (binding.progressRateSpeech.getBackground() != null) {
            binding.progressRateSpeech.getBackground().setColorFilter(Color.parseColor(style.getProgressBackground(getContext())), PorterDuff.Mode.SRC_IN);
        }
    }

    private void applySpinnerStyle() {
        // The spinner only becomes visible in setLanguages, so a theme applied before that call
        // leaves the spinner untouched until setStyleReader runs again.
        if (binding.languageSpinner.getVisibility() == VISIBLE) {
            if (languageAdapter != null) {
                languageAdapter.setTheme(style);
                languageAdapter.notifyDataSetChanged();
            }
            if (languagePopup != null) {
                languagePopup.applyBackground(style);
            }
            binding.spinnerTextLanguage.setTextColor(Color.parseColor(style.getBody1Text(binding.spinnerTextLanguage.getContext())));
            binding.spinnerTitle.setTextColor(Color.parseColor(style.getCaption1Text(binding.spinnerTextLanguage.getContext())));
            binding.spinnerTextLanguage.setBackgroundDrawable(style.getSpinnerBackground(binding.spinnerTextLanguage.getContext()));
            binding.ivExpand.setColorFilter(Color.parseColor(style.getIconTintText(binding.ivExpand.getContext())), PorterDuff.Mode.SRC_IN);
        }
    }

    private void applyTextColors() {
        binding.textProgressRateSpeech.setTextColor(Color.parseColor(style.getCaption1Text(getContext())));
        binding.textProgressRateSpeechCaption.setTextColor(Color.parseColor(style.getCaption1Text(getContext())));
        binding.closeButton.setTextColor(Color.parseColor(style.getAppTextColor(getContext())));
    }

    /**
     * The popup is built once here so that setLanguages can attach a fresh adapter to it, which
     * requires init to have run first.
     */
    private void setupLanguagePopup() {
        languagePopup = new ItemListPopup(getContext());
        binding.spinnerTextLanguage.setOnClickListener(this::onLanguageButtonClicked);
    }

    private void init(Context context) {
        // Inflation attaches the layout to this view; every later step reads from binding, so it
        // must come first.
        binding = TtsReaderNavigationBinding.inflate(LayoutInflater.from(context), this, true);
        // Shows the starting 1.0 rate as 1x before the user touches the SeekBar.
        refreshSpeed();
        binding.progressRateSpeech.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // each progress step adds 0.1 to a base rate of 0.5
                speechRate = 0.5F + progress * 0.1F;
                // The label follows every progress change, while the listener is told only when
                // tracking stops.
                scheduleSpeedUpdate(speechRate);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One drag produces a single onSpeedChanged call with the final rate, however many
                // steps it passed through.
                if (navigationEvents != null)
                    navigationEvents.onSpeedChanged(speechRate);
            }
        });
        binding.togglePlay.post(this::showPlayIcon);
        updateLayoutWidth();
        updateCloseButton();
        setupLanguagePopup();
        // All six buttons share onControlClick, which tells them apart by view id.
        binding.skipNext.setOnClickListener(this::onControlClick);
        binding.skipPrev.setOnClickListener(this::onControlClick);
        binding.togglePlay.setOnClickListener(this::onControlClick);
        binding.closeButton.setOnClickListener(this::onControlClick);
        binding.textSpeechRateIconStart.setOnClickListener(this::onControlClick);
        binding.textSpeechRateIconEnd.setOnClickListener(this::onControlClick);

        // The screen reader is checked only once, at inflation, so the delegate is installed only
        // if one is active then.
        if (AppUtils.isScreenReaderEnabled(getContext())) {
            binding.togglePlay.setAccessibilityDelegate(new AccessibilityDelegate() {
                // resets the play button once the screen reader focus has left it
                private void resetIfFocusCleared(final AccessibilityEvent event) {
                    // Both conditions must hold: the event must be a focus-cleared event, and the
                    // button must not have regained focus during the delay.
                    if (!binding.togglePlay.isAccessibilityFocused()
                            && event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                        postResetPlayButton();
                    }
                }

                @Override
                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    // Each event for the play button schedules a check 100 ms later so focus can
                    // settle first, while the event itself still goes out through super unchanged.
                    binding.togglePlay.postDelayed(() -> resetIfFocusCleared(event), 100L);
                    super.sendAccessibilityEventUnchecked(host, event);
                }
            });
        }
    }

    /**
     * Focusable-in-touch-mode is needed for requestFocus to succeed while the device is in touch
     * mode.
     */
    private void focusLanguageButton() {
        binding.spinnerTextLanguage.setFocusableInTouchMode(true);
        binding.spinnerTextLanguage.requestFocus();
    }

    /**
     * The popup takes the button's width and opens at the button's top-left screen position; the
     * dismiss listener sends focus back to the button.
     */
    private void showLanguagePopup(View view, int x, int y) {
        languagePopup.setWidth(view.getWidth());
        languagePopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        languagePopup.setOnDismissListener(this::focusLanguageButton);
    }

    private void onLanguageButtonClicked(View view) {
        // The on-screen position is read at click time and captured, so the popup opens where the
        // button was when it was pressed.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        AppUtils.runAsync(() -> showLanguagePopup(view, x, y));
    }

    /**
     * Positions line up with locales because both lists were filled in the same loop. This path
     * calls navigationEvents without a null check, so the listener must be set before a language
     * is picked.
     */
    private void onLanguageSelected(int position) {
        navigationEvents.onLanguageChanged(locales.get(position));
        binding.spinnerTextLanguage.setText(locales.get(position).getDisplayCountry());
        // The content description puts the localized language label in front of the country name
        // so a screen reader announces both.
        binding.spinnerTextLanguage.setContentDescription(getContext().getString(R.string.REUSABLE_KEY_LANGUAGE) + " " + binding.spinnerTextLanguage.getText());
        languageAdapter.notifyDataSetChanged();
        languagePopup.dismiss();
    }

    private void showPlayIcon() {
        binding.togglePlay.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.i_play_48));
    }

    private void showPauseIcon() {
        binding.togglePlay.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.i_pause_48));
    }

    /**
     * Unlike showPlayIcon, this also restores the play content description, so a screen reader
     * stops announcing a pause state.
     */
    private void resetPlayButton() {
        binding.togglePlay.setContentDescription(getContext().getString(R.string.PLAYER_PLAY_BUTTON));
        binding.togglePlay.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.i_play_48));
    }

    private void showSpeed(double rate) {
        binding.textProgressRateSpeech.setText(speedFormat.format(rate));
    }

    /**
     * Called at init and on every configuration change.
     */
    private void updateLayoutWidth() {
        int orientation = getResources().getConfiguration().orientation;

        ViewGroup.LayoutParams params = binding.clMain.getLayoutParams();
        // In landscape or on a tablet the panel is capped at 414dp; in portrait on a phone it
        // spans the full parent width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || AppUtils.isReaderTablet()) {
            params.width = AppUtils.pxFromDp(414);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        binding.clMain.setLayoutParams(params);
    }

    private void refreshSpeed() {
        scheduleSpeedUpdate(speechRate);
    }

    private void updateCloseButton() {
        if (ttsFeature.getValue().isFeatureFourEnabled()) {
            binding.closeButton.setVisibility(View.VISIBLE);
            ViewExtensionsKt.underlineText(binding.closeButton, getContext().getString(R.string.ACCESSIBILITY_BUTTON_CLOSE));
        } else {
            binding.closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Deferred through the label's message queue so the text changes on the UI thread after the
     * current event.
     */
    private void scheduleSpeedUpdate(double speed) {
        binding.textProgressRateSpeech.post(() -> showSpeed(speed));
    }

    /**
     * Example: at progress 5 (1.0x), the end button calls setProgress(6), and onProgressChanged
     * sets speechRate to 1.1 before the listener is told. At either end of the range the SeekBar
     * clamps the value, and the current rate is reported again.
     */
    private void setChangeSpeedTTS(int progress) {
        binding.progressRateSpeech.setProgress(binding.progressRateSpeech.getProgress() + progress);
        if (navigationEvents != null) {
            navigationEvents.onSpeedChanged(speechRate);
        }
    }

    /**
     * Only the bottom margin depends on the flag: 16dp when it is on and 24dp when it is off, with
     * 24dp on both sides.
     */
    private void setMarginSpinner(boolean isRedesignFeatureFourEnabled) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.languageSpinner.getLayoutParams();
        if (isRedesignFeatureFourEnabled) {
            layoutParams.setMargins(AppUtils.pxFromDp(24),
                    0,
                    AppUtils.pxFromDp(24),
                    AppUtils.pxFromDp(16));
        } else {
            layoutParams.setMargins(AppUtils.pxFromDp(24),
                    0,
                    AppUtils.pxFromDp(24),
                    AppUtils.pxFromDp(24));
        }

        binding.languageSpinner.setLayoutParams(layoutParams);
    }

    /**
     * The list must hold at least one locale because the first entry becomes the shown label. Each
     * call builds a new adapter and rebinds its selection listener.
     */
    public void setLanguages(List<Locale> languages) {
        binding.languageSpinner.setVisibility(VISIBLE);
        setMarginSpinner(ttsFeature.getValue().isFeatureFourEnabled());
        languageAdapter = new ThemedListAdapter();

        ArrayList<String> languageList = new ArrayList<>();
        // The locales are gathered into a new list, so the popup positions keep matching even if
        // the caller later changes its own list.
        locales = new ArrayList<>();
        for (Locale locale : languages) {
            locales.add(locale);
            languageList.add(locale.getDisplayCountry());
        }
        binding.spinnerTextLanguage.setText(languageList.get(0));
        binding.spinnerTextLanguage.setContentDescription(getContext().getString(R.string.REUSABLE_KEY_LANGUAGE) + " " + binding.spinnerTextLanguage.getText());

        languageAdapter.setItems(languageList);
        languageAdapter.setListener(this::onLanguageSelected);
        languagePopup.setItemsAdapter(languageAdapter);
    }

    public void postShowPause() {
        binding.togglePlay.post(this::showPauseIcon);
    }

    public void postResetPlayButton() {
        binding.togglePlay.post(this::resetPlayButton);
    }

    /**
     * An unknown id does nothing. The speed buttons move the SeekBar by one step, which is 0.1x.
     */
    public void onControlClick(View view) {
        if (navigationEvents == null) return;
        int id = view.getId();
        if (id == R.id.skip_prev) {
            navigationEvents.onPrevious();
        } else if (id == R.id.toggle_play) {
            navigationEvents.onTogglePlay();
        } else if (id == R.id.skip_next) {
            navigationEvents.onNext();
        } else if (id == R.id.closeButton) {
            navigationEvents.onClose();
        } else if (id == R.id.text_speech_rate_icon_start) {
            setChangeSpeedTTS(-1);
        } else if (id == R.id.text_speech_rate_icon_end) {
            setChangeSpeedTTS(1);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the panel width for the new orientation.
        updateLayoutWidth();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Each time the view becomes visible, focus moves to the play button so it is the first
        // control reached.
        if (visibility == VISIBLE) {
            binding.togglePlay.setFocusableInTouchMode(true);
            binding.togglePlay.requestFocus();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setNavigationEvents(NavigationEvents navigationEvents) {
        this.navigationEvents = navigationEvents;
    }

    /**
     * The style is stored before the apply methods run because every one of them reads it.
     */
    public void setStyleReader(ReaderTheme readerStyle) {
        style = readerStyle;
        applySpinnerStyle();
        applyTints();
        applyTextColors();
        applyBackgrounds();
        applySeekBarColors();
    }

    /**
     * These are the callbacks the host implements. onSpeedChanged receives multiples of normal
     * speed, for example 1.5 at progress 10.
     */
    public interface NavigationEvents {
        void onTogglePlay();

        void onNext();

        void onPrevious();

        void onSpeedChanged(double rate);

        void onLanguageChanged(Locale locale);

        void onClose();
    }
}
