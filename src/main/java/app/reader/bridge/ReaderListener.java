/*
 * Callbacks that the JavascriptBridge drives from the reader's script. They cover document
 * loading, pagination and visible CFIs, selection and highlights, text search, media state, layout
 * type and spine items. shouldCalculateNumberPage is the only method whose result goes back to the
 * script.
 */
package app.reader.bridge;

import app.model.basic.Measurement;
import app.model.basic.SelectionRange;
import app.reader.position.BookPosition;
import reader.search.TextFound;

import java.util.ArrayList;
import java.util.List;

public interface ReaderListener {

    void onDocumentLoadStart();
    void onDocumentLoaded();
    void onReady();
    boolean shouldCalculateNumberPage();
    void setLanguage(String language);
    void onStartLoading();
    void onEndLoading();
    void onDocumentPreloaded(int spineIndex, String htmlContent);
    void setMediaAvailable(boolean isAvailable);
    void onFindTextResults(List<TextFound> results);
    /**
     * The bridge fills these arguments from the spine item JSON's idref, cfiRef, href,
     * spineItemIndex, spineItemPageIndex and spineItemPageCount fields, in that order.
     */
    void onPaginationChanged(String idRef, String currentPageCfi, String spinePageCfi, int spineIndex, int currentPageIndex, int totalPageIndex, String autoJumpCfi);
    void onSelectionChanged(SelectionRange selectionRange);
    void onSelectionHighlight(String selectedText, String highlightId);
    void setReadiumElements(List<Measurement> elements);
    void onInternalLinkClicked(String hrefElement);
    void onMediaStatusChanged(boolean isPlaying);
    void onFirstVisibleCfi(String cfi);
    void onLastVisibleCfi(String cfi);
    void setFixedLayout(boolean isFixed);
    void setSpineItems(ArrayList<BookPosition> spineItems);
}
