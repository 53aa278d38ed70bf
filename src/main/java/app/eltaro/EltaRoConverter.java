/*
 * Maps each settings enum to and from its position in that enum's values() array, and that
 * position is the integer EltaRoDao_Impl stores. Stored numbers are positions, so reordering or
 * inserting enum constants changes what existing rows decode to.
 */
package app.eltaro;

import java.util.Arrays;

import app.reader.settings2.ColumnCount;
import app.reader.settings2.FontFamily;
import app.reader.settings2.InterlineSize;
import app.reader.settings2.MarginSize;
import app.reader.settings2.ReaderTheme;
import app.reader.settings2.TextAlign;
import app.reader.settings2.TextSize;

public class EltaRoConverter {
    // FONT FAMILY
    public static int fontFamilyToIndex(FontFamily fontFamily) {
        // indexOf compares list entries with equals. A null argument matches no constant and
        // returns -1.
        return Arrays.asList(FontFamily.values()).indexOf(fontFamily);
    }
    public static FontFamily indexToFontFamily(int index) {
        // Throws ArrayIndexOutOfBoundsException for a negative index or one at or past the
        // constant count. With three constants, both 3 and -1 throw.
        return FontFamily.values()[index];
    }
    // INTERLINE SIZE
    public static int interlineSizeToIndex(InterlineSize interlineSize) {
        // Uses the same position scheme as the font family pair. For any non-null constant, each
        // pair of methods is an exact inverse.
        return Arrays.asList(InterlineSize.values()).indexOf(interlineSize);
    }
    public static InterlineSize indexToInterlineSize(int index) {
        return InterlineSize.values()[index];
    }
    // MARGIN SIZE
    public static int marginSizeToIndex(MarginSize marginSize) {
        return Arrays.asList(MarginSize.values()).indexOf(marginSize);
    }
    public static MarginSize indexToMarginSize(int index) {
        return MarginSize.values()[index];
    }
    // TEXT SIZE
    public static int textSizeToIndex(TextSize textSize) {
        return Arrays.asList(TextSize.values()).indexOf(textSize);
    }
    public static TextSize indexToTextSize(int index) {
        return TextSize.values()[index];
    }
    // THEMES
    public static int themesToIndex(ReaderTheme theme) {
        return Arrays.asList(ReaderTheme.values()).indexOf(theme);
    }
    public static ReaderTheme indexToThemes(int index) {
        return ReaderTheme.values()[index];
    }
    // COLUMN NUMBER
    public static int columnNumberToIndex(ColumnCount columnCount) {
        return Arrays.asList(ColumnCount.values()).indexOf(columnCount);
    }
    public static ColumnCount indexToColumnNumber(int index) {
        return ColumnCount.values()[index];
    }
    // TEXT ALIGN
    public static int textAlignToIndex(TextAlign textAlign) {
        return Arrays.asList(TextAlign.values()).indexOf(textAlign);
    }
    public static TextAlign indexToTextAlign(int index) {
        return TextAlign.values()[index];
    }
}
