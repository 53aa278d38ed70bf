/*
 * Maps each of four reader themes to its own color and drawable resources through parallel arrays
 * indexed by the constant's number, 0 to 3. Each getter other than getNumVal reads element mNumVal
 * of one array, then returns the raw resource ID, a literal hex string, a Drawable loaded through
 * ContextCompat, a string from Context.getString, or a value converted by AppUtils. Because slots
 * follow constant order, most arrays give WHITE_THEME the _a resource, BLACK_THEME _d, SEPIA_THEME
 * _b and DARK_GRAY_THEME _c, while a few mix them. Several string getters feed Color.parseColor in
 * DefinitionFragment, so their values must parse as colors.
 */
package app.reader.settings2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import es.velvitro.digcomp.R;

import util.AppUtils;

/**
 * Each constructor number must be a valid index, 0 to 3, into every array below; a fifth constant
 * would need a fifth entry in each array, or its getters throw ArrayIndexOutOfBoundsException.
 */
public enum  ReaderTheme {
    WHITE_THEME(0),
    BLACK_THEME(1),
    SEPIA_THEME(2),
    DARK_GRAY_THEME(3);

    /**
     * These arrays are instance fields, so each of the four constants builds its own copy when the
     * enum initializes; all copies hold the same values.
     */
    private final int[] colorBkg = {
        R.color.color_502_a,
        R.color.color_502_d,
        R.color.color_502_b,
        R.color.color_502_c,
    };

    private final int[] colorBkgItemSelected = {
        R.color.color_512_a,
        R.color.color_512_d,
        R.color.color_512_b,
        R.color.color_512_c,
    };

    private final int[] colorDivider = {
        R.color.color_513_a,
        R.color.color_513_d,
        R.color.color_513_b,
        R.color.color_513_c,
    };

    /**
     * Unlike the suffix-ordered arrays, this one gives color_501_a to WHITE_THEME, color_504_a to
     * BLACK_THEME, color_504_c to SEPIA_THEME and color_502_a to DARK_GRAY_THEME; colorButtonText
     * and colorH6 repeat this mapping.
     */
    private final int[] colorTextItemSelected = {
        R.color.color_501_a,
        R.color.color_504_a,
        R.color.color_504_c,
        R.color.color_502_a,
    };

    private final int[] backgroundButtonUnselected = {
        R.drawable.background_floating_pop_up_503_a,
        R.drawable.background_floating_pop_up_503_d,
        R.drawable.background_floating_pop_up_503_b,
        R.drawable.background_floating_pop_up_503_c,
    };

    private final int[] backgroundPopUp = {
        R.drawable.background_floating_pop_up_a,
        R.drawable.background_floating_pop_up_d,
        R.drawable.background_floating_pop_up_b,
        R.drawable.background_floating_pop_up_c,
    };

    private final int[] itemChecked = {
        R.drawable.circle_pre_selectable_reader_a,
        R.drawable.circle_pre_selectable_reader_d,
        R.drawable.circle_pre_selectable_reader_b,
        R.drawable.circle_pre_selectable_reader_c,
    };

    private final int[] backgroundHandlerIndicator = {
        R.drawable.background_rounded_color_511_a,
        R.drawable.background_rounded_color_511_d,
        R.drawable.background_rounded_color_511_b,
        R.drawable.background_rounded_color_511_c,
    };

    private final int[] backgroundSpinner = {
        R.drawable.background_color_512_a,
        R.drawable.background_color_512_d,
        R.drawable.background_color_512_b,
        R.drawable.background_color_512_c,
    };

    private final int[] backgroundRoundSeparator = {
        R.drawable.background_rounded_color_512_a,
        R.drawable.background_rounded_color_512_d,
        R.drawable.background_rounded_color_512_b,
        R.drawable.background_rounded_color_512_c,
    };

    private final int[] colorBkgPopUp = {
        R.color.color_503_a,
        R.color.color_503_d,
        R.color.color_503_b,
        R.color.color_503_c,
    };

    private final int[] colorTextApp = {
        R.color.color_501_a,
        R.color.color_501_d,
        R.color.color_501_b,
        R.color.color_501_c,
    };

    private final int[] iconSelectedTintColors = {
        R.color.color_504_a,
        R.color.color_504_d,
        R.color.color_504_b,
        R.color.color_504_c,
    };

    private final int[] iconTintColors = {
        R.color.color_506_a,
        R.color.color_506_d,
        R.color.color_506_b,
        R.color.color_506_c,
    };

    /**
     * Literal hex strings rather than resource IDs, read by getText without a Context; WHITE_THEME
     * and SEPIA_THEME get #000000, the other two #FFFFFF.
     */
    private final String[] colorText = {
        "#000000",
        "#FFFFFF",
        "#000000",
        "#FFFFFF",
    };

    private final int[] colorProgress = {
        R.color.color_501_a,
        R.color.color_501_d,
        R.color.color_501_b,
        R.color.color_501_c,
    };

    private final int[] backgroundColorProgress = {
        R.color.color_511_a,
        R.color.color_511_d,
        R.color.color_511_b,
        R.color.color_511_c,
    };

    private final int[] colorButtonOkBkg = {
        R.color.color_501_a,
        R.color.color_501_d,
        R.color.color_501_b,
        R.color.color_501_c,
    };

    private final int[] colorEmptySection1 = {
        R.color.color_530_a,
        R.color.color_530_d,
        R.color.color_530_b,
        R.color.color_530_c,
    };

    private final int[] colorEmptySection2 = {
        R.color.color_519_a,
        R.color.color_519_d,
        R.color.color_519_b,
        R.color.color_519_c,
    };

    private final int[] colorEmptySection3 = {
        R.color.color_524_a,
        R.color.color_524_d,
        R.color.color_524_b,
        R.color.color_524_c,
    };

    /**
     * Holds the same resources as colorEmptySection2, so getEmptySection2Text and
     * getEmptySection4Text return the same string for a given theme.
     */
    private final int[] colorEmptySection4 = {
        R.color.color_519_a,
        R.color.color_519_d,
        R.color.color_519_b,
        R.color.color_519_c,
    };

    private final int[] backgroundButtonSelected = {
        R.drawable.background_reader_button_accept_a,
        R.drawable.background_reader_button_accept_d,
        R.drawable.background_reader_button_accept_b,
        R.drawable.background_reader_button_accept_c,
    };

    private final int[] backgroundButtonBorder = {
        R.drawable.background_reader_button_a,
        R.drawable.background_reader_button_d,
        R.drawable.background_reader_button_b,
        R.drawable.background_reader_button_c,
    };

    private final int[] colorButtonOkText = {
        R.color.color_504_a,
        R.color.color_504_d,
        R.color.color_504_b,
        R.color.color_504_c,
    };

    private final int[] colorButtonText = {
        R.color.color_501_a,
        R.color.color_504_a,
        R.color.color_504_c,
        R.color.color_502_a,
    };

    private final int[] colorCaption1 = {
        R.color.color_caption_1_a,
        R.color.color_caption_1_d,
        R.color.color_caption_1_b,
        R.color.color_caption_1_c,
    };

    private final int[] colorBody1 = {
        R.color.color_body_1_a,
        R.color.color_body_1_d,
        R.color.color_body_1_b,
        R.color.color_body_1_c,
    };

    private final int[] colorBody2 = {
        R.color.color_body_2_a,
        R.color.color_body_2_d,
        R.color.color_body_2_b,
        R.color.color_body_2_c,
    };

    private final int[] colorBody4 = {
        R.color.color_body_4_a,
        R.color.color_body_4_d,
        R.color.color_body_4_b,
        R.color.color_body_4_c,
    };

    private final int[] colorH6 = {
        R.color.color_501_a,
        R.color.color_504_a,
        R.color.color_504_c,
        R.color.color_502_a,
    };

    /**
     * Mixes families: WHITE_THEME and SEPIA_THEME take color_537 entries, BLACK_THEME and
     * DARK_GRAY_THEME color_538 entries.
     */
    private final int[] colorCheck = {
        R.color.color_537_a,
        R.color.color_538_d,
        R.color.color_537_b,
        R.color.color_538_c,
    };

    /**
     * BLACK_THEME and DARK_GRAY_THEME both resolve to color_501_c here.
     */
    private final int[] colorUnderlineTTs = {
        R.color.color_501_a,
        R.color.color_501_c,
        R.color.color_501_b,
        R.color.color_501_c,
    };

    /**
     * Alternates by index: even positions, WHITE_THEME and SEPIA_THEME, get color_502_a, and odd
     * positions get color_501_a.
     */
    private final int[] colorTextUnderline = {
        R.color.color_502_a,
        R.color.color_501_a,
        R.color.color_502_a,
        R.color.color_501_a,
    };

    private final int[] colorSubtitle3 = {
        R.color.color_subtitle_3_a,
        R.color.color_subtitle_3_d,
        R.color.color_subtitle_3_b,
        R.color.color_subtitle_3_c,
    };

    private final int[] colorSubtitle2 = {
        R.color.color_subtitle_2_a,
        R.color.color_subtitle_2_d,
        R.color.color_subtitle_2_b,
        R.color.color_subtitle_2_c,
    };

    /**
     * These two arrays are named after each theme, and their entries line up with the constants'
     * order: white, black, sepia, gray.
     */
    private final int[] selectablePreDrawable = {
            R.drawable.circle_pre_selectable_thema_white,
            R.drawable.circle_pre_selectable_thema_black,
            R.drawable.circle_pre_selectable_thema_sephia,
            R.drawable.circle_pre_selectable_thema_gray,
    };

    private final int[] selectableDrawable = {
            R.drawable.circle_selectable_thema_white,
            R.drawable.circle_selectable_thema_black,
            R.drawable.circle_selectable_thema_sephia,
            R.drawable.circle_selectable_thema_gray,
    };

    /**
     * Both switch tint arrays are returned as raw resource IDs by getSwitchTrackTint and
     * getSwitchThumbTint, leaving resolution to the caller.
     */
    private final int[] switchTrackTintState = {
            R.color.reader_switch_track_tint_a,
            R.color.reader_switch_track_tint_d,
            R.color.reader_switch_track_tint_b,
            R.color.reader_switch_track_tint_c,
    };

    private final int[] switchThumbTintState = {
            R.color.reader_switch_thumb_tint_a,
            R.color.reader_switch_thumb_tint_d,
            R.color.reader_switch_thumb_tint_b,
            R.color.reader_switch_thumb_tint_c,
    };

    /**
     * Index into every array, set once by the constructor from the value listed with each
     * constant.
     */
    private final int mNumVal;

    ReaderTheme(int pNumVal) {
        mNumVal = pNumVal;
    }

    public String getEmptySection3Text(Context context) {
        return context.getString(colorEmptySection3[getNumVal()]);
    }

    public String getEmptySection4Text(Context context) {
        return context.getString(colorEmptySection4[getNumVal()]);
    }

    public String getSubtitle2Text(Context context) {
        return context.getString(colorSubtitle2[getNumVal()]);
    }

    public String getSubtitle3Text(Context context) {
        return context.getString(colorSubtitle3[getNumVal()]);
    }

    public String getUnderlineText(Context context) {
        return context.getString(colorUnderlineTTs[getNumVal()]);
    }

    /**
     * Reads colorH6, so a SEPIA_THEME title resolves color_504_c; DefinitionFragment paints its
     * title text with this value.
     */
    public String getH6Text(Context context) {
        return context.getString(colorH6[getNumVal()]);
    }

    public String getTextUnderlineText(Context context) {
        return context.getString(colorTextUnderline[getNumVal()]);
    }

    /**
     * DefinitionFragment sets the result as the pop-up container background.
     */
    public Drawable getPopUpBackground(Context pContext) {
        return ContextCompat.getDrawable(pContext, backgroundPopUp[getNumVal()]);
    }

    public Drawable getItemCheckedDrawable(Context pContext) {
        return ContextCompat.getDrawable(pContext, itemChecked[getNumVal()]);
    }

    public Drawable getHandlerIndicatorDrawable(Context pContext) {
        return ContextCompat.getDrawable(pContext, backgroundHandlerIndicator[getNumVal()]);
    }

    public Drawable getSelectablePreDrawable(Context pContext) {
        return ContextCompat.getDrawable(pContext, selectablePreDrawable[getNumVal()]);
    }

    public Drawable getSelectableDrawable(Context pContext) {
        return ContextCompat.getDrawable(pContext, selectableDrawable[getNumVal()]);
    }

    /**
     * Selection wins over the white-theme flag: for SEPIA_THEME with isSelected false and
     * isThemeWhite true the result comes from colorTextApp[2], color_501_b; with both false it
     * comes from iconTintColors[2], color_506_b. The flag comes from the caller and is not checked
     * against this constant.
     */
    public String getIconTint(Context context, boolean isSelected, boolean isThemeWhite) {
        return context.getString(isSelected ? iconSelectedTintColors[getNumVal()] : isThemeWhite ? colorTextApp[getNumVal()] : iconTintColors[getNumVal()]);
    }

    /**
     * Always the unselected tint, the same value getIconTint returns with both flags false.
     */
    public String getIconTintText(Context context) {
        return context.getString(iconTintColors[getNumVal()]);
    }

    public Drawable getRoundSeparatorDrawable(Context pContext) {
        return ContextCompat.getDrawable(pContext, backgroundRoundSeparator[getNumVal()]);
    }

    public int getNumVal() {
        return mNumVal;
    }

    public String getProgressText(Context pContext) {
        return pContext.getString(colorProgress[getNumVal()]);
    }

    /**
     * Reads the same colorProgress entry as getProgressText.
     */
    public String getProgressLabel(Context pContext) {
        return pContext.getString(colorProgress[getNumVal()]);
    }

    /**
     * The track colour behind progress and seek bars.
     */
    public String getProgressBackground(Context pContext) {
        return pContext.getString(backgroundColorProgress[getNumVal()]);
    }

    public Drawable getSpinnerBackground(Context pContext) {
        return ContextCompat.getDrawable(pContext, backgroundSpinner[getNumVal()]);
    }

    /**
     * Returns the resource ID itself, not a resolved color, so callers must load it through a
     * Context.
     */
    public int getSwitchThumbTint() {
        return switchThumbTintState[getNumVal()];
    }

    public int getSwitchTrackTint() {
        return switchTrackTintState[getNumVal()];
    }

    public String getAppTextColor(Context pContext) {
        return pContext.getString(colorTextApp[getNumVal()]);
    }

    public String getText() { return colorText[getNumVal()]; }

    public String getItemSelectedText(Context pContext) {
        return pContext.getString(colorTextItemSelected[getNumVal()]);
    }

    /**
     * Active takes precedence: BLACK_THEME with pIsActive false and pIsWhiteTheme false yields
     * backgroundButtonUnselected[1], background_floating_pop_up_503_d; with pIsWhiteTheme true it
     * yields background_reader_button_d from backgroundButtonBorder.
     */
    public Drawable getButtonBackground(Context pContext, boolean pIsActive, boolean pIsWhiteTheme) {
        if(pIsActive)
            return ContextCompat.getDrawable(pContext, backgroundButtonSelected[getNumVal()]);
        else if(pIsWhiteTheme)
            return ContextCompat.getDrawable(pContext, backgroundButtonBorder[getNumVal()]);

        return ContextCompat.getDrawable(pContext, backgroundButtonUnselected[getNumVal()]);
    }

    /**
     * Same drawable that getButtonBackground gives for an inactive button with the white flag set.
     */
    public Drawable getButtonBorderBackground(Context pContext) {
        return ContextCompat.getDrawable(pContext, backgroundButtonBorder[getNumVal()]);
    }

    public Drawable getButtonSelectedBackground(Context pContext) {
        return ContextCompat.getDrawable(pContext, backgroundButtonSelected[getNumVal()]);
    }

    /**
     * Converts the background color resource with AppUtils.colorToHex; getBkgColor hands out the
     * raw ID for callers that resolve it themselves.
     */
    public String getBkgHtml(Context pContext) {
        return AppUtils.colorToHex(getBkgColor(), pContext);
    }

    public int getBkgColor() {
        return colorBkg[getNumVal()];
    }

    /**
     * Goes through colorToHexWithAlpha rather than the colorToHex used by the other Html getters.
     */
    public String getBkgItemSelectedHtml(Context pContext) {
        return AppUtils.colorToHexWithAlpha(colorBkgItemSelected[getNumVal()],pContext);
    }

    public String getCheckText(Context pContext) {
        return pContext.getString(colorCheck[getNumVal()]);
    }

    /**
     * DefinitionFragment parses this with Color.parseColor for the WebView background, so the
     * conversion must produce a form that method accepts.
     */
    public String getPopUpHtml(Context pContext) {
        return AppUtils.colorToHex(colorBkgPopUp[getNumVal()], pContext);
    }

    /**
     * DefinitionFragment uses this color for both language labels in its selector row.
     */
    public String getBody1Text(Context pContext) {
        return pContext.getString(colorBody1[getNumVal()]);
    }

    public String getBody2Text(Context pContext) {
        return pContext.getString(colorBody2[getNumVal()]);
    }

    /**
     * Colors the footer link button in DefinitionFragment.
     */
    public String getBody4Text(Context pContext) {
        return pContext.getString(colorBody4[getNumVal()]);
    }

    public String getButtonOkText(Context pContext) {
        return pContext.getString(colorButtonOkText[getNumVal()]);
    }

    public String getButtonText(Context pContext) {
        return pContext.getString(colorButtonText[getNumVal()]);
    }

    public String getCaption1Text(Context pContext) {
        return pContext.getString(colorCaption1[getNumVal()]);
    }

    /**
     * Same array as getCaption1Text, but converted with colorToHex instead of read with getString.
     */
    public String getCaption1Html(Context pContext) {
        return AppUtils.colorToHex(colorCaption1[getNumVal()], pContext);
    }

    public String getDividerText(Context pContext) {
        return pContext.getString(colorDivider[getNumVal()]);
    }

    public String getEmptySection1Text(Context pContext) {
        return pContext.getString(colorEmptySection1[getNumVal()]);
    }

    public String getEmptySection2Text(Context pContext) {
        return pContext.getString(colorEmptySection2[getNumVal()]);
    }
}
