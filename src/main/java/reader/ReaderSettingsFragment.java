/*
 * Runs a reader settings panel with controls for brightness, theme, scroll or page mode, column
 * count and keep-screen-on. Each control forwards the user's action to a ReaderSettingsListener
 * presenter and then repaints from the EltaRo settings the presenter returns. The fixed-layout
 * flag goes from newInstance into the arguments, and onCreate reads it back. onCreateView inflates
 * the views, and onViewCreated wires the listeners, reads the night-mode flag and calls
 * refreshFromPresenter, which runs refresh() to recolor every control. setPresenter must be called
 * before the view is created, because most handlers and update methods dereference the presenter
 * without a check.
 */
package reader;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import analytics3.AnalyticsTracker;
import app.ui.binding.ReaderSettingsBinding2;
import app.ui.binding.ReaderSettingsThemeBinding;
import app.di.ServiceLocator;
import app.ui.photo.StyledDialogBuilder;
import androidx.appcompat.content.res.AppCompatResources;
import es.velvitro.digcomp.R;
import app.preferences.ViewExtensionsKt;
import kotlin.Lazy;
import app.eltaro.EltaRo;
import app.reader.settings2.ColumnCount;
import app.reader.settings2.ReaderTheme;
import usecases.settings.IsFeatureFourEnabled;
import util.AppUtils;

public class ReaderSettingsFragment extends Fragment {

  /**
   * Resolved once, when the fragment object is constructed.
   */
  private AnalyticsTracker analytics = ServiceLocator.get(AnalyticsTracker.class);
  /**
   * Resolved only when onViewCreated calls getValue() to read the night-mode flag.
   */
  private Lazy<IsFeatureFourEnabled> themeProvider = ServiceLocator.inject(IsFeatureFourEnabled.class);

  /**
   * Inner settings layout binding; it is set in onCreateView, and every view lookup below goes
   * through it.
   */
  private ReaderSettingsBinding2 binding;

  ReaderSettingsListener presenter;
  /**
   * Cached settings; several update methods replace it with a fresh presenter.getSettings() before
   * they read it.
   */
  EltaRo settings;
  /**
   * A single drawable instance that updateThemeSelection tints and places on whichever theme
   * button is selected.
   */
  Drawable checkDrawable;
  /**
   * Read in onViewCreated before the first refresh, because the close button, the brightness icons
   * and the button backgrounds all depend on it.
   */
  private boolean nightMode;
  private Boolean fixedLayout = false;

  /**
   * Lowers brightness by 5 from the cached value, for example 40 to 35, and sends it to the
   * presenter. refreshFromPresenter then re-reads the settings, and refresh() sets the seek bar to
   * the stored value.
   */
  private void decreaseFontSize() {
    // No lower bound is applied here, so a cached 3 yields -2. SeekBar.setProgress clamps what it
    // shows to its own range.
    int brightness = settings.brightness - 5;
    presenter.setBrightness((AppCompatActivity) requireActivity(), brightness);
    binding.seekBarBrightness.setProgress(brightness);
    refreshFromPresenter();
  }

  /**
   * Same as decreaseFontSize with +5, for example 40 to 45; no upper bound is applied before the
   * presenter call.
   */
  private void increaseFontSize() {
    int brightness = settings.brightness + 5;
    presenter.setBrightness((AppCompatActivity) requireActivity(), brightness);
    binding.seekBarBrightness.setProgress(brightness);
    refreshFromPresenter();
  }

  private void onIncreaseClick(View clicked) {
    increaseFontSize();
  }

  private void onDecreaseClick(View clicked) {
    decreaseFontSize();
  }

  private void onCloseClick(View clicked) {
    dismissPanel();
  }

  /**
   * Wired to the perPage button; it turns pagination on only when it is currently off.
   */
  private void onScrollModeClick(View clicked) {
    if (!settings.pagination) {
      presenter.setPagination(true);
    }
  }

  /**
   * Wired to the numPag button; when pagination is on it asks for confirmation instead of
   * switching at once.
   */
  private void onPagesModeClick(View clicked) {
    if (settings.pagination) {
      showPagesWarning();
    }
  }

  /**
   * The event is logged before the presenter changes the column count.
   */
  private void onTwoColumnsClick(View clicked) {
    analytics.trackEvent("EVENT_READER_TWO_COLUMNS");
    presenter.setColumnCount(ColumnCount.DOUBLE);
  }

  private void onOneColumnClick(View clicked) {
    analytics.trackEvent("EVENT_READER_ONE_COLUMN");
    presenter.setColumnCount(ColumnCount.SINGLE);
  }

  /**
   * Called for every check change after onViewCreated attaches it; the null check skips the call
   * when no presenter is set.
   */
  private void onFixedLayoutToggled(CompoundButton buttonView, boolean isChecked) {
    if (presenter != null) {
      presenter.setKeepScreenOn(isChecked);

    }
  }

  /**
   * Runs only from the warning dialog's positive button: it turns pagination off, then reloads the
   * content.
   */
  private void onWarningAccepted(DialogInterface dialog, int which) {
    presenter.setPagination(false);
    presenter.reloadContent();
  }

  /**
   * isFixedLayout is auto-unboxed by putBoolean, so it must not be null.
   */
  public static ReaderSettingsFragment newInstance(Boolean isFixedLayout) {
    final ReaderSettingsFragment fragment = new ReaderSettingsFragment();
    final Bundle args = new Bundle();
    args.putBoolean("extra_is_fixed_layout", isFixedLayout);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Recolors everything except the theme check mark. The brightness icons and the seek bar are
   * skipped on ARC devices, where onViewCreated hides them.
   */
  private void refreshAllViews() {
    updateTextColors();
    updateSwitchTints();
    updateBackgroundButtons();
    updateScrollButtons();
    updateSeparators();
    if (!AppUtils.isArcDevice(requireContext())) {
      updateBrightnessIcons();
      updateSeekBarColors();
    }
  }

  /**
   * The close button is shown only in night mode; otherwise it is removed from the layout.
   */
  private void updateCloseButton() {
    if (nightMode) {
      binding.closeButton.setVisibility(View.VISIBLE);
      ViewExtensionsKt.underlineText(binding.closeButton, getContext().getString(R.string.ACCESSIBILITY_BUTTON_CLOSE));
    } else {
      binding.closeButton.setVisibility(View.GONE);
    }
  }

  /**
   * Cancel has no listener, so it only closes the dialog and pagination stays on.
   */
  private void showPagesWarning() {
    StyledDialogBuilder builder = new StyledDialogBuilder(getContext());
    builder.setTitle(getString(R.string.ALERT_TITLE_ATTENTION));
    builder.setMessage(getString(R.string.READER_SETTINGS_PAGES_ALERT));
    builder.setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, this::onWarningAccepted);
    builder.setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null);
    builder.show();
  }

  /**
   * In fixed layout the theme picker and the column controls are hidden, and the info box is shown
   * in their place.
   */
  private void showFixedLayoutViews() {
    binding.fixedInfoLayout.getRoot().setVisibility(View.VISIBLE);
    binding.tvPromptBkgColor.setVisibility(View.GONE);
    binding.themePickerLayout.setVisibility(View.GONE);
    binding.txtColumns.setVisibility(View.GONE);
    binding.number.setVisibility(View.GONE);
  }

  /**
   * Clears the check mark from all four theme buttons, tints the shared check drawable with the
   * theme's check color, and then updateThemeButtons puts it on the selected button.
   * Color.parseColor throws IllegalArgumentException if a theme returns an unparseable color
   * string.
   */
  private void updateThemeSelection() {
    binding.buttonA.setImageDrawable(null);
    binding.buttonB.setImageDrawable(null);
    binding.buttonC.setImageDrawable(null);
    binding.buttonD.setImageDrawable(null);
    checkDrawable.setColorFilter(Color.parseColor(settings.themes.getCheckText(requireContext())), PorterDuff.Mode.SRC_ATOP);
    updateThemeButtons();
  }

  /**
   * Does nothing when no presenter is set, so the views keep their layout defaults.
   */
  private void refreshFromPresenter() {
    if (presenter != null) {
      settings = presenter.getSettings();
      refresh();
    }
  }

  /**
   * Button 0 of the column count marks column_one as selected and button 1 marks column_two. For
   * example, getNumVal() == 1 gives column_one the unselected background and tint, and column_two
   * the selected ones.
   */
  private void updateBackgroundButtons() {
    settings = presenter.getSettings();
    binding.column_one.setBackgroundDrawable(settings.themes.getButtonBackground(requireContext(), settings.columnNumber.getNumVal() == 0, nightMode));
    binding.column_two.setBackgroundDrawable(settings.themes.getButtonBackground(requireContext(), settings.columnNumber.getNumVal() == 1, nightMode));
    binding.column_one.setColorFilter(Color.parseColor(settings.themes.getIconTint(requireContext(), settings.columnNumber.getNumVal() == 0, nightMode)), PorterDuff.Mode.SRC_IN);
    binding.column_two.setColorFilter(Color.parseColor(settings.themes.getIconTint(requireContext(), settings.columnNumber.getNumVal() == 1, nightMode)), PorterDuff.Mode.SRC_IN);
  }

  /**
   * numPag is highlighted when pagination is off and perPage when it is on, so exactly one of the
   * two looks selected.
   */
  private void updateScrollButtons() {
    settings = presenter.getSettings();
    binding.numPag.setTextColor(Color.parseColor(settings.themes.getIconTint(requireContext(), !settings.pagination, nightMode)));
    binding.perPage.setTextColor(Color.parseColor(settings.themes.getIconTint(requireContext(), settings.pagination, nightMode)));

    binding.numPag.setBackgroundDrawable(settings.themes.getButtonBackground(requireContext(), !settings.pagination, nightMode));
    binding.perPage.setBackgroundDrawable(settings.themes.getButtonBackground(requireContext(), settings.pagination, nightMode));


  }

  /**
   * Night mode tints both icons with the theme's plain text color and gives them a bordered
   * background; otherwise only the tint changes.
   */
  private void updateBrightnessIcons() {
    binding.ibBrightHigh.setColorFilter(Color.parseColor(nightMode? settings.themes.getText() : settings.themes.getIconTintText(requireContext())), PorterDuff.Mode.SRC_ATOP);
    binding.ibBrightLow.setColorFilter(Color.parseColor(nightMode? settings.themes.getText() : settings.themes.getIconTintText(requireContext())), PorterDuff.Mode.SRC_ATOP);

    if (nightMode) {
      binding.ibBrightHigh.setBackground(settings.themes.getButtonBorderBackground(requireContext()));
      binding.ibBrightLow.setBackground(settings.themes.getButtonBorderBackground(requireContext()));
    }
  }

  /**
   * A theme outside these four cases leaves every button without a check mark and keeps the old
   * descriptions.
   */
  private void updateThemeButtons() {
    switch (settings.themes) {
      case WHITE_THEME:
        binding.buttonA.setImageDrawable(checkDrawable);
        // Every button's description is rewritten from its theme's name, the selected one's with the
        // "selected" text after it, so no earlier suffix stays.
        binding.buttonA.setContentDescription(requireContext().getString(R.string.STRING_WHITE_THEME_READER_BUTTON) + " " + requireContext().getString(R.string.STRING_ITEM_ROW_SELECTED));
        binding.buttonB.setContentDescription(requireContext().getString(R.string.STRING_BLACK_THEME_READER_BUTTON));
        binding.buttonC.setContentDescription(requireContext().getString(R.string.STRING_SEPIA_THEME_READER_BUTTON));
        binding.buttonD.setContentDescription(requireContext().getString(R.string.ACCESSIBILITY_GRAY_THEME));
        break;
      case BLACK_THEME:
        binding.buttonB.setImageDrawable(checkDrawable);
        binding.buttonB.setContentDescription(requireContext().getString(R.string.STRING_BLACK_THEME_READER_BUTTON) + " " + requireContext().getString(R.string.STRING_ITEM_ROW_SELECTED));
        binding.buttonA.setContentDescription(requireContext().getString(R.string.STRING_WHITE_THEME_READER_BUTTON));
        binding.buttonC.setContentDescription(requireContext().getString(R.string.STRING_SEPIA_THEME_READER_BUTTON));
        binding.buttonD.setContentDescription(requireContext().getString(R.string.ACCESSIBILITY_GRAY_THEME));

        break;
      case SEPIA_THEME:
        binding.buttonC.setImageDrawable(checkDrawable);
        binding.buttonC.setContentDescription(requireContext().getString(R.string.STRING_SEPIA_THEME_READER_BUTTON) + " " + requireContext().getString(R.string.STRING_ITEM_ROW_SELECTED));
        binding.buttonA.setContentDescription(requireContext().getString(R.string.STRING_WHITE_THEME_READER_BUTTON));
        binding.buttonB.setContentDescription(requireContext().getString(R.string.STRING_BLACK_THEME_READER_BUTTON));
        binding.buttonD.setContentDescription(requireContext().getString(R.string.ACCESSIBILITY_GRAY_THEME));

        break;
      case DARK_GRAY_THEME:
        binding.buttonD.setImageDrawable(checkDrawable);
        binding.buttonD.setContentDescription(requireContext().getString(R.string.ACCESSIBILITY_GRAY_THEME) + " " + requireContext().getString(R.string.STRING_ITEM_ROW_SELECTED));
        binding.buttonA.setContentDescription(requireContext().getString(R.string.STRING_WHITE_THEME_READER_BUTTON));
        binding.buttonB.setContentDescription(requireContext().getString(R.string.STRING_BLACK_THEME_READER_BUTTON));
        binding.buttonC.setContentDescription(requireContext().getString(R.string.STRING_SEPIA_THEME_READER_BUTTON));
        break;
      default:
        break;
    }
  }

  /**
   * The track and the thumb share one label color applied with SRC_ATOP; the background is tinted
   * only if the seek bar has one.
   */
  private void updateSeekBarColors() {
    binding.seekBarBrightness.getProgressDrawable().setColorFilter(
      Color.parseColor(settings.themes.getProgressLabel(requireContext())),
      PorterDuff.Mode.SRC_ATOP);
    binding.seekBarBrightness.getThumb().setColorFilter(
      Color.parseColor(settings.themes.getProgressLabel(requireContext())),
      PorterDuff.Mode.SRC_ATOP);
    if (binding.seekBarBrightness.getBackground() != null) {
      binding.seekBarBrightness.getBackground().setColorFilter(
        Color.parseColor(settings.themes.getProgressBackground(requireContext())),
        PorterDuff.Mode.SRC_IN);
    }
  }

  /**
   * This separator is looked up by id because the layout may not contain it, which is why it is
   * null-checked, unlike the keep-screen-on separator.
   */
  private void updateSeparators() {
    View separator = requireView().findViewById(R.id.viewSeparate);
    if (separator != null) {
      separator.setBackground(settings.themes.getRoundSeparatorDrawable(requireContext()));
    }
    binding.keepScreenOnSetting.separator.setBackground(settings.themes.getRoundSeparatorDrawable(requireContext()));
  }

  private void updateSwitchTints() {
    // Context.getColorStateList(int) exists only from API 23, so older devices keep the switch's
    // default tints.
    if (Build.VERSION.SDK_INT >= 23) {
      binding.keepScreenOnSetting.autoSwitch.setTrackTintList(requireContext().getColorStateList(settings.themes.getSwitchTrackTint()));
      binding.keepScreenOnSetting.autoSwitch.setThumbTintList(requireContext().getColorStateList(settings.themes.getSwitchThumbTint()));
    }
  }

  private void updateTextColors() {
    // The brightness prompt is hidden on ARC devices, so its color is not set there.
    if (!AppUtils.isArcDevice(requireContext())) {
      binding.tvPromptBrightness.setTextColor(Color.parseColor(settings.themes.getCaption1Text(requireContext())));
    }
    binding.txtColumns.setTextColor(Color.parseColor(settings.themes.getCaption1Text(requireContext())));
    binding.tvPromptBkgColor.setTextColor(Color.parseColor(settings.themes.getCaption1Text(requireContext())));
    binding.txtNumPag.setTextColor(Color.parseColor(settings.themes.getCaption1Text(requireContext())));
    binding.keepScreenOnSetting.keepScreenOnTitle.setTextColor(Color.parseColor(settings.themes.getBody1Text(requireContext())));
    binding.keepScreenOnSetting.descriptionTitle.setTextColor(Color.parseColor(settings.themes.getCaption1Text(requireContext())));
    binding.fixedInfoLayout.infoIcon.setColorFilter(Color.parseColor(settings.themes.getIconTintText(requireContext())), PorterDuff.Mode.SRC_IN);
    binding.fixedInfoLayout.infoText.setTextColor(Color.parseColor(settings.themes.getCaption1Text(requireContext())));
    if (nightMode) {
      binding.closeButton.setTextColor(Color.parseColor(settings.themes.getAppTextColor(requireContext())));
    }
  }

  /**
   * Without arguments fixedLayout keeps its false default.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      fixedLayout = args.getBoolean("extra_is_fixed_layout", false);
    }
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    // The fragment keeps only the inner settings layout binding; the view returned is the outer
    // layout that holds it.
    ReaderSettingsThemeBinding themeBinding = ReaderSettingsThemeBinding.inflate(inflater, container, false);
    binding = themeBinding.mainView;
    // Loaded once per view; updateThemeSelection later changes its color filter in place.
    checkDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.i_check_24);
    return themeBinding.getRoot();
  }

  /**
   * The tag set in onViewCreated maps each button to its ReaderTheme, so a button without a tag
   * would fail the cast.
   */
  public void onThemeClick(View clicked) {
    presenter.setTheme((ReaderTheme) clicked.getTag());
  }

  void dismissPanel() {
    presenter.close();
  }

  /**
   * Uses the cached settings without reloading them first, so setTheme's local change reaches the
   * first steps. From updateBackgroundButtons onward, settings holds whatever
   * presenter.getSettings() returns.
   */
  public void refresh() {
    if (!AppUtils.isArcDevice(requireContext())) {
      binding.seekBarBrightness.setProgress(settings.brightness);
    }
    refreshAllViews();
    // Runs last so that the check mark uses the same settings as the rest of the repaint.
    updateThemeSelection();
  }

  public void setPresenter(ReaderSettingsListener presenter) {
    this.presenter = presenter;
  }

  /**
   * settings must already be loaded by refreshFromPresenter; otherwise this throws a
   * NullPointerException.
   */
  public void setTheme(ReaderTheme theme) {
    settings.themes = theme;
    refresh();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // On ARC devices the whole brightness row is hidden, and later code skips the brightness
    // calls.
    if (AppUtils.isArcDevice(requireContext())) {
      binding.clSeekBar.setVisibility(View.GONE);
      binding.tvPromptBrightness.setVisibility(View.GONE);
    }

    if (fixedLayout) {
      showFixedLayoutViews();
    }
    binding.ibBrightHigh.setOnClickListener(this::onIncreaseClick);
    binding.ibBrightLow.setOnClickListener(this::onDecreaseClick);

    binding.buttonA.setOnClickListener(this::onThemeClick);
    binding.buttonB.setOnClickListener(this::onThemeClick);
    binding.buttonC.setOnClickListener(this::onThemeClick);
    binding.buttonD.setOnClickListener(this::onThemeClick);

    binding.closeButton.setOnClickListener(this::onCloseClick);

    binding.perPage.setOnClickListener(this::onScrollModeClick);
    binding.numPag.setOnClickListener(this::onPagesModeClick);

    binding.column_two.setOnClickListener(this::onTwoColumnsClick);
    binding.column_one.setOnClickListener(this::onOneColumnClick);

    binding.buttonA.setTag(ReaderTheme.WHITE_THEME);
    binding.buttonB.setTag(ReaderTheme.BLACK_THEME);
    binding.buttonC.setTag(ReaderTheme.SEPIA_THEME);
    binding.buttonD.setTag(ReaderTheme.DARK_GRAY_THEME);

    // Must be read before refreshFromPresenter and updateCloseButton below, which both depend on
    // it.
    this.nightMode = themeProvider.getValue().isFeatureFourEnabled();

    // Brightness is sent only when the user releases the thumb; intermediate progress changes are
    // ignored.
    if (!AppUtils.isArcDevice(requireContext())) {
      binding.seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean
          fromUser) {

        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
          // A progress of 0 is sent as the lowest brightness, 1
          presenter.setBrightness((AppCompatActivity) requireActivity(), seekBar.getProgress() == 0 ? 1 : seekBar.getProgress());
        }
      });
    }
    // The switch is set before its listener is attached, so this initial state is not sent back to
    // the presenter.
    if (presenter != null) {
      binding.keepScreenOnSetting.autoSwitch.setChecked(presenter.isKeepScreenOn());
    }
    binding.keepScreenOnSetting.autoSwitch.setOnCheckedChangeListener(this::onFixedLayoutToggled);

    // The first full repaint; updateCloseButton follows because it depends only on nightMode.
    refreshFromPresenter();
    updateCloseButton();
  }
}
