/*
 * Declares only abstract methods, so what each call does and the order it needs are left to the
 * implementation. The caller places the view that getItemView returns and sends it touch input
 * through setGestureDetector. The remaining calls fall into groups: opening and moving by
 * position, href, element or progress; annotations passed by a cfi string; search and token
 * requests; and read-aloud and media overlay controls, with destroy at the end.
 */
package reader.view;

import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.List;

import app.annotation2.BookRecord;
import app.reader.epub.ReaderPresenter;
import app.reader.position.BookPosition;
import app.reader.settings2.HighlightColor;
import app.view.contract.HoldsView;
import callbacks.ReaderCallbacks;
import theme.ReadingTheme;

/**
 * The view that shows a book's pages (ReadiumReaderView for EPUB, PdfViewLayout for PDF), as the
 * reader screen (ReaderFragment) drives it: opening, page turns, reading position, highlights and
 * notes, search, bookmarks and read-aloud playback. ReaderLauncher picks the implementation.
 */
public interface ReaderView {

    void initPresenter(HoldsView navigator, ReaderContainer bookNavigator);

    View getItemView();

    ReaderCallbacks getReaderCallbacks();

    void setGestureDetector(GestureDetector detector);

    void openWithTheme(ReadingTheme current, String href, String date, String typeface);

    void setReadingTheme(ReadingTheme currentTheme);

    void openPosition(BookPosition position);

    void openSpineItemPage(String href, int index);

    void openElement(String path, String id);

    void showChapterAsync(int index, String href);

    void seekToProgress(double prog);

    String getPageLabel(int currentPage, int totalPages);

    /**
     * The selected text comes back through the callback instead of as a return value, so it may
     * arrive after this call has returned.
     */
    void getSelectedText(ValueCallback<String> callback);

    void highlightSelectionDelayed(String word, String cfi);

    void addNoteToSelection(HighlightColor color, String text);

    /**
     * A cfi string is the one parameter that highlightSelectionDelayed, updateAnnotation,
     * openAnnotation and removeAnnotation all take.
     */
    void updateAnnotation(String cfi, HighlightColor color);

    void openAnnotation(String contextAndAnnotation, String cfi, String date);

    void removeAnnotation(String cfi);

    /**
     * The records arrive as a list of BookRecord, not as single cfi strings like the other
     * annotation calls.
     */
    void clearHighlightTypes(List<BookRecord> recordList);

    void searchInChapters(String pattern);

    /**
     * The token is handed to the ReaderPresenter.TokenCallback instead of being returned.
     */
    void requestToken(String url, String title, String contentWord, ReaderPresenter.TokenCallback callback);

    void setMediaRate(double rate);

    void showNextPage();

    void showPreviousPage();

    void goToNextPage();

    void scrollToPreviousPage();

    void openCurrentLocation();

    void openNextTocItem();

    void insertBookmark();

    void updateBookmark();

    void refresh();

    void reload();

    void forceRefreshPage();

    void clearSnapshot();

    void releaseFocus();

    void enableSelection();

    void disableSelection();

    void enableZoom();

    void disableZoom();

    void applyColumnWidth();

    void requestAnnotationListeners();

    void enableSpeech();

    void stopPendingSpeech();

    void startMediaOverlay();

    void nextMediaOverlay();

    void previousMediaOverlay();

    void checkTtsVisibility();

    void destroy();
}
