package reader;

import androidx.appcompat.app.AppCompatActivity;

import app.reader.settings2.ColumnCount;
import app.reader.settings2.ReaderTheme;
import app.eltaro.EltaRo;

/**
 * Reader-level callbacks for theme, pagination, columns and closing of the settings UI.
 */
public interface ReaderSettingsListener {

    void setPaginationEnabled(final boolean enabled);

    void setTheme(ReaderTheme theme);

    void setColumnCount(ColumnCount count);

    void setFullscreenEnabled(final boolean enabled);

    void onSettingsClosed();

    void onSettingsReset();

    boolean isFixedLayout();

    void openDialog(AppCompatActivity dialog, int title);

    EltaRo getEltaRo();
}
