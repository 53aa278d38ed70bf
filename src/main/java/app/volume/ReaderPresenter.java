/*
 * Receives NavigationPopup's clicks and final speed, and supplies the theme it applies.
 */
package app.volume;

import app.eltaro.EltaRo;

public interface ReaderPresenter {

    void onSettingsClick();
    EltaRo getTheme();

    void onDismissClick();

    void onSpeedChanged(double speed);

    void onPlayClick();
}
