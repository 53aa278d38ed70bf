package reader.view;

import android.view.MotionEvent;

import java.util.List;

import app.annotation2.BookRecord;
import app.epub.BookSource;
import app.model.basic.Measurement;
import app.model.basic.SelectionRange;
import app.reader.settings2.HighlightColor;
import app.reader.settings2.ReaderTheme;
import reader.search.TextFound;
import theme.ReadingTheme;
import tts.SpeechReader;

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

    /**
     * The document is shown: the loading cover goes away.
     */
    void onReaderReady();

    void setNavigationVisible(boolean visible);

    /**
     * Redraws the navigation bar when loading is true.
     */
    void onRefreshRequested(boolean loading);

    ReaderControls getReaderControls();

    ReaderScreenListener getScreenListener();

    void requestToken(String url, String title, String contentWord, app.reader.epub.ReaderPresenter.TokenCallback callback);

    ReaderView getReaderView();

    SpeechReader getTtsController();

    void setBookRecords(List<BookRecord> bookRecords);

    void hideBookmarkIcon();

    void onBookmarkShow();

    void onBookmarkToggle();

    void onStreamingSearchUnavailable();

    void onSearchUnavailable();

    ReadingTheme getReadingTheme();

    void setReadingTheme(ReadingTheme theme);

    void onLoadingStarted();

    void onTtsStart(ReaderTheme readerTheme);

    void onBookLoaded(ReadingTheme theme, String documentId, String title, String language);

    void setMediaPlaying(boolean playing);

    void onSearchResultsReceived(List<TextFound> results);

    void onNavigationRefresh();

    void onEditorOpened();

    void onHighlightSelected(String uuid, HighlightColor color, String data);

    BookSource getBookSource();

    void showSnackbarMessage(String message);

    void setMeasurements(List<Measurement> measurements);

    void setLanguage(String language);

    void onLoadError(String errMsg);

    void onSelectionRect(SelectionRange selectionRect, boolean scrollToPosition);

    void setBrightness(double level);

    void showNetworkError(int resMessage);

    void onSelectionPopupRequested(HighlightColor color, int x, int y);

    void onMediaStopped();

    void onDocumentPreloaded(int documentIndex, String href);

    void showNoteEditor(String text, String noteData);

    void onReversedChanged(boolean reversed);

    void ensureReadingState();

    void onLocationChanged(String location, int pageProgression);

    void onInterfaceHidden();

    void onFirstLaunchDone();

    void onPageProgress(int position, int total, int progress);

    void onAnnotationEdited(HighlightColor color, String data);

    void onSearchResults(String query, String searchTxt);

    void onChapterChanged(String description);

    void onSpeedChanged(double speed);

    void onPopupDismissed();

    void onResumeReading();

    void hideReaderToolbar();

    void onLayoutReady();

    interface ReaderControls {
        void onActionDone();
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
        void onInterfaceHidden();

        void onLayoutReady();

        void onEditorOpened();
    }
}
