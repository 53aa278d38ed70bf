/*
 * Declares callbacks for reader-wide settings: pagination, theme, column count, keep-screen-on
 * (set and query), per-activity brightness, content reload, closing and reading the EltaRo.
 */
package reader;

import androidx.appcompat.app.AppCompatActivity;

import app.reader.settings2.ColumnCount;
import app.reader.settings2.ReaderTheme;
import app.eltaro.EltaRo;

public interface ReaderSettingsListener {

    void setPagination(final boolean enabled);

    void setTheme(ReaderTheme theme);

    void setColumnCount(ColumnCount count);

    void setKeepScreenOn(final boolean enabled);

    void close();

    void reloadContent();

    boolean isKeepScreenOn();

    void setBrightness(AppCompatActivity activity, int value);

    EltaRo getSettings();
}
