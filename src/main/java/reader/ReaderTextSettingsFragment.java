/*
 * A settings page for text appearance: a font family popup, steppers with seek bars for size, line
 * spacing and margins, and three alignment buttons. onCreateView binds views and click handlers.
 * onViewCreated builds the font popup, reads the accessibility feature flag and calls
 * refreshSettings, which re-reads the EltaRo from the presenter and runs refreshUi to set ranges,
 * positions and styles and to re-attach the seek bar listeners. Every change goes to the presenter
 * as an enum value, and most handlers then re-read the EltaRo to redraw. The code uses each
 * getNumVal number both as seek bar progress and as an index into the enum's values().
 */
package reader;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import kotlin.Lazy;
import app.preferences.ViewExtensionsKt;
import app.reader.settings2.InterlineSize;
import app.reader.settings2.MarginSize;
import app.reader.settings2.ReaderTheme;
import app.reader.settings2.TextAlign;
import app.reader.settings2.TextSize;
import app.eltaro.EltaRo;
import app.ui.fontpicker.FontFamilyPopup;
import util.AppUtils;
import analytics3.AnalyticsTracker;
import app.di.ServiceLocator;
import es.velvitro.digcomp.R;
import usecases.settings.IsFeatureFourEnabled;

public class ReaderTextSettingsFragment extends Fragment {

    /**
     * Receives every change and supplies the snapshot that is re-read after each change. It must
     * be set before onViewCreated, which hands it to the font popup.
     */
    ReaderSettingsActions presenter;
    /**
     * Current snapshot. Its themes field provides every color on the page, and setFontSettings
     * overwrites that field.
     */
    EltaRo settings;

    TextView fontFamilyView;
    TextView fontTypeLabel;
    TextView fontSizeLabel;
    TextView marginsLabel;
    TextView lineSpacingLabel;
    ConstraintLayout mainLayout;
    AppCompatImageView expandIcon;
    AppCompatImageButton fontDownButton;
    AppCompatImageButton fontUpButton;
    SeekBar fontSizeSeekBar;
    AppCompatImageButton lineSpacingDownButton;
    AppCompatImageButton lineSpacingUpButton;
    SeekBar lineSpacingSeekBar;
    AppCompatImageButton marginsDownButton;
    AppCompatImageButton marginsUpButton;
    SeekBar marginsSeekBar;
    AppCompatImageButton alignLeftButton;
    AppCompatImageButton alignJustifyButton;
    AppCompatButton alignDefaultButton;
    AppCompatTextView txtAlign;
    AppCompatTextView closeButton;
    private FontFamilyPopup fontFamilyPopup;

    /**
     * kotlin.Lazy resolves on its first getValue, which happens in onViewCreated.
     */
    private Lazy<IsFeatureFourEnabled> featureFourEnabled = ServiceLocator.lazy(IsFeatureFourEnabled.class);
    /**
     * Set once in onViewCreated. When true, stepper buttons get bordered backgrounds, the close
     * button is shown, and the alignment buttons use their accessibility styling.
     */
    private boolean accessibilityEnabled;

    /**
     * Changes are committed only in onStopTrackingTouch, so a whole drag sends one value to the
     * presenter. This runs on every refreshUi, and each call replaces the previous listener,
     * because a SeekBar holds only one.
     */
    private void setupSeekBarListeners() {
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Goes through setFontSizeIndex, which clamps the value to the TextSize range.
                setFontSizeIndex(seekBar.getProgress());
            }
        });

        lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress indexes values() directly. The max set in refreshUi keeps it at or
                // below M_ULTRA_LARGE's number.
                presenter.setLineSpacing(InterlineSize.values()[seekBar.getProgress()]);
            }
        });

        marginsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same index mapping as line spacing, bounded by the max set for margins in
                // refreshUi.
                presenter.setMargins(MarginSize.values()[seekBar.getProgress()]);
            }
        });
    }

    /**
     * Requires a non-null settings. Each max is set before its progress, because setProgress
     * clamps against the current max.
     */
    private void refreshUi() {
        // Initializing values
        fontFamilyView.setText(settings.fontFamily.getLabel(getContext()));

        // Set max font size
        fontSizeSeekBar.setMax(TextSize.TS_MEGA_ULTRA_LARGE.getNumVal());
        // Set value
        fontSizeSeekBar.setProgress(settings.textSize.getNumVal());
        // Set max line spacing
        lineSpacingSeekBar.setMax(InterlineSize.M_ULTRA_LARGE.getNumVal());
        // Set value
        lineSpacingSeekBar.setProgress(settings.interlineSize.getNumVal());
        // Set max margins size
        marginsSeekBar.setMax(MarginSize.M_ULTRA_LARGE.getNumVal());
        // Set margins value
        marginsSeekBar.setProgress(settings.marginSize.getNumVal());

        // setProgress above fires only onProgressChanged, which does nothing, so redrawing never
        // writes values back to the presenter. Listeners are attached last.
        applyAllStyles();
        setupSeekBarListeners();
    }

    /**
     * On close button click action.
     */
    private void onCloseClick(View view) {
        presenter.close();
    }

    private void showFontFamilyPopup(View v) {
        // Centered in the window that the anchor view belongs to, with no offset.
        fontFamilyPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * applyAlignment re-reads settings from the presenter partway through. The seek bar, font text
     * and popup steps after it therefore use the fresh snapshot, while the earlier steps used the
     * previous one.
     */
    private void applyAllStyles() {

        applyButtonTints();
        tintSeparator();
        tintLabels();
        applyAlignment();
        tintSeekBars();
        tintFontText();
        updatePopupTheme();

    }

    private void tintSeekBar(SeekBar seekBar) {
        // Thumb and progress use the progress-label color and the track background uses the
        // progress-background color. SRC_IN keeps each drawable's shape and replaces its color.
        seekBar.getThumb().setColorFilter(Color.parseColor(settings.themes.getProgressLabel(requireContext())), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor(settings.themes.getProgressLabel(requireContext())), PorterDuff.Mode.SRC_IN);
        if (seekBar.getBackground() != null) {
            seekBar.getBackground().setColorFilter(Color.parseColor(settings.themes.getProgressBackground(requireContext())), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The close button is offered only when the accessibility feature is on. getContext() is used
     * without a null check, so this must run while the fragment is attached, as it does from
     * onViewCreated.
     */
    private void updateCloseButton() {

        if (accessibilityEnabled) {
            closeButton.setVisibility(View.VISIBLE);
            ViewExtensionsKt.underlineText(closeButton, this.getContext().getString(R.string.ACCESSIBILITY_BUTTON_CLOSE));
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps to the TextSize range. A value at or below TS_MINIMUM's number sends TS_MINIMUM, one
     * at or above TS_MEGA_ULTRA_LARGE's number sends that size, and anything in between indexes
     * values(). Example: decrementing while at TS_MINIMUM passes its number minus one, which takes
     * the first branch and re-sends TS_MINIMUM.
     */
    private void setFontSizeIndex(int value) {
        if (value <= TextSize.TS_MINIMUM.getNumVal()) {
            presenter.setTextSize(TextSize.TS_MINIMUM);
        } else if (value >= TextSize.TS_MEGA_ULTRA_LARGE.getNumVal()) {
            presenter.setTextSize(TextSize.TS_MEGA_ULTRA_LARGE);
        } else {
            presenter.setTextSize(TextSize.values()[value]);
        }
    }

    /**
     * With a presenter, refreshes the snapshot from it; without one, keeps the current snapshot.
     * If there is still no snapshot, the UI is left untouched.
     */
    private void refreshSettings() {
        if (this.presenter != null) {
            this.settings = this.presenter.getEltaRo();
        }
        if (settings != null) {
            refreshUi();
        }
    }

    /**
     * Needs a non-null presenter. textAlign numbers 0, 1 and 2 match the left, justify and default
     * buttons, and the matching button gets the selected background and tint. The default button
     * is a text button, so it gets a text color instead of a color filter.
     */
    private void applyAlignment() {
        settings = presenter.getEltaRo();
        alignLeftButton.setBackgroundDrawable(settings.themes.getButtonBackground(requireContext(), settings.textAlign.getNumVal() == 0, accessibilityEnabled));
        alignJustifyButton.setBackgroundDrawable(settings.themes.getButtonBackground(requireContext(), settings.textAlign.getNumVal() == 1, accessibilityEnabled));
        alignDefaultButton.setBackgroundDrawable(settings.themes.getButtonBackground(requireContext(), settings.textAlign.getNumVal() == 2, accessibilityEnabled));

        alignLeftButton.setColorFilter(Color.parseColor(settings.themes.getIconTint(requireContext(), settings.textAlign.getNumVal() == 0, accessibilityEnabled)), PorterDuff.Mode.SRC_IN);
        alignJustifyButton.setColorFilter(Color.parseColor(settings.themes.getIconTint(requireContext(), settings.textAlign.getNumVal() == 1, accessibilityEnabled)), PorterDuff.Mode.SRC_IN);
        alignDefaultButton.setTextColor(Color.parseColor(settings.themes.getIconTint(requireContext(), settings.textAlign.getNumVal() == 2, accessibilityEnabled)));
    }

    private void applyButtonTints() {
        for (final ImageView view : new ImageView[]{fontDownButton, fontUpButton, lineSpacingUpButton, lineSpacingDownButton, marginsUpButton, marginsDownButton, expandIcon}) {
            // The expand icon never gets the bordered background, only the tint.
            if (accessibilityEnabled && view.getId() != expandIcon.getId()) {
                view.setBackground(settings.themes.getButtonBorderBackground(requireContext()));
            }
            view.setColorFilter(Color.parseColor(settings.themes.getIconTintText(requireContext())), PorterDuff.Mode.SRC_IN);
        }
    }

    private void tintSeekBars() {

        tintSeekBar(fontSizeSeekBar);
        tintSeekBar(lineSpacingSeekBar);
        tintSeekBar(marginsSeekBar);
    }

    private void tintSeparator() {
        // The separator may be absent from the layout; in that case this step does nothing.
        final View viewSeparate = mainLayout.findViewById(R.id.viewSeparate);
        if (viewSeparate != null) {
            viewSeparate.setBackground(settings.themes.getRoundSeparatorDrawable(requireContext()));
        }
    }

    private void tintFontText() {
        fontFamilyView.setTextColor(Color.parseColor(settings.themes.getBody1Text(requireContext())));
    }

    private void tintLabels() {
        for (final TextView view : new TextView[]{fontTypeLabel, fontSizeLabel, marginsLabel, lineSpacingLabel, txtAlign}) {
            view.setTextColor(Color.parseColor(settings.themes.getCaption1Text(requireContext())));
        }
        // The close button is visible only under the same flag, as set by updateCloseButton.
        if (accessibilityEnabled) {
            closeButton.setTextColor(Color.parseColor(settings.themes.getAppTextColor(requireContext())));
        }
    }

    private void updatePopupTheme () {
        // Null until onViewCreated creates the popup.
        if (fontFamilyPopup != null) {
            fontFamilyPopup.updateSettings(settings.themes);
        }
    }

    private void decrementFontSize() {
        // Not clamped here; setFontSizeIndex handles a result below the minimum.
        setFontSizeIndex(settings.textSize.getNumVal() - 1);
    }

    /**
     * Steps one down and clamps at M_MINIMUM's number, so pressing down at the minimum re-sends
     * M_MINIMUM.
     */
    private void decrementLineSpacing() {

        int value = settings.interlineSize.getNumVal() - 1;

        if (value < InterlineSize.M_MINIMUM.getNumVal()) {
            value = InterlineSize.M_MINIMUM.getNumVal();
        }

        presenter.setLineSpacing(InterlineSize.values()[value]);
    }

    /**
     * Same clamp as line spacing, against MarginSize.M_MINIMUM.
     */
    private void decrementMargins() {

        int value = settings.marginSize.getNumVal() - 1;

        if (value < MarginSize.M_MINIMUM.getNumVal()) {
            value = MarginSize.M_MINIMUM.getNumVal();
        }

        presenter.setMargins(MarginSize.values()[value]);
    }

    private void incrementFontSize() {
        setFontSizeIndex(settings.textSize.getNumVal() + 1);

    }

    /**
     * Steps one up and clamps at M_ULTRA_LARGE's number, so pressing up at the top re-sends
     * M_ULTRA_LARGE.
     */
    private void incrementLineSpacing() {
        int value = settings.interlineSize.getNumVal() + 1;
        if (value > InterlineSize.M_ULTRA_LARGE.getNumVal()) {
            value = InterlineSize.M_ULTRA_LARGE.getNumVal();
        }
        presenter.setLineSpacing(InterlineSize.values()[value]);
    }

    /**
     * Same upper clamp, against MarginSize.M_ULTRA_LARGE.
     */
    private void incrementMargins() {
        int value = settings.marginSize.getNumVal() + 1;

        if (value > MarginSize.M_ULTRA_LARGE.getNumVal()) {
            value = MarginSize.M_ULTRA_LARGE.getNumVal();
        }
        presenter.setMargins(MarginSize.values()[value]);
    }

    /**
     * On text align click action, controls the selected align.
     *
     * @param view the clicked align button
     */
    void onAlignClick(final View view) {

        // Each choice is tracked as an analytics event before the presenter is told. Unlike the
        // other handlers, this one does not call refreshSettings.
        final AnalyticsTracker analyticsTracker = ServiceLocator.get(AnalyticsTracker.class);

        // Any other view id changes nothing and tracks nothing.
        switch (view.getId()) {
            case R.id.alignDefault:
                analyticsTracker.trackEvent("EVENT_ALIGN_DEFAULT");
                presenter.setTextAlign(TextAlign.DEFAULT);
                break;
            case R.id.alignJustify:
                analyticsTracker.trackEvent("EVENT_ALIGN_JUSTIFY");
                presenter.setTextAlign(TextAlign.JUSTIFY);
                break;
            case R.id.alignLeft:
                analyticsTracker.trackEvent("EVENT_ALIGN_LEFT");
                presenter.setTextAlign(TextAlign.LEFT);
                break;
        }
    }

    /**
     * On font size click action, controls the size.
     *
     * @param view the clicked size button
     */
    void onFontSizeClick(final View view) {
        switch (view.getId()) {
            case R.id.font_down:
                decrementFontSize();
                break;
            case R.id.font_up:
                incrementFontSize();
                break;
        }

        // Re-reads the snapshot, so the seek bar and the next step start from the value the
        // presenter now holds.
        refreshSettings();
    }

    /**
     * On line spacing click action, controls the spacing size.
     *
     * @param view the clicked spacing button
     */
    void onLineSpacingClick(View view) {
        switch (view.getId()) {
            case R.id.font_interline_down:
                decrementLineSpacing();
                break;
            case R.id.font_interline_up:
                incrementLineSpacing();
                break;
        }

        // Same re-read as for font size, here picking up the new line spacing.
        refreshSettings();
    }

    /**
     * On text margins click action, controls the margins size.
     *
     * @param view the clicked margins button
     */
    void onMarginsClick(View view) {

        switch (view.getId()) {
            case R.id.font_margin_down:
                decrementMargins();
                break;
            case R.id.font_margin_up:
                incrementMargins();
                break;

        }
        // Same re-read, picking up the new margin size.
        refreshSettings();
    }

    /**
     * On font family click action.
     *
     * @param view the font family view
     */
    void onFontFamilyClick(View view) {
        // The popup is opened through AppUtils.runAsync, while refreshSettings runs right away.
        // The popup's dismiss listener refreshes once more when it closes.
        AppUtils.runAsync(() -> showFontFamilyPopup(view));
        refreshSettings();
    }

    public void setPresenter(final ReaderSettingsActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * @return Return the view for the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Only binds views and click listeners here; values and colors are filled in from
        // onViewCreated.
        final View view = inflater.inflate(R.layout.fragment_reader_settings_text, container, false);

        // Find views
        fontFamilyView = view.findViewById(R.id.spinner_font_family);
        fontTypeLabel = view.findViewById(R.id.txtFontType);
        fontSizeLabel = view.findViewById(R.id.txtFontSize);
        marginsLabel = view.findViewById(R.id.txtMargins);
        lineSpacingLabel = view.findViewById(R.id.txtLineSpacing);
        mainLayout = view.findViewById(R.id.clMain);
        expandIcon = view.findViewById(R.id.ivExpand);
        fontDownButton = view.findViewById(R.id.font_down);
        fontUpButton = view.findViewById(R.id.font_up);
        fontSizeSeekBar = view.findViewById(R.id.seekBarFontSize);
        lineSpacingDownButton = view.findViewById(R.id.font_interline_down);
        lineSpacingUpButton = view.findViewById(R.id.font_interline_up);
        lineSpacingSeekBar = view.findViewById(R.id.seekBarLineSpacing);
        marginsDownButton = view.findViewById(R.id.font_margin_down);
        marginsUpButton = view.findViewById(R.id.font_margin_up);
        marginsSeekBar = view.findViewById(R.id.seekBarMargins);
        alignLeftButton = view.findViewById(R.id.alignLeft);
        alignJustifyButton = view.findViewById(R.id.alignJustify);
        alignDefaultButton = view.findViewById(R.id.alignDefault);
        txtAlign = view.findViewById(R.id.txtAlign);
        closeButton = view.findViewById(R.id.closeButton);

        // Both buttons of each pair share one handler, which branches on the view id.
        view.findViewById(R.id.font_down).setOnClickListener(this::onFontSizeClick);

        view.findViewById(R.id.font_up).setOnClickListener(this::onFontSizeClick);

        view.findViewById(R.id.font_interline_down).setOnClickListener(this::onLineSpacingClick);

        view.findViewById(R.id.font_interline_up).setOnClickListener(this::onLineSpacingClick);

        view.findViewById(R.id.closeButton).setOnClickListener(this::onCloseClick);

        view.findViewById(R.id.font_margin_down).setOnClickListener(this::onMarginsClick);

        view.findViewById(R.id.font_margin_up).setOnClickListener(this::onMarginsClick);

        view.findViewById(R.id.spinner_font_family).setOnClickListener(this::onFontFamilyClick);

        view.findViewById(R.id.alignLeft).setOnClickListener(this::onAlignClick);
        view.findViewById(R.id.alignJustify).setOnClickListener(this::onAlignClick);
        view.findViewById(R.id.alignDefault).setOnClickListener(this::onAlignClick);
        return view;
    }

    /**
     * Requires a presenter and a created view, because refreshUi touches the views. The new theme
     * is written into the EltaRo from the presenter before the page is redrawn.
     */
    public void setFontSettings(final ReaderTheme theme) {
        this.settings = this.presenter.getEltaRo();
        this.settings.themes = theme;
        refreshUi();
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater,
     * ViewGroup, Bundle)} has returned, but before any saved state
     * has been restored in to the view.  This gives subclasses a chance to
     * initialize themselves once they know their view hierarchy has been
     * completely created.
     * <p>
     * <p>The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The popup gets the presenter directly, so font family changes go straight to it.
        // Dismissing the popup triggers a refresh so the new label shows.
        fontFamilyPopup = new FontFamilyPopup(requireContext(), presenter);
        fontFamilyPopup.setOnDismissListener(() -> refreshSettings());
        // Read only once. A later change to the feature takes effect only when the view is created
        // again.
        accessibilityEnabled = featureFourEnabled.getValue().isFeatureFourEnabled();

        if(presenter != null) {
            this.settings = this.presenter.getEltaRo();
        }

        // First full draw: ranges, positions, styles and seek bar listeners.
        refreshSettings();
        // Depends only on accessibilityEnabled, which is set above.
        updateCloseButton();
    }
}
