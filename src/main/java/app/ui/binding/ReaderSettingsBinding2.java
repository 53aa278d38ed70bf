/*
 * Wraps the reader settings panel: theme buttons, column and pagination buttons, a brightness seek
 * bar and two included sub-layouts. `bind` looks up twenty-one required views in order and throws
 * on the first one absent. Six further views are optional and left null when absent. The two
 * included layouts are found as plain views and then bound through their own binding classes, so
 * this binding holds their holders rather than their raw views. Unlike the other holders, the root
 * is kept as a plain View and is never cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import es.velvitro.digcomp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReaderSettingsBinding2 implements ViewBinding {
  /**
   * Typed as View, so `bind` accepts any root class without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton buttonA;

  @NonNull
  public final AppCompatImageButton buttonB;

  @NonNull
  public final AppCompatImageButton buttonC;

  @NonNull
  public final AppCompatImageButton buttonD;

  @Nullable
  public final NestedScrollView clMain;

  @NonNull
  public final ConstraintLayout clSeekBar;

  @NonNull
  public final AppCompatTextView closeButton;

  @NonNull
  public final AppCompatImageButton column_one;

  @NonNull
  public final AppCompatImageButton column_two;

  /**
   * This holds the binding of the included fixed-info layout, not the included view itself.
   */
  @NonNull
  public final FixedInfoBinding fixedInfoLayout;

  @Nullable
  public final Guideline guidelinePages;

  @Nullable
  public final Guideline guidelinePagination;

  @NonNull
  public final AppCompatImageButton ibBrightHigh;

  @NonNull
  public final AppCompatImageButton ibBrightLow;

  /**
   * This is likewise a nested binding built from the included keep-screen-on view.
   */
  @NonNull
  public final KeepScreenOnSettingsBinding keepScreenOnSetting;

  @Nullable
  public final LinearLayout lyMain;

  @NonNull
  public final AppCompatButton numPag;

  /**
   * Filled from the id number_pages_layout, so its field name does not match its id.
   */
  @NonNull
  public final ConstraintLayout number;

  @Nullable
  public final ConstraintLayout paginationLayout;

  @NonNull
  public final AppCompatButton perPage;

  @NonNull
  public final SeekBar seekBarBrightness;

  @NonNull
  public final ConstraintLayout themePickerLayout;

  @NonNull
  public final AppCompatTextView tvPromptBkgColor;

  @NonNull
  public final AppCompatTextView tvPromptBrightness;

  @NonNull
  public final AppCompatTextView txtColumns;

  @NonNull
  public final AppCompatTextView txtNumPag;

  @Nullable
  public final View viewSeparate;

  /**
   * Private; the only caller is `bind`, after every required argument has been checked.
   */
  private ReaderSettingsBinding2(@NonNull View rootView, @NonNull AppCompatImageButton buttonA,
      @NonNull AppCompatImageButton buttonB, @NonNull AppCompatImageButton buttonC,
      @NonNull AppCompatImageButton buttonD, @Nullable NestedScrollView clMain,
      @NonNull ConstraintLayout clSeekBar, @NonNull AppCompatTextView closeButton,
      @NonNull AppCompatImageButton column_one, @NonNull AppCompatImageButton column_two,
      @NonNull FixedInfoBinding fixedInfoLayout, @Nullable Guideline guidelinePages,
      @Nullable Guideline guidelinePagination, @NonNull AppCompatImageButton ibBrightHigh,
      @NonNull AppCompatImageButton ibBrightLow,
      @NonNull KeepScreenOnSettingsBinding keepScreenOnSetting, @Nullable LinearLayout lyMain,
      @NonNull AppCompatButton numPag, @NonNull ConstraintLayout number,
      @Nullable ConstraintLayout paginationLayout, @NonNull AppCompatButton perPage,
      @NonNull SeekBar seekBarBrightness, @NonNull ConstraintLayout themePickerLayout,
      @NonNull AppCompatTextView tvPromptBkgColor,
      @NonNull AppCompatTextView tvPromptBrightness, @NonNull AppCompatTextView txtColumns,
      @NonNull AppCompatTextView txtNumPag, @Nullable View viewSeparate) {
    this.rootView = rootView;
    this.buttonA = buttonA;
    this.buttonB = buttonB;
    this.buttonC = buttonC;
    this.buttonD = buttonD;
    this.clMain = clMain;
    this.clSeekBar = clSeekBar;
    this.closeButton = closeButton;
    this.column_one = column_one;
    this.column_two = column_two;
    this.fixedInfoLayout = fixedInfoLayout;
    this.guidelinePages = guidelinePages;
    this.guidelinePagination = guidelinePagination;
    this.ibBrightHigh = ibBrightHigh;
    this.ibBrightLow = ibBrightLow;
    this.keepScreenOnSetting = keepScreenOnSetting;
    this.lyMain = lyMain;
    this.numPag = numPag;
    this.number = number;
    this.paginationLayout = paginationLayout;
    this.perPage = perPage;
    this.seekBarBrightness = seekBarBrightness;
    this.themePickerLayout = themePickerLayout;
    this.tvPromptBkgColor = tvPromptBkgColor;
    this.tvPromptBrightness = tvPromptBrightness;
    this.txtColumns = txtColumns;
    this.txtNumPag = txtNumPag;
    this.viewSeparate = viewSeparate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderSettingsBinding2 bind(@NonNull View rootView) {
    int id;
    // Only required lookups assign `id`. When one fails, the exception names that id, never an
    // optional one.
    missingId: {
      id = R.id.buttonA;
      AppCompatImageButton buttonA = ViewBindings.findChildViewById(rootView, id);
      if (buttonA == null) {
        break missingId;
      }

      id = R.id.buttonB;
      AppCompatImageButton buttonB = ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = R.id.buttonC;
      AppCompatImageButton buttonC = ViewBindings.findChildViewById(rootView, id);
      if (buttonC == null) {
        break missingId;
      }

      id = R.id.buttonD;
      AppCompatImageButton buttonD = ViewBindings.findChildViewById(rootView, id);
      if (buttonD == null) {
        break missingId;
      }

      // Optional: a missing view leaves clMain null and binding continues.
      NestedScrollView clMain = ViewBindings.findChildViewById(rootView, R.id.clMain);

      id = R.id.clSeekBar;
      ConstraintLayout clSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (clSeekBar == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.column_one;
      AppCompatImageButton column_one = ViewBindings.findChildViewById(rootView, id);
      if (column_one == null) {
        break missingId;
      }

      id = R.id.column_two;
      AppCompatImageButton column_two = ViewBindings.findChildViewById(rootView, id);
      if (column_two == null) {
        break missingId;
      }

      // Only the presence of the included view is checked here. Building its inner binding is left
      // to FixedInfoBinding.bind on the following lines.
      id = R.id.fixed_info_layout;
      View fixed_info_layout = ViewBindings.findChildViewById(rootView, id);
      if (fixed_info_layout == null) {
        break missingId;
      }
      // Whatever FixedInfoBinding.bind does on its own missing children happens here, before any
      // later lookup runs.
      FixedInfoBinding fixedInfoLayout = FixedInfoBinding.bind(fixed_info_layout);

      // Both guidelines are optional and are fetched without updating `id`.
      Guideline guidelinePages = ViewBindings.findChildViewById(rootView, R.id.guideline_pages);

      Guideline guidelinePagination = ViewBindings.findChildViewById(rootView,
          R.id.guideline_pagination);

      id = R.id.ibBrightHigh;
      AppCompatImageButton ibBrightHigh = ViewBindings.findChildViewById(rootView, id);
      if (ibBrightHigh == null) {
        break missingId;
      }

      id = R.id.ibBrightLow;
      AppCompatImageButton ibBrightLow = ViewBindings.findChildViewById(rootView, id);
      if (ibBrightLow == null) {
        break missingId;
      }

      // Handled like the fixed-info include: the outer view must exist, and its contents are then
      // bound by KeepScreenOnSettingsBinding.
      id = R.id.keep_screen_on_setting;
      View keep_screen_on_setting = ViewBindings.findChildViewById(rootView, id);
      if (keep_screen_on_setting == null) {
        break missingId;
      }
      KeepScreenOnSettingsBinding keepScreenOnSetting = KeepScreenOnSettingsBinding.bind(keep_screen_on_setting);

      // Optional, like clMain.
      LinearLayout lyMain = ViewBindings.findChildViewById(rootView, R.id.lyMain);

      id = R.id.numPag;
      AppCompatButton numPag = ViewBindings.findChildViewById(rootView, id);
      if (numPag == null) {
        break missingId;
      }

      // Stored in the field `number`.
      id = R.id.number_pages_layout;
      ConstraintLayout number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Optional; a null result here does not stop binding.
      ConstraintLayout paginationLayout = ViewBindings.findChildViewById(rootView,
          R.id.pagination_layout);

      id = R.id.perPage;
      AppCompatButton perPage = ViewBindings.findChildViewById(rootView, id);
      if (perPage == null) {
        break missingId;
      }

      id = R.id.seekBarBrightness;
      SeekBar seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightness == null) {
        break missingId;
      }

      id = R.id.theme_picker_layout;
      ConstraintLayout themePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (themePickerLayout == null) {
        break missingId;
      }

      // The remaining text views below are all required.
      id = R.id.tvPromptBkgColor;
      AppCompatTextView tvPromptBkgColor = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptBkgColor == null) {
        break missingId;
      }

      id = R.id.tvPromptBrightness;
      AppCompatTextView tvPromptBrightness = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptBrightness == null) {
        break missingId;
      }

      id = R.id.txtColumns;
      AppCompatTextView txtColumns = ViewBindings.findChildViewById(rootView, id);
      if (txtColumns == null) {
        break missingId;
      }

      id = R.id.txtNumPag;
      AppCompatTextView txtNumPag = ViewBindings.findChildViewById(rootView, id);
      if (txtNumPag == null) {
        break missingId;
      }

      // The last lookup is optional, so a tree that passed every required check always reaches the
      // constructor.
      View viewSeparate = ViewBindings.findChildViewById(rootView, R.id.viewSeparate);

      // The root is passed as-is with no cast, so this works for any root view type.
      return new ReaderSettingsBinding2(rootView, buttonA, buttonB, buttonC, buttonD, clMain,
          clSeekBar, closeButton, column_one, column_two, fixedInfoLayout, guidelinePages,
          guidelinePagination, ibBrightHigh, ibBrightLow, keepScreenOnSetting, lyMain, numPag,
          number, paginationLayout, perPage, seekBarBrightness, themePickerLayout, tvPromptBkgColor,
          tvPromptBrightness, txtColumns, txtNumPag, viewSeparate);
    }
    // `id` holds the first required id whose lookup failed. Its full resource name forms the end
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
