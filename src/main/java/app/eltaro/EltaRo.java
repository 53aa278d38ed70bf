/*
 * Holds one reader-settings record, keyed by record_id. A new instance starts with the fixed
 * defaults below. EltaRoDao_Impl writes each field to its own column, and on read it overwrites
 * every field from the stored row.
 */
package app.eltaro;

import app.reader.settings2.ColumnCount;
import app.reader.settings2.FontFamily;
import app.reader.settings2.InterlineSize;
import app.reader.settings2.MarginSize;
import app.reader.settings2.ReaderTheme;
import app.reader.settings2.TextAlign;
import app.reader.settings2.TextSize;

public class EltaRo {
    /**
     * Stays null until set. The DAO binds a null id as SQL NULL.
     */
    public String record_id;
    public FontFamily fontFamily = FontFamily.NOTO_SANS;
    public InterlineSize interlineSize = InterlineSize.M_MEDIUM;
    public MarginSize marginSize = MarginSize.M_MEDIUM;
    public TextSize textSize = TextSize.TS_LARGE;
    public ReaderTheme themes = ReaderTheme.WHITE_THEME;
    public ColumnCount columnNumber = ColumnCount.SINGLE;
    public TextAlign textAlign = TextAlign.DEFAULT;
    public boolean pagination = true;
    public int brightness = 50;
}
