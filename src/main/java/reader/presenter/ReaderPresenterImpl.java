/*
 * Connects reader screen actions to the playback container and the view. The text-to-speech
 * controls go to the container's controller: settings pause it, play resumes it, the speed slider
 * sets its rate and dismiss shuts it down. Other calls go straight through to the view or the
 * container. The serialized speech state is read once, when the presenter is built, and getTheme
 * parses that saved string again on every call.
 */
package reader.presenter;

import reader.view.ReaderContainer;

import app.view.contract.HoldsView;

import metadata.MetadataProvider;

import app.eltaro.EltaRo;

import app.reader.settings2.ReaderTheme;

import app.volume.ReaderPresenter;

public class ReaderPresenterImpl implements ReaderPresenter {

    private final ReaderContainer playback;
    private final String ttsState;
    private final HoldsView reader;
    private final MetadataProvider ttsEngine;

    public ReaderPresenterImpl(ReaderContainer playback, HoldsView reader) {
        this.playback = playback;
        this.reader = reader;
        // Captured once here, so changes made to the repository later are not seen by
        // loadTtsState.
        ttsState = reader
                .getRepository()
                .getSerializedTtsState();

        ttsEngine = new MetadataProvider();
    }


    @Override
    public void onSettingsClick() {
        playback.getTtsController().pause();
    }

    @Override
    public EltaRo getTheme() {
        return loadTtsState();
    }

    @Override
    public void onPlayClick() {
        playback.getTtsController().play();
    }

    @Override
    public void onSpeedChanged(double speed) {
        playback.getTtsController().setRate(speed);
    }

    public EltaRo loadTtsState() {
        // Builds a fresh result from the stored string on each call; no parsed value is cached.
        return ttsEngine.parse(ttsState);
    }

    public boolean isHighlightEnabled() {
        return reader.isConnected();
    }


    public void closeSession() {
        reader.hideProgress();
    }

    public void reloadContent() {
        reader.clearList();
    }

    public void setBrightness(double brightness) {
        playback.setBrightness(brightness);
    }

    public void openNextChapter() {
        playback.onEditorOpened();
    }

    public void setAutoScroll(Boolean autoScroll) {

        reader.setRefreshing(autoScroll);

    }

    public void applySettings(ReaderTheme settings) {
        playback.onTtsStart(settings);
    }

    @Override
    public void onDismissClick() {
        playback.getTtsController().shutdown();
    }

}
