/*
 * Hosts a PDF reading view for the reader container. It forwards viewer events to a
 * PdfReaderPresenter and turns reader commands into page moves in the viewer. initPresenter must
 * run before most other calls, because they dereference the presenter and container it sets.
 * loadFile then registers this object as the viewer's load, page, scroll, render and error
 * listener. Page changes are reported after load and otherwise only when the viewer is not
 * scrolling. A repeated scroll value at either end of the document hands navigation back to the
 * presenter.
 */
package pdfviewer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.annotation2.BookRecord;
import app.pdf.PdfReaderPresenter;
import app.reader.epub.ReaderPresenter;
import app.reader.position.BookPosition;
import app.reader.settings2.HighlightColor;
import util.AppUtils;
import app.view.contract.HoldsView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import es.velvitro.digcomp.R;

import java.io.File;
import java.util.List;

import velvitro.reader.reader.pdfViewer.view.PdfReaderViewer;

import theme.ReadingTheme;

import reader.view.ReaderContainer;
import reader.view.ReaderView;

import callbacks.ReaderCallbacks;

/**
 * One object plays every role: view, navigation interface, all viewer listeners and the scroll
 * handle. That is why loadFile passes this to each registration.
 */
public class PdfViewLayout extends ConstraintLayout implements ReaderView, PdfNavigable, OnPageChangeListener, OnPageScrollListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener, ScrollHandle, OnRenderListener {

    /**
     * This is the inflated root returned by getItemView. It is not added as a child of this
     * ConstraintLayout.
     */
    View itemView;

    PdfReaderViewer pdfView;
    private ReaderContainer readerContainerView;

    private boolean layoutDestroyed;
    /**
     * loadComplete sets this so that the next onPageChanged is reported even while scrolling. It
     * is cleared once that report is made.
     */
    private boolean pageChangedByScrolling = false;
    private ReadingTheme themeSettings = null;

    /**
     * The page number from setPageNum, treated as one-based. onInitiallyRendered jumps to pageNum
     * - 1, and setScroll compares it with 1 and with the page count. It is -1 until set.
     */
    private int pageNum = -1;
    /**
     * The previous value seen by setScroll, where -1 means none. It is reset when showPreviousPage
     * or showNextPage turns a page and when the layout is destroyed, so a stale value cannot
     * trigger a boundary move.
     */
    private float lastScroll = -1f;
    /**
     * The time in milliseconds of the last scroll report that setScroll handled. setScroll uses it
     * to throttle reports.
     */
    private long lastScrollFetch;

    private PdfReaderPresenter pdfReaderPresenter;

    /**
     * Creates the presenter and passes the container on to the viewer. The page, bookmark,
     * navigation and error callbacks below all rely on both.
     */
    @Override
    public void initPresenter(HoldsView activity, ReaderContainer readerContainerView) {
        this.readerContainerView = readerContainerView;
        this.pdfReaderPresenter = new PdfReaderPresenter(readerContainerView, activity.getRepository(), activity.getContext());
        this.pdfView.setContainerReaderView(this.readerContainerView);
    }

    public PdfViewLayout(Context context) {
        super(context);
        initView(context);


    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so its root is handed out through getItemView
        // instead of being attached here.
        itemView = LayoutInflater.from(context).inflate(R.layout.fragment_pdf_viewer, null, false);
        pdfView = (PdfReaderViewer) itemView.findViewById(R.id.pdfView);
        forceRefreshPage();
        this.pdfView.setLongClickable(false);
        // Consume long clicks so the viewer shows no context action.
        this.pdfView.setOnLongClickListener(v -> true);
    }

    @Override
    public ReaderCallbacks getReaderCallbacks() {
        return null;
    }

    @Override
    public void setReadingTheme(ReadingTheme reading) {
        themeSettings = reading;
        if(pdfReaderPresenter != null) {
            pdfReaderPresenter.setReaderSettings(reading);
        }
    }

    /**
     * The CFI text is parsed as an integer and passed to goToPage unchanged, unlike openElement,
     * which subtracts one. Non-numeric text throws NumberFormatException.
     */
    @Override
    public void openPosition(BookPosition bookPosition) {
        if (bookPosition != null) {
            pdfReaderPresenter.goToPage(Integer.parseInt(bookPosition.getCfi()));
        }
    }

    /**
     * pageNumber is one-based text, so "5" goes to page index 4. Empty text does nothing, and null
     * throws NullPointerException.
     */
    @Override
    public void openElement(String href, String pageNumber) {
        if (!pageNumber.isEmpty()) {
            pdfReaderPresenter.goToPage(Integer.parseInt(pageNumber) - 1);
        }
    }

    @Override
    public void openWithTheme(ReadingTheme readingTheme, String themeNameOfJS, String fontName, String backgroundColor) {
        setReadingTheme(readingTheme);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Report the first change after loading, then only changes that are not caused by scrolling.
        if (pageChangedByScrolling || !pdfView.isScrolling()) {
            pageChangedByScrolling = false;
            // The presenter receives the viewer's own page count, not the pageCount argument.
            pdfReaderPresenter.onPageChanged(page, pdfView.getPageCount());
        }
    }

    @Override
    public void updateBookmark() {
        pdfReaderPresenter.markPageRead();
    }

    @Override
    public void insertBookmark() {
        pdfReaderPresenter.saveBookmark();
    }

    /**
     * Arms pageChangedByScrolling so that the first page change after loading reaches the
     * presenter. It then publishes the presenter's page index as the container's spine items and
     * passes on the document metadata.
     */
    @Override
    public void loadComplete(int nbPages) {
        pageChangedByScrolling = true;
        readerContainerView.getBookSource().setSpineItems(pdfReaderPresenter.getPageIndex());
        pdfReaderPresenter.applyDocumentMeta(pdfView.getDocumentMeta());
    }

    @Override
    public void reload() {
        if (pdfView != null)
            pdfReaderPresenter.reloadDocument();
    }

    @Override
    public void enableZoom() {

    }

    @Override
    public void disableZoom() {

    }

    /**
     * Load failures for the whole document go to the container as a localized message.
     */
    @Override
    public void onError(Throwable throwable) {
        readerContainerView.onLoadError(throwable.getLocalizedMessage());
    }

    @Override
    public void jumpToPage(long pageNumber) {
        pdfView.jumpTo((int) pageNumber, false);
    }

    /**
     * Zooms so that the width of the page at index 1 fills the screen; a 1080-pixel screen and a
     * 540-wide page give zoom 2. It then jumps to the stored page. Both steps are skipped when
     * either width is zero, which avoids division by zero. The thumbnail capture is posted with a
     * one-second delay on the current thread's looper.
     */
    @Override
    public void onInitiallyRendered(int nbPages) {
        if(AppUtils.getScreenWidth(getContext()) > 0) {
            if (pdfView.getPageSize(1).getWidth() > 0 ) {
                pdfView.zoomTo(AppUtils.getScreenWidth(getContext()) / pdfView.getPageSize(1).getWidth());
                // pageNum is one-based and the viewer index is zero-based, so pageNum 3 jumps to
                // index 2.
                jumpToPage(pageNum - 1);
            }
        }
        new Handler().postDelayed(this::captureThumbnail, 1000);
    }


    /**
     * Saves the bitmap of the page currently shown as the book cover, through the presenter.
     */
    private void captureThumbnail() {
        Bitmap currentPageBitmap = pdfView.getCurrentPageBitmap();

        pdfReaderPresenter.saveCover(currentPageBitmap);
    }

    @Override
    public void clearSnapshot() {
        pdfReaderPresenter.startSync();
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void hideDelayed() {

    }

    /**
     * Marks the layout so that the next setPageNum notifies the container again. It also forgets
     * the last scroll value.
     */
    @Override
    public void destroyLayout() {
        layoutDestroyed = true;
        lastScroll = -1f;
    }

    @Override
    public void seekToProgress(double progress) {
        pdfReaderPresenter.scrollToProgress(progress);
    }

    @Override
    public void refresh() {
        pdfReaderPresenter.updateProgressUi();
    }

    @Override
    public void applyColumnWidth() {
        pdfReaderPresenter.renderTextOverlay();
    }

    /**
     * Loading starts only when the caller calls load() on the returned configurator. All callbacks
     * come back to this object.
     */
    @Override
    public PDFView.Configurator loadFile(File file) {
        return pdfView.openFile(file)
                .onLoad(this)
                .scrollHandle(this)
                .onPageChange(this)
                .onPageScroll(this)
                .onPageError(this)
                .onRender(this)
                .onError(this);
    }
    private void turnToPreviousPage() {
        pdfView.previousPage();
    }

    private void turnToNextPage() {
        pdfView.nextPage();
    }

    /**
     * Posting to the viewer's queue runs the page turn on the UI thread, after work already queued
     * there.
     */
    @Override
    public void scrollToPreviousPage() {
        pdfView.post(this::turnToPreviousPage);
    }

    @Override
    public void goToNextPage() {
        pdfView.post(this::turnToNextPage);
    }

    /**
     * Turns back within the document unless the viewer is on page index 0. At the start it asks
     * the presenter to go back instead.
     */
    @Override
    public void showPreviousPage() {
        if (pdfView.getCurrentPage() > 0) {
            lastScroll = -1f;
            pdfView.previousPage();
        } else {
            pdfReaderPresenter.goBack();
        }
    }

    /**
     * The last page index is pageCount - 1. With 10 pages, index 9 calls goForward instead of
     * turning the page.
     */
    @Override
    public void showNextPage() {
        if (pdfView.getCurrentPage() < (pdfView.getPageCount() - 1)) {
            lastScroll = -1f;
            pdfView.nextPage();
        } else {
            pdfReaderPresenter.goForward();
        }
    }

    @Override
    public void setupLayout(PDFView pdfView) {

    }

    /**
     * After destroyLayout, the first page number to arrive also tells the container the reader is
     * ready. This happens once, until the layout is destroyed again.
     */
    @Override
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        if (layoutDestroyed) {
            readerContainerView.onReaderReady();
            layoutDestroyed = false;
        }
    }

    @Override
    public boolean shown() {
        return false;
    }

    @Override
    public void setScroll(float scroll) {
        long currentTime = System.currentTimeMillis();
        // Handle at most one scroll report every 100 ms; the same value twice at the first or last page leaves the document.
        if ((lastScrollFetch + 100) < currentTime) {
            lastScrollFetch = System.currentTimeMillis();
            if (lastScroll == scroll) {
                lastScroll = -1f;
                // Suppose pageNum is 1 and two reports of 0 arrive more than 100 ms apart: goBack
                // is called. Two reports of 1 on the last page call goForward. Any other repeated
                // value only resets lastScroll.
                if ((pageNum == 1) && (scroll == 0f)) {
                    pdfReaderPresenter.goBack();
                } else if ((pageNum == pdfView.getPageCount()) && (scroll == 1f)) {
                    pdfReaderPresenter.goForward();
                }
            } else {
                lastScroll = scroll;
            }
        }

    }

    @Override
    public String getPageLabel(int pdfPageIndex, int pdfPageIndexCount) {
        // Builds the localized page word followed by index/count, so arguments 3 and 10 give
        // "<page word> 3/10".
        return String.format("%s %s/%s", itemView.getContext().getString(R.string.READER_SETTINGS_PAGE), pdfPageIndex, pdfPageIndexCount);
    }

    @Override
    public void setGestureDetector(GestureDetector gestureDetector) {

    }

    @Override
    public void clearHighlightTypes(List<BookRecord> items) {

    }

    /**
     * Selection, annotation, media overlay and speech operations of the reader interface have no
     * PDF behaviour here.
     */
    @Override
    public void getSelectedText(ValueCallback<String> callback) {}

    @Override
    public void openNextTocItem() {}

    @Override
    public void requestAnnotationListeners() {}

    /**
     * Errors on single pages are ignored. Only whole-document errors reach onError.
     */
    @Override
    public void onPageError(int pdfPageIndex, Throwable throwable) {}

    @Override
    public void onPageScrolled(int page, float positionOffset) {}

    /**
     * destroy changes no state. Scroll and readiness state are reset by destroyLayout instead.
     */
    @Override
    public void destroy() {}

    @Override
    public void enableSpeech() {}

    @Override
    public void enableSelection() {}

    @Override
    public void disableSelection() {}

    @Override
    public void stopPendingSpeech() {}

    /**
     * This method is empty, so the call to it in initView has no effect.
     */
    @Override
    public void forceRefreshPage() {}

    @Override
    public void openSpineItemPage(String title, int pageIndex) {}

    @Override
    public void nextMediaOverlay() {}

    @Override
    public void addNoteToSelection(HighlightColor highlightColor, String hexColor) {}

    @Override
    public void openAnnotation(String chapterTitle, String fileName, String spineItemHref) {}

    @Override
    public void highlightSelectionDelayed(String message, String uuid) {}

    @Override
    public void searchInChapters(String json) {}

    @Override
    public void updateAnnotation(String json, HighlightColor highlightColor) {}

    @Override
    public void setMediaRate(double time) {}

    @Override
    public void openCurrentLocation() {}

    @Override
    public void removeAnnotation(String language) {}

    @Override
    public void releaseFocus() {}

    @Override
    public void requestToken(String highlightBundle, String colorBundle, String action, ReaderPresenter.TokenCallback callback) {}

    @Override
    public void startMediaOverlay() {}

    @Override
    public void checkTtsVisibility() {}

    @Override
    public void previousMediaOverlay() {}

    @Override
    public void showChapterAsync(int position, String rtl) {}

}
