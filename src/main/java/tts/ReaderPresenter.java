package tts;

import app.eltaro.EltaRo;

/**
 * Read-aloud commands of the reader and the settings it reads with.
 */
public interface ReaderPresenter {

    void play();

    void stop();

    void setSpeed(double speed);

    void release();

    EltaRo getTtsState();
}
