package reader.view;

import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.List;

import app.annotation2.BookRecord;
import app.reader.epub.ReaderPresenter;
import app.reader.settings2.HighlightColor;
import app.view.contract.HoldsView;
import callbacks.ReaderCallbacks;
import theme.ReadingTheme;
import toc.TocEntry;

/**
 * The view that shows a book's pages (the EPUB web view or the PDF view), as the reader screen
 * drives it: opening, page turns, reading position, highlights and notes, search, bookmarks and
 * read-aloud playback.
 */
public interface ReaderView {

    void attach(HoldsView host, ReaderContainer container);

    View getItemView();

    ReaderCallbacks getContentView();

    void setGestureDetector(GestureDetector detector);

    void loadBook(ReadingTheme theme, String documentId, String title, String language);

    void setReadingTheme(ReadingTheme theme);

    void restoreReading();

    void refreshState();

    void flushReadingPosition();

    void nextPage();

    void previousPage();

    void goToLocation(String location, int pageProgression);

    void navigateTo(TocEntry entry);

    void preloadDocument(int documentIndex, String href);

    void reloadFixedLayout();

    void reloadReflowable();

    void enableReversedMode();

    void disableReversedMode();

    String formatPageInfo(int position, int total);

    void addBookmark();

    void removeBookmark();

    void setBookRecords(List<BookRecord> bookRecords);

    void getSelectedText(ValueCallback<String> callback);

    void clearSelection();

    void onSelectionPopupShown();

    void changeHighlightColor(String uuid, HighlightColor color);

    void editAnnotation(HighlightColor color, String data);

    void updateAnnotation(String idAnnotation, String data, String colorTag);

    void openEditor();

    void search(String query);

    void sendSearchQuery(String encodedQuery, String warningMessage);

    void showSearchResult(String query, String searchText);

    void requestToken(String url, String title, String contentWord, ReaderPresenter.TokenCallback callback);

    void setBrightness(double level);

    void startPlayback();

    void stopPlayback();

    void resumeTts();

    void setSpeed(double speed);

    void onMediaStopped();

    void onChapterChanged(String description);

    void onLoadingStarted();

    void onLayoutReady();

    void onFirstLaunchDone();

    void onInterfaceHidden();

    void onNavigationDismissed();

    void pause();

    void resume();

    void destroy();
}
