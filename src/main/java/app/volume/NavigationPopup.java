/*
 * Full-width popup for controlling media playback in the reader. It has a play/pause toggle, two
 * buttons and two sliders: one sets the device's music stream volume directly, the other picks a
 * speed between 0.5x and 2.0x that goes to the ReaderPresenter when a drag ends. The presenter
 * also receives the button clicks and supplies the theme, which is read again and applied to
 * icons, text, sliders and background every time showAtLocation displays the popup.
 */
package app.volume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import app.di.ServiceLocator;
import kotlin.Lazy;
import app.eltaro.EltaRo;
import app.ui.binding.MediaOverlayPopupBinding;
import app.ui.photo.FullWidthPopupWindow;
import app.ui.photo.PlayPauseDrawable;

import java.text.DecimalFormat;

public class NavigationPopup extends FullWidthPopupWindow {
    /**
     * One optional decimal and a literal x suffix, so 1.0 shows as 1x and 1.5 as 1.5x.
     */
    final DecimalFormat speedFormat = new DecimalFormat("#.#x");

    private final PlayPauseDrawable iconDrawable;
    private final ReaderPresenter listener;
    private final MediaOverlayPopupBinding binding;
    Drawable background;
    /**
     * Current playback speed; starts at 1.0 and is rewritten from the speed slider's progress.
     */
    private double speed = 1.0;
    private final Lazy<AudioManager> audioManager = ServiceLocator.inject(AudioManager.class);

    private EltaRo theme;

    public NavigationPopup(Context context, ReaderPresenter listener) {
        super(context);
        this.listener = listener;
        MediaOverlayPopupBinding binding = MediaOverlayPopupBinding.inflate(LayoutInflater.from(context));
        this.binding = binding;
        setContentView(binding.getRoot());
        setBackgroundDrawable(background);
        setElevation(10);
        theme = listener.getTheme();
        background = theme.themes.getPopUpBackground(context);
        setBackgroundDrawable(background);
        iconDrawable = new PlayPauseDrawable(binding.togglePlay);

        iconDrawable.play(false);

        binding.togglePlay.setImageDrawable(iconDrawable);
        binding.togglePlay.setOnClickListener(view -> notifyPlayClick(listener, view));
        // The prev button reports a settings click and the next button a dismiss click.
        binding.prev.setOnClickListener(view -> notifySettingsClick(listener, view));
        binding.next.setOnClickListener(view -> notifyDismissClick(listener, view));
        setTouchable(true);

        // Not focusable, so key input stays with the window beneath; touches outside the popup are
        // not delivered to it.
        setFocusable(false);
        setOutsideTouchable(false);
        setupSliders();

    }

    private void applyBackground(Context context) {
        binding.container.setBackground(theme.themes.getPopUpBackground(context));
        setBackgroundDrawable(theme.themes.getPopUpBackground(context));
        setElevation(10);
    }

    private void applyIconTint(Context context) {
        // Color.parseColor throws IllegalArgumentException if a theme color string is not a
        // recognised color.
        binding.ivVolumeUp.setColorFilter(Color.parseColor(theme.themes.getIconTintText(context)), PorterDuff.Mode.SRC_IN);
        binding.ivVolumeDown.setColorFilter(Color.parseColor(theme.themes.getIconTintText(context)), PorterDuff.Mode.SRC_IN);
        binding.next.setColorFilter(Color.parseColor(theme.themes.getIconTintText(context)), PorterDuff.Mode.SRC_IN);
        binding.prev.setColorFilter(Color.parseColor(theme.themes.getIconTintText(context)), PorterDuff.Mode.SRC_IN);
        binding.togglePlay.setColorFilter(Color.parseColor(theme.themes.getIconTintText(context)), PorterDuff.Mode.SRC_IN);
        binding.ivSpeed.setColorFilter(Color.parseColor(theme.themes.getIconTintText(context)), PorterDuff.Mode.SRC_IN);
    }

    private void applySeekBarTints(Context context) {
        tintSeekBar(context, binding.playSpeedSeekBar);
        tintSeekBar(context, binding.playRateSeekBar);
    }

    private void applyTextColor(Context context) {
        binding.speedRateLabel.setTextColor(Color.parseColor(theme.themes.getAppTextColor(context)));
    }

    private void setupSliders() {
        // The playRate slider controls volume: its range and start value come from the music
        // stream, and its listener is attached only after setProgress, so that initial call does
        // not write the volume back.
        binding.playRateSeekBar.setMax(audioManager.getValue().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        binding.playRateSeekBar.setProgress(audioManager.getValue().getStreamVolume(AudioManager.STREAM_MUSIC));
        binding.playRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags 0 changes the volume without showing the system volume UI.
                audioManager.getValue().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.playSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress linearly, 0 to 0.5 and 100 to 2.0, so 50 gives 1.25; the label
                // follows every change.
                speed = (progress / 100.0) * 1.5 + 0.5f;
                updateSpeedText(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               // The presenter hears only the final speed of a drag, not each intermediate value.
               listener.onSpeedChanged(speed);
            }
        });
        // Runs after the listener is attached, so if the progress changes the listener recomputes
        // speed from the truncated value: 1.0 becomes progress 33 and then speed 0.995, still
        // labelled 1x.
        setSpeedProgress(speed);
    }

    private static void notifyPlayClick(ReaderPresenter listener, View view) {
        listener.onPlayClick();
    }

    private static void notifySettingsClick(ReaderPresenter listener, View view) {
        listener.onSettingsClick();
    }

    private static void notifyDismissClick(ReaderPresenter listener, View view) {
        listener.onDismissClick();
    }


    private void focusImage() {
        binding.togglePlay.requestFocus();
        // Gives the play toggle both input focus and accessibility focus.
        binding.togglePlay.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    /**
     * The cast truncates, so speeds between steps land on the lower progress value.
     */
    private void setSpeedProgress(double speed) {
        // 0.5 0
        // 1.0 33
        // 1.5 66
        // 2.0 100
        binding.playSpeedSeekBar.setProgress((int) (((speed - 0.5) * 100) / 1.5));
        updateSpeedText(speed);
    }

    private void applyTheme(Context context) {
        applyIconTint(context);
        applyTextColor(context);
        applyBackground(context);
        applySeekBarTints(context);

    }

    private void tintSeekBar(Context context, SeekBar bar) {
        // Thumb and filled track use the progress text color, the track background the progress
        // background color.
        bar.getThumb().setColorFilter(Color.parseColor(theme.themes.getProgressText(context)), PorterDuff.Mode.SRC_IN);
        bar.getProgressDrawable().setColorFilter(Color.parseColor(theme.themes.getProgressText(context)), PorterDuff.Mode.SRC_IN);
        bar.getBackground().setColorFilter(Color.parseColor(theme.themes.getProgressBackground(context)), PorterDuff.Mode.SRC_IN);
    }

    private void updateSpeedText(double speed) {
        binding.speedRateLabel.setText(speedFormat.format(speed));
    }

    @Override
    public void showAtLocation(View parent, final int gravity, final int x,
                               final int y) {
        // Focus is posted with a 500 ms delay so it runs after the popup below has been shown.
        binding.togglePlay.postDelayed(this::focusImage, 500);
        super.showAtLocation(parent, gravity, x, y);
        // Refetching the theme picks up any theme change since construction or the last show.
        theme = listener.getTheme();
        applyTheme(parent.getContext());
    }

    public void setIconActive(boolean active) {
        if (active) {
            iconDrawable.pause(true);
        } else {
            iconDrawable.play(true);
        }
    }
}
