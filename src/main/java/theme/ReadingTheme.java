package theme;

import android.content.Context;

import app.eltaro.EltaRo;
import app.reader.settings2.ReaderTheme;
import app.reader.settings2.TextAlign;

/**
 * A book's reader settings read as what the screens and the page scripts apply: colours of the
 * chosen theme, and the style, font size, margin and spread the reading engine takes.
 */
public class ReadingTheme {

    private final Context context;
    private final EltaRo settings;

    public ReadingTheme(Context context, EltaRo settings) {
        this.context = context;
        this.settings = settings;
    }

    public EltaRo getSettings() {
        return settings;
    }

    public ReaderTheme getReaderTheme() {
        return settings.themes;
    }

    public ReaderTheme getPalette() {
        return settings.themes;
    }

    public String getThemeName() {
        return settings.themes.getBkgHtml(context);
    }

    public String getBackgroundColor() {
        return settings.themes.getBkgHtml(context);
    }

    public String getIconColor() {
        return settings.themes.getIconTintText(context);
    }

    public String getTextColor() {
        return settings.themes.getAppTextColor(context);
    }

    public String getTitleColor() {
        return settings.themes.getH6Text(context);
    }

    public String getProgressColor() {
        return settings.themes.getProgressText(context);
    }

    public boolean isNightMode() {
        return settings.themes == ReaderTheme.BLACK_THEME || settings.themes == ReaderTheme.DARK_GRAY_THEME;
    }

    /**
     * Without pagination the reading position shows as a percentage.
     */
    public boolean showsPercentage() {
        return !settings.pagination;
    }

    public boolean isCustomFont() {
        return settings.fontFamily != new EltaRo().fontFamily;
    }

    public int getFontSize() {
        return settings.textSize.getTextSize(context);
    }

    /**
     * Both side margins in pixels: the margin setting is in ems of the chosen text size.
     */
    public String getColumnMargin() {
        float ems = Float.parseFloat(settings.marginSize.getLabel(context));
        return String.valueOf(Math.round(ems * getFontSize() * 2));
    }

    public String getSyntheticSpread() {
        switch (settings.columnNumber) {
            case DOUBLE:
                return "double";
            case AUTO:
                return "auto";
            default:
                return "single";
        }
    }

    /**
     * The CSS declarations, as a JSON object, the reading engine applies to the book's text.
     */
    public String getBookStyles() {
        StringBuilder styles = new StringBuilder("{");
        styles.append("\"font-family\": \"").append(settings.fontFamily.getFamilyName(context)).append("\"");
        styles.append(", \"line-height\": \"").append(settings.interlineSize.getLabel(context)).append("\"");
        styles.append(", \"color\": \"").append(settings.themes.getText()).append("\"");
        if (settings.textAlign != TextAlign.DEFAULT) {
            styles.append(", \"text-align\": \"").append(settings.textAlign.getLabel(context).toLowerCase()).append("\"");
        }
        return styles.append("}").toString();
    }
}
