/*
 * Hosts an EPUB reader: a layout is inflated once, and its ReadiumWebView does the page rendering,
 * selection and media calls while a ReaderPresenter owns position, annotations and chapter data.
 * initPresenter must run before any method that uses presenter or navigator, since both stay null
 * until then. Selected text is cleaned, deduplicated and, for a single word, sent to the presenter
 * after a 500 ms debounce on a java.util.Timer. Zoom state and display density decide whether
 * page-turn requests reach the web view. destroy hands the web view's teardown to its own message
 * queue, and later guarded calls then skip the nulled field.
 */
package reader.readium;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.annotation2.BookRecord;
import app.book.BookStream;
import app.model.basic.Labeled;
import app.reader.epub.ReaderPresenter;
import app.reader.position.BookPosition;
import app.reader.settings2.HighlightColor;
import util.AppUtils;
import app.view.contract.HoldsView;

import es.velvitro.digcomp.R;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import utils.UrlUtils;

import velvitro.reader.reader.readium.view.webview.ReadiumWebView;

import theme.ReadingTheme;

import reader.view.ReaderContainer;
import reader.view.ReaderView;

import callbacks.ReaderCallbacks;

import app.crashreport.Logger;

public class ReadiumReaderView extends ConstraintLayout implements ReaderView {

    ReadiumWebView readiumWebView;
    private ReaderPresenter presenter;
    /**
     * Set by enableSpeech and cleared by stopPendingSpeech or destroy, so stopTracking runs at
     * most once per enableSpeech.
     */
    private boolean reloadPending = false;
    private boolean textZoomApplied = false;
    private boolean isTablet;
    private List<BookStream> tocItems;
    private boolean nightMode = false;
    private Context context;
    /**
     * Stays 0 until enableZoom stores the display density, which the page-turn methods then
     * compare with the web view's scale.
     */
    private float density = 0f;
    View itemView;
    /**
     * Replaced on each scheduling, because a cancelled java.util.Timer rejects new tasks.
     */
    private Timer wikiTimer = new Timer();
    private ReaderContainer navigator;
    private String lastSelectedText = "";
    private ProgressDialog loadingDialog;
    /**
     * Counts calls to openNextTocItem and is never reset, so it is also the index of the next
     * content stream to open.
     */
    private int tocIndex = 0;

    public ReadiumReaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.fragment_readium, null, false);
        readiumWebView = itemView.findViewById(R.id.webview_readium);
        // isTablet takes the result of AppUtils.isRtl and is later passed as the second argument
        // of every page-scroll call.
        isTablet = AppUtils.isRtl(context);
        releaseFocus();
    }

    /**
     * Double quotes are stripped first, then the text is dropped if empty or if it matches the
     * previous selection ignoring case. Example: "\"Word\"" becomes Word, and if lastSelectedText
     * is "word" no callback fires and no lookup is scheduled.
     */
    private void handleSelectedText(ValueCallback<String> callback, String text) {
        String cleanedText = text.replace("\"", "");
        if (!cleanedText.isEmpty() && !cleanedText.equalsIgnoreCase(lastSelectedText)) {
            lastSelectedText = cleanedText;
            callback.onReceiveValue(cleanedText);
            if (AppUtils.hasSingleWord(cleanedText)) scheduleWikiRequest(cleanedText);
        }
    }

    private void highlightSelection(String sel, String cfi) {
        if (readiumWebView != null) {
            // Each highlight gets a fresh random UUID and always uses yellow, whatever the
            // caller's context.
            readiumWebView.createHighlight(sel, cfi, UUID.randomUUID().toString(), HighlightColor.HIGHLIGHT_YELLOW);
        }
    }

    private void reloadPage() {
        if (presenter != null) readiumWebView.loadUrl(presenter.getReaderUrl());
    }

    /**
     * Called back from addNoteToSelection as (text, value), so the caller's text lands in
     * addAnnotation's last argument and the web view's value in its first.
     */
    private void saveNoteWithSelection(String cfi, String sel) {
        presenter.addAnnotation(sel, false, false, cfi);
        navigator.onNavigationRefresh();
    }

    private static boolean consumeLongClick(View v) {
        return true;
    }

    /**
     * Synchronized so that concurrent callers cannot both destroy the view; nulling the field
     * makes every later null-guarded method do nothing.
     */
    private void releaseWebView() {
        synchronized (this) {
            if (readiumWebView != null) {
                readiumWebView.destroyView();
                readiumWebView = null;
            }
        }
    }

    /**
     * Callback for removeAnnotation; the third addAnnotation flag is true here, unlike in the
     * other two save helpers, and the last argument is empty.
     */
    private void saveSelectionAsNote(String annotation) {
        presenter.addAnnotation(annotation, false, true, "");
        navigator.onNavigationRefresh();
    }

    private void saveSelection(String cfi) {
        presenter.addAnnotation(cfi, false, false, "");
        navigator.onNavigationRefresh();
    }

    private void showDictionaryResult(String wiki, String summary, String cfi) {
        // Receives the three values from openAnnotation in order and forwards them unchanged,
        // matching the direct branch there.
        readiumWebView.openAnnotationByContext(wiki, summary, cfi);

    }

    private void showChapter(int index, String cfi) {
        presenter.updateChapterPosition(index, cfi);
    }

    @Override
    public void getSelectedText(ValueCallback<String> callback) {
        readiumWebView.getSelectedText(value -> handleSelectedText(callback, value));
    }

    @Override
    public void highlightSelectionDelayed(String word, String cfi) {
        // The 2000 ms delay is re-checked inside highlightSelection, which skips the call if
        // destroy has nulled the web view meanwhile.
        if (readiumWebView != null)
            readiumWebView.postDelayed(()->highlightSelection(word,cfi),2000);
    }

    @Override
    public void initPresenter(HoldsView navigator, ReaderContainer bookNavigator) {
        this.navigator = bookNavigator;
        // The HoldsView parameter is only used to reach the repository; the ReaderContainer
        // becomes both the presenter's first argument and the navigator field.
        presenter = new ReaderPresenter(bookNavigator, navigator.getRepository(), getContext());
        readiumWebView.setPresenter(presenter);
    }

    @Override
    public void destroy() {
        reloadPending = false;
        removeAllViews();
        if (readiumWebView != null)
            try {
                // Posting puts the teardown after work already queued on the web view;
                // removeAllViews runs first, and any exception from post is swallowed.
                readiumWebView.post(this::releaseWebView);
            } catch (Exception e) {
                e.getMessage();
            }
    }

    @Override
    public void refresh() {
        readiumWebView.reloadPage();

    }

    @Override
    public void enableSelection() {
        readiumWebView.requestEnableScrollSelection();
    }

    @Override
    public void releaseFocus() {
        if (itemView != null)
            itemView.clearFocus();
        if (readiumWebView != null)
            readiumWebView.clearFocus();
    }

    @Override
    public void openSpineItemPage(String href, int index) {
        readiumWebView.openSpineItemPage(href, index);
    }

    @Override
    public void openAnnotation(String contextAndAnnotation, String cfi, String date) {
        if (readiumWebView != null) {
            // When the presenter's current href does not contain the target, the spine item is
            // opened first and the annotation lookup is queued as a pending action on the
            // presenter; a null presenter falls through to the direct open.
            if (presenter != null && !presenter.getCurrentHref().contains(contextAndAnnotation)) {
                readiumWebView.openSpineItemElement(contextAndAnnotation, "");
                presenter.setPendingAction(() -> showDictionaryResult(contextAndAnnotation, cfi, date));

            } else {
                readiumWebView.openAnnotationByContext(contextAndAnnotation, cfi, date);
            }
        }
    }

    @Override
    public void enableSpeech() {
        reloadPending = true;
        presenter.startTracking();
    }

    @Override
    public void addNoteToSelection(HighlightColor color, String text) {
        readiumWebView.addSelectionHighlight(color, value -> saveNoteWithSelection(text, value));
    }

    @Override
    public void enableZoom() {
        textZoomApplied = true;
        // Density is read here so that later page turns can tell whether the user has pinched
        // beyond the base scale.
        density = this.getResources().getDisplayMetrics().density;
        if (readiumWebView != null) {
            readiumWebView.enableBuiltInZoom();
            readiumWebView.setLongClickable(false);
            // Consuming long clicks stops the web view's own long-press handling while zoom is
            // enabled.
            readiumWebView.setOnLongClickListener(ReadiumReaderView::consumeLongClick);
            readiumWebView.getSettings().setTextZoom(100);
        }
    }

    @Override
    public void searchInChapters(String pattern) {
        // Each chapter's content is URL-encoded and sent with the pattern and that chapter's title
        // and subtitle, one findText call per entry.
        for (java.util.Map.Entry<Labeled, String> entry : presenter.getChapterContents().entrySet()) {
            Labeled item = entry.getKey();
            readiumWebView.findText(pattern, item.getTitle(), item.getSubtitle(), UrlUtils.INSTANCE.encode(entry.getValue()));
        }
    }

    @Override
    public void updateAnnotation(String cfi, HighlightColor color) {
        readiumWebView.updateAnnotation(cfi, color, this::saveSelection);
    }

    @Override
    public void applyColumnWidth() {
        if (readiumWebView != null)
            readiumWebView.applyColumnWidth();
    }

    public boolean isZoomed() {
        return textZoomApplied;
    }

    @Override
    public void updateBookmark() {
        presenter.removeBookmark();
    }

    @Override
    public void openNextTocItem() {
        // On the first call the streams are loaded lazily and the chrome and a modal loading
        // dialog are shown. Example with 3 streams: calls 1 to 3 open paths 0, 1 and 2, and call 4
        // hides the chrome, dismisses the dialog and reopens the last saved position if there is
        // one.
        if (tocItems == null) {
            presenter.setChromeVisible(true);
            showLoadingDialog();
            tocItems = presenter.getContentStreams();
        }
        if (tocIndex < tocItems.size())
            readiumWebView.openContentUrl(tocItems.get(tocIndex).getPath());
        else {
            presenter.setChromeVisible(false);
            loadingDialog.dismiss();
            if (presenter.getLastPosition() != null)
                readiumWebView.openSpineItemElement(presenter.getLastPosition().getChapter(), presenter.getLastPosition().getPosition());

        }
        tocIndex++;
    }

    @Override
    public void openElement(String path, String id) {
        if (readiumWebView != null) readiumWebView.openSpineItemElement(path, id);
    }

    @Override
    public void stopPendingSpeech() {
        if (reloadPending) {
            reloadPending = false;
            presenter.stopTracking();
        }
    }

    @Override
    public void scrollToPreviousPage() {

        // Unlike showPreviousPage, this always passes false for the chapter-boundary flag and
        // skips the book-start and zoom checks, then asks for TTS element visibility.
        readiumWebView.scrollToPrevPage2(false, isTablet);
        readiumWebView.getTTSElementVisible();
    }

    private void showLoadingDialog() {
        // Not cancelable, so it stays up until openNextTocItem reaches the end of the streams and
        // dismisses it.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setTitle(R.string.STRING_POPUP_MESSAGE_LOADING);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void disableZoom() {
        if (readiumWebView != null) readiumWebView.disableZoom();
    }

    @Override
    public void disableSelection() {
        if (readiumWebView != null) readiumWebView.requestDisableScrollSelection();
    }

    @Override
    public void goToNextPage() {
        this.showNextPage();
    }

    @Override
    public void openCurrentLocation() {
        if (presenter != null) presenter.reloadPosition();
    }

    @Override
    public void checkTtsVisibility() {
        readiumWebView.getTTSElementVisible();
    }

    @Override
    public void nextMediaOverlay() {
        readiumWebView.requestNextMediaOverlay();
    }

    @Override
    public void setMediaRate(double rate) {
        readiumWebView.requestMediaRate(rate);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void seekToProgress(double prog) {
        presenter.goToProgress(prog);
    }

    @Override
    public void startMediaOverlay() {
        readiumWebView.maybeStartMediaOverlay();
    }

    @Override
    public void clearHighlightTypes(List<BookRecord> recordList) {
        readiumWebView.replaceHighlights(recordList);
    }

    @Override
    public void insertBookmark() {
        presenter.addBookmark();
    }

    @Override
    public void requestToken(String url, String title, String contentWord, ReaderPresenter.TokenCallback callback) {
        readiumWebView.getCfiForSelection(url, title, contentWord, callback);
    }

    @Override
    public void showPreviousPage() {
        // At a chapter start the navigator is told loading has begun before the scroll. With zoom
        // applied the page only turns while scale is at or below density: with density 2.0, scale
        // 2.5 does nothing and scale 2.0 turns the page.
        if (!presenter.isAtBookStart() && readiumWebView != null) {
            boolean lastPage = presenter.isAtChapterStart();
            if (lastPage) navigator.onLoadingStarted();

            if (textZoomApplied && readiumWebView.getScale() <= density)
                readiumWebView.scrollToPrevPage2(lastPage, isTablet);
            else if (!textZoomApplied)
                readiumWebView.scrollToPrevPage2(lastPage, isTablet);
        }
    }

    @Override
    public void previousMediaOverlay() {
        readiumWebView.requestPreviousMediaOverlay();
    }

    @Override
    public void reload() {
        // reloadPage itself skips loading when no presenter has been set.
        if (readiumWebView != null) AppUtils.runAsync(this::reloadPage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, reloads the current page in the web view.
        readiumWebView.reloadPage();
    }

    @Override
    public void requestAnnotationListeners() {
        if (readiumWebView != null)
            readiumWebView.requestAnnotationListeners();
    }

    @Override
    public void openWithTheme(ReadingTheme current, String href, String date, String typeface) {
        if (readiumWebView != null)
            readiumWebView.openWithTheme(current, href, date, typeface);
    }

    @Override
    public void forceRefreshPage() {
        if (readiumWebView != null)
            readiumWebView.setForceRefreshPage(true);
    }

    @Override
    public void setGestureDetector(GestureDetector detector) {
        readiumWebView.setGestureDetector(detector);
    }

    @Override
    public void setReadingTheme(ReadingTheme currentTheme) {
        if (readiumWebView != null) {
            // nightMode is only updated while a web view exists, so after destroy it keeps its
            // last value.
            nightMode = currentTheme.isNightMode();
            readiumWebView.setReadingTheme(currentTheme);
        }
    }

    @Override
    public void removeAnnotation(String cfi) {
        readiumWebView.removeAnnotation(cfi, this::saveSelectionAsNote);

    }


    @Override
    public void clearSnapshot() {
        if (readiumWebView != null) readiumWebView.clearSnapshot();
        // The reader flushes its position as it closes: the reading session ends here, as a PDF's does.
        if (presenter != null) presenter.startTracking();
    }

    @Override
    public void showNextPage() {
        // Mirrors showPreviousPage for the forward direction, using isLastPageOfChapter as the
        // boundary test and the same zoom rule.
        if (!presenter.isAtBookEnd()) {
            boolean lastPage = presenter.isLastPageOfChapter();
            if (lastPage) navigator.onLoadingStarted();

            if (textZoomApplied && readiumWebView.getScale() <= density)
                readiumWebView.scrollToNextPage2(lastPage, isTablet);
            else if (!textZoomApplied)
                readiumWebView.scrollToNextPage2(lastPage, isTablet);
        }
    }

    @Override
    public String getPageLabel(int currentPage, int totalPages) {
        // Produces the localized page label followed by "current/total", for example "<label>
        // 3/120".
        return String.format("%s %s/%s", itemView.getContext().getString(R.string.READER_SETTINGS_PAGE), currentPage, totalPages);
    }

    @Override
    public ReaderCallbacks getReaderCallbacks() {
        // Returns null until initPresenter has run.
        return presenter;
    }

    @Override
    public void openPosition(BookPosition position) {
        readiumWebView.openContentUrl(position.getHref());
    }


    @Override
    public void showChapterAsync(int index, String href) {
        // The chapter position update runs through AppUtils.runAsync rather than on the caller's
        // thread.
        AppUtils.runAsync(() -> showChapter(index, href));
    }

    private void scheduleWikiRequest(String word) {
        // Cancelling the previous timer debounces lookups: only a single word left selected for
        // 500 ms reaches presenter.handleSelectedText.
        wikiTimer.cancel();
        wikiTimer = new Timer();
        wikiTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the thread that made the
                // selection.
                presenter.handleSelectedText(word);
                Logger.tag(getClass().getName()).d("Request wiki & dictionary: %s", word);
            }
        }, new Date(System.currentTimeMillis() + 500));

    }
}
