package reader.view;

import android.view.MotionEvent;

import app.reader.settings2.ViewMode;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;

/**
 * The screen that hosts a book's reader view: what the reader views, the gestures and the
 * selected-text look-ups ask of it.
 */
public interface ReaderContainer {

    ViewMode getViewMode();

    MotionEvent getTouchEvent();

    void onPrevPage();

    void onNextPage();

    /**
     * In reading mode this opens the overlay; in edit or annotation mode it returns to reading.
     */
    void onNavigateBack();

    void onDocumentLoaded();

    void setToolbarVisible(boolean visible);

    void applyReaderSettings(boolean refresh);

    ReaderControls getReaderControls();

    ReaderScreenListener getScreenListener();

    interface ReaderControls {
        void enableTextReading();
    }

    /**
     * Results of the look-ups of selected text: translation, encyclopedia note (wiki) and
     * dictionary definition (wiktionary); the clear methods show that the look-up failed.
     */
    interface ReaderScreenListener {
        void setTranslationResult(TranslationResponse translationResponse);

        void clearTranslation();

        void setWikiResult(WikiResponse wikiResponse);

        void clearWiki();

        void setWiktionaryResult(WikiResponse wiktionaryResponse);

        void clearWiktionary();
    }

    /**
     * Page moves asked by the read-aloud player.
     */
    interface ReaderTtsContainer {
        void previousPage();

        void nextPage();

        void readCurrentPage();
    }
}
