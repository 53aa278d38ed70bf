/*
 * Presents one EPUB book in an embedded web reader: it builds the start URL, reacts to the
 * reader's callbacks and drives the container view, the annotation store and the download manager.
 * onPaginationChanged is the hub: it copies the reported chapter and page into readerState,
 * finishes any pending jump from goToProgress or pending action, then saves the position,
 * refreshes bookmarks, prefetches the next resource and reports page progress. Chapter files not
 * on disk are fetched by loadChapterResource; the loading flag stops a second download while one
 * is running, and an expired token leads to a refresh and a retry. The selected text is kept
 * between the selection callback and the highlight, note and delete callbacks that follow it.
 */
package app.reader.epub;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.apache.commons.io.IOUtils;

import es.velvitro.digcomp.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipFile;

import app.reader.bridge.ReaderListener;

import app.model.basic.Labeled;
import app.model.basic.Measurement;
import app.model.basic.Item;
import app.model.basic.SelectionRange;

import app.reader.position.BookPosition;
import app.reader.settings2.HighlightColor;
import app.book.BookStream;
import app.book.LastUsed;
import app.annotation2.BookRecord;
import app.util.AppDirs;
import util.AppUtils;
import annotations.AnnotationManager;
import download.DownloadCallback;
import download.BookDownloadManager;
import selectedtext.SelectedTextPresenter;
import metadata.MetadataProvider;
import app.di.ServiceLocator;
import analytics3.AnalyticsTracker;
import reading.tracking.ReadingTimeTracker;
import theme.ReadingTheme;
import reader.search.TextFound;
import reader.view.ReaderContainer;
import callbacks.ReaderCallbacks;

import velvitro.reader.utils.network.download.Download;

public class ReaderPresenter implements ReaderListener, ReaderCallbacks {

    private final ReaderContainer view;
    private final app.reader.presenter.ReaderPresenter book;
    /**
     * Holds the position last reported by onPaginationChanged: key is the chapter id, code the
     * chapter URL, detail the reading point, count the page offset, total the current page, offset
     * the page count. summary and note hold the first and last visible CFIs.
     */
    private final Item readerState;
    private final AnnotationManager bookmarkManager;
    private final BookDownloadManager resourceManager;
    private final SelectedTextPresenter fontStore;
    private final MetadataProvider metadataProvider;
    private final ReadingTimeTracker statsReporter;
    /**
     * Runs once, on the next pagination change that has no progress jump pending, and is then
     * cleared.
     */
    private PendingAction pendingAction;

    private boolean fullscreen;
    private boolean chromeVisible;
    private boolean loading;
    private boolean scrolled;
    /**
     * Fixed at construction from whether the download manager knows this book; when false, each
     * pagination change prefetches the resource that the book returns for the current chapter.
     */
    private final boolean hasLocalCopy;
    private final boolean skipCache;
    /**
     * Kept from setReadiumElements after being passed on to the view.
     */
    private List<Measurement> tableOfContents;
    /**
     * Substrings that mark a chapter path as not content; see isContentName.
     */
    private String[] excludedNames;
    private LastUsed lastPosition;
    /**
     * Built lazily by getChapterContents and then reused, so later calls return the same map.
     */
    private LinkedHashMap<Labeled, String> chapterContents;
    private String selectedText;
    private final String readerUrlTemplate;
    /**
     * Fraction of a chapter still to be reached after goToProgress; -1 means no jump is pending.
     */
    private double progress;
    /**
     * Page last requested for the pending jump; matching it on the next callback marks the jump as
     * done.
     */
    private int progressPage;
    /**
     * Last selection top and height, with -1 forcing the next selection to refresh the view.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * Mean share of the book taken by one page, across chapters whose page count is known; 0 until
     * updateChapterProgress finds one.
     */
    private double averageChapterProgress;
    String currentChapterId;
    private String lastChapterId;
    private final String bookId;
    private final Context context;

    public interface ReaderInterfaceProvider {
        void onTokenReady(String token);
    }

    public interface PendingAction {
        void run();
    }

    /**
     * Starts every progress and page marker at -1 and both chapter ids empty, so the first
     * pagination callback always loads annotations and counts as a new position.
     */
    public ReaderPresenter(ReaderContainer view,
                           app.reader.presenter.ReaderPresenter book,
                           Context context) {

        selectedText = "";
        readerUrlTemplate = "file:///android_asset/cloud-reader-lite/index.html?epub=file://%s";

        pageIndex = -1;
        pageCount = -1;
        progress = -1;
        progressPage = -1;
        lastChapterId = "";
        skipCache = false;
        excludedNames = new String[]{"index", "cover", "about", "title", "feedbooks", "toc"};
        averageChapterProgress = 0;
        currentChapterId = "";

        this.view = view;
        this.book = book;

        readerState = new Item();
        bookmarkManager = new AnnotationManager(context);
        resourceManager = new BookDownloadManager(context);
        fontStore = new SelectedTextPresenter(view.getScreenListener(), context);
        metadataProvider = new MetadataProvider();
        statsReporter = new ReadingTimeTracker(context);

        bookId = book.getResourceId();
        this.context = context;
        hasLocalCopy = resourceManager.getBookById(bookId) != null;

    }

    /**
     * The expiry check goes to verifyDownload for the whole book; its result is forwarded to
     * onTokenUpdated with the path to retry.
     */
    private void refreshDownloadToken(final String recordId) {
        FirebaseCrashlytics.getInstance().log("Update download token for  " + recordId + "in readiumPresenter");
        resourceManager.verifyDownload(bookId, valid -> onTokenUpdated(recordId,valid));
    }

    /**
     * Matches by case-sensitive substring, so "chapter_toc.xhtml" is rejected because it contains
     * "toc", while "TOC.xhtml" passes.
     */
    private boolean isContentName(String value) {
        for (String excluded : this.excludedNames) {
            if (value.contains(excluded)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opening the file as a ZipFile throws IOException if it is missing or not a readable archive,
     * so true means it opened; a null or absent file gives false without trying.
     */
    private boolean isValidZip(File zipFile) {
        try {
            if (zipFile != null && zipFile.exists()) {
                try (ZipFile zip = new ZipFile(zipFile.getAbsoluteFile())) {
                    zip.entries();
                }
                return true;
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Adds the durations of the chapters before the one whose path matches state's URL, plus that
     * chapter's duration scaled by current page over page count, then scales by 100. With earlier
     * chapters summing to 0.3 and a 0.5 chapter at page 2 of 10: 0.3 + 0.1 = 0.4, returned as 40.
     * Returns 0 if no chapter matches.
     */
    private double calculateBookProgress(final Item state) {
        double progress = 0;

        for (final BookStream sp : this.book.getChapters()) {
            if (sp != null) {
                if (sp.getPath().equalsIgnoreCase(state.getCode())) {
                    progress += ((double) state.getTotal() / state.getOffset()) * sp.getDuration();
                    return progress * 100;
                }
                progress += sp.getDuration();
            }
        }

        return 0;
    }

    /**
     * Looks the href up in the positions set by setSpineItems, ignoring case; an unknown href
     * gives an empty title.
     */
    private String resolveChapterName(String chapterId) {

        for (BookPosition position : this.book.getBookmarks()) {
            if (position.getHref().equalsIgnoreCase(chapterId)) {
                return position.getTitle();
            }
        }

        return "";

    }

    /**
     * Shows the bookmark icon when the manager has a note for this chapter and the first and last
     * visible positions currently held in readerState.
     */
    private void refreshBookmarkState() {
        boolean hasBookmark = this.bookmarkManager.hasNote(bookId, this.readerState.getKey(),
                this.readerState.getSummary(), this.readerState.getNote());
        if (hasBookmark) {
            this.view.onBookmarkShow();
        } else {
            this.view.hideBookmarkIcon();
        }
    }

    /**
     * Downloads the resource that the book returns for this path only when no file by that name is
     * found; an empty result means nothing is fetched. A missing leading separator is added first,
     * so "OEBPS/ch3.xhtml" becomes "/OEBPS/ch3.xhtml" before the lookup.
     */
    private void ensureFileExists(String streamPath) {

        String resolvedPath = this.book.getNextChapterHref(streamPath);
        if (!resolvedPath.isEmpty()) {
            if (!resolvedPath.startsWith("/")) {
                resolvedPath = File.separator + resolvedPath;
            }

            if (AppUtils.findFileByName(resolvedPath) == null) {
                this.book.downloadResources(resolvedPath);
            }
        }

    }

    private boolean isNotRestricted() {
        return this.view != null && !this.view.getReadingTheme().getSettings().pagination;
    }

    /**
     * Resetting progress to -1 drops any pending jump so onPaginationChanged will not keep
     * navigating. loading stays true, so loadChapterResource starts no new download until
     * onTokenUpdated or openLocalFile clears it.
     */
    private void showDownloadError() {
        this.view.showNetworkError(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE);
        progress = -1;
        this.view.ensureReadingState();
        this.loading = true;
    }

    /**
     * Favourite records keep the first two comma-separated parts joined without the comma, so
     * "ab,cd,ef" becomes "abcd"; other records take the whole result. The old note is then deleted
     * and the record enabled.
     */
    private void applyDecryptedPart(BookRecord bookRecord, String streamPath, String decryptedData) {
        if (bookRecord.isFavorite()) {
            String[] parts = decryptedData.split(",");
            if (parts.length > 1) {
                bookRecord.setThumbnail(parts[0] + parts[1]);
            } else if (parts.length == 1) {
                bookRecord.setThumbnail(parts[0]);
            }
        } else {
            bookRecord.setThumbnail(decryptedData);
        }

        bookmarkManager.deleteNote(bookRecord);
        bookRecord.setEnabled(true);
    }



    /**
     * loading is cleared before the retry because loadChapterResource skips downloading while the
     * flag is set.
     */
    private void onTokenUpdated(String streamPath,boolean success){
        FirebaseCrashlytics.getInstance().log("Download token updated:  " + success);
        if (success) {
            this.loading = false;
            loadChapterResource(streamPath);
        } else {
            showLoadError();
        }
    }

    /**
     * Reloading the book source from the archive for this stream ends the load, so the flag is
     * cleared.
     */
    private void openLocalFile(File zipFile, String stream) {
        this.view.getBookSource().reload(zipFile.getAbsolutePath(), stream);
        this.loading = false;
    }

    /**
     * A valid archive already on disk is opened at once. Otherwise a download starts only if none
     * is running; a later call during that download does nothing.
     */
    private void loadChapterResource(final String streamPath) {

        final BookStream stream = this.book.findChapterByHref(streamPath);
        if (stream == null) {
            return;
        }

        final String streamUrl = stream.getSource();
        File localFile = resourceManager.getDownloadedFile(this.bookId, streamUrl);

        if (isValidZip(localFile)) {
            openLocalFile(localFile, streamPath);
        } else if (!this.loading) {
            this.loading = true;
            this.view.showSnackbarMessage(String.format(this.context.getString(R.string.STRING_READER_LOADING_CHAPTER), resolveChapterName(streamUrl)));

            FirebaseCrashlytics.getInstance().log("Getting Book Resources:  " + bookId + " stream: " + streamUrl + " in ReadiumPresenter");
            this.resourceManager.downloadBook(bookId, streamUrl, new DownloadCallback() {
                @Override
                public void onDownloaded(Download download) {
                }

                // This callback carries the failure text. An expired token leads to a token
                // refresh and a retry of the same path; any other text or null shows the load
                // error.
                @Override
                public void onStart(String errorMessage) {
                    FirebaseCrashlytics.getInstance().log("Getting Book Resources Error:  " + bookId + " stream: " + streamUrl + " error:" + errorMessage);
                    if (errorMessage != null && errorMessage.contains("Expired checkout token")) {
                        refreshDownloadToken(streamPath);
                    } else {
                        showLoadError();
                    }
                }

                @Override
                public void onComplete(String result) {
                    // The archive is checked again after download, so a truncated or invalid file
                    // ends in the error path instead of being opened.
                    File zipFile = resourceManager.getDownloadedFile(bookId, streamUrl);

                    if (isValidZip(zipFile)) {
                        openLocalFile(zipFile, streamPath);
                    } else {
                        showLoadError();
                    }
                }
            });

        }
    }

    /**
     * Pulls the notes for the chapter currently held in readerState, so this must run after
     * readerState is updated.
     */
    private void updateBookmarks() {
        this.view.setBookRecords(this.bookmarkManager.getNotesForChapter(this.book.getResourceId(), this.readerState.getKey()));
    }

    private void showLoadError() {
        AppUtils.runAsync(() -> {
            showDownloadError();
        });
    }

    /**
     * Skips when the book id is missing or the chapter equals currentChapterId, so records are
     * fetched once per chapter rather than on every page turn. onPaginationChanged calls it before
     * updating currentChapterId for this reason. Each record is passed to the view and the
     * returned text applied through applyDecryptedPart.
     */
    private void loadAnnotations(String streamPath) {
        if (bookId == null || bookId.isEmpty() || this.currentChapterId.equals(streamPath)) {
            return;
        }

        for (BookRecord bookRecord : this.bookmarkManager.getNotesForBook(bookId, streamPath)) {
            view.requestToken(streamPath, bookRecord.getExtra(), bookRecord.getCover(), result -> applyDecryptedPart(bookRecord, streamPath, result));
        }
    }

    /**
     * Records the page count on the entry matching this path when the path is content, then
     * averages duration over page count for every entry with a known count. Durations 0.1 over 5
     * pages and 0.2 over 4 pages give 0.02 and 0.05, so the average is 0.035.
     */
    private void updateChapterProgress(String streamPath, int pages) {

        double totalWeightedTime = 0;
        int streamCount = 0;

        for (BookStream stream : this.view.getBookSource().getTocEntries()) {

            if (isContentName(streamPath) && stream.getPath().equals(streamPath)) {
                stream.setCount(pages);
                this.resourceManager.removeStream(stream);
            }

            if (stream.getCount() > 0) {
                totalWeightedTime += (double) stream.getDuration() / stream.getCount();
                ++streamCount;
            }
        }

        if (streamCount > 0) {
            this.averageChapterProgress = totalWeightedTime / streamCount;
        }

    }

    /**
     * Only counts above 1 are recorded, and only on the first entry whose source matches.
     */
    public void updateChapterPosition(int index, String streamPath) {
        if (index > 1) {
            for (BookStream stream : this.view.getBookSource().getTocEntries()) {
                if (stream.getSource().equals(streamPath)) {
                    stream.setCount(index);
                    this.resourceManager.removeStream(stream);
                    break;
                }
            }
        }

    }

    /**
     * The record's second argument is true whenever the first visible position differs from the
     * one saved last time; lastChapterId is then moved forward.
     */
    private void saveReadingPosition(final Item state) {

        this.lastPosition = new LastUsed();
        this.lastPosition.setRecordId(bookId);
        this.lastPosition.setPosition(state.getSummary());
        this.lastPosition.setDateLastUsed(System.currentTimeMillis());
        this.lastPosition.setChapter(state.getKey());
        this.lastPosition.setProgress(calculateBookProgress(state));
        this.lastPosition.setContextReadingPoint(state.getDetail());

        this.resourceManager.saveRecord(this.lastPosition, !this.lastChapterId.equalsIgnoreCase(this.readerState.getSummary()));

        this.lastChapterId = this.readerState.getSummary();

    }

    /**
     * Walks the view's entries, adding each earlier chapter's duration, then adds the read part of
     * the matching one. With pagination on, the view gets the current page, the page count and the
     * percent. Otherwise pages are estimated book-wide: an average of 0.05 gives 20 pages; with
     * chapterStart 0.4 and current page 2, estimatedLeft is 20 - (12 - 2) = 10 and page 11 is
     * shown. Returns after the first match.
     */
    private void updatePageProgress(final Item state) {

        double foundProgress = 0;

        for (BookStream sp : this.view.getBookSource().getTocEntries()) {

            if (sp != null) {

                if (sp.getPath() == null || !sp.getPath().equalsIgnoreCase(state.getCode())) {
                    foundProgress += sp.getDuration();
                    continue;
                }

                double chapterStart = foundProgress;
                foundProgress += ((double) state.getTotal() / state.getOffset()) * sp.getDuration();

                // isNotRestricted is false when the theme's pagination setting is on or the view
                // is absent, so this branch shows the chapter's own pages.
                if (!this.isNotRestricted()) {
                    this.view.onPageProgress(state.getTotal(), state.getOffset(), (int) (foundProgress * 100));
                } else {
                    if (this.averageChapterProgress == 0) {
                        this.updateChapterProgress(sp.getPath(), state.getOffset());
                    }

                    // estimate book-wide pages from the average share of a chapter page
                    double pageProgress = 1 - chapterStart;
                    int totalPages = (int) (1 / this.averageChapterProgress);
                    int estimatedLeft = (int) (1 / this.averageChapterProgress - (pageProgress / this.averageChapterProgress - state.getTotal()));
                    this.view.onPageProgress(totalPages, estimatedLeft + 1, (int) (foundProgress * 100));
                }

                return;
            }

        }

    }

    /**
     * Stores the chapter key with the first visible position and reading point held in
     * readerState.
     */
    public void addBookmark() {

        ServiceLocator.get(AnalyticsTracker.class).trackEvent("READER_INSERT_BOOKMARK");
        bookmarkManager.addNote(bookId, this.readerState.getSummary(), this.readerState.getKey(),
                this.readerState.getDetail()); // Guardando bookmark

    }

    /**
     * Each chapter is read as UTF-8 from basePath/OEBPS/ plus its path. A chapter that fails to
     * read is left out and the rest still load. The map keeps chapter order.
     */
    public LinkedHashMap<Labeled, String> getChapterContents() {
        String basePath = book.getBasePath();
        if (chapterContents == null) {
            chapterContents = new LinkedHashMap<>();

            for (final BookStream sp : this.book.getChapters()) {
                try {
                    final Labeled chapter = new Labeled();
                    chapter.setTitle(this.resolveChapterName(sp.getSource()));
                    chapter.setSubtitle(sp.getSource());
                    chapterContents.put(chapter, IOUtils.toString(
                            this.view.getBookSource().getResourceStream("file://" + basePath + "/OEBPS/" + sp.getPath()),
                            StandardCharsets.UTF_8));
                } catch (final IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return chapterContents;
    }

    public String getCurrentHref() {
        if (this.readerState != null)
            return this.readerState.getCode();
        else
            return "";

    }

    public InputStream openStream(String url) {
        return this.view.getBookSource().getResourceStream(url);
    }

    public LastUsed getLastPosition() {
        return this.lastPosition;
    }

    public String getReaderUrl() {

        String readerStartPoint = this.readerUrlTemplate;

        LastUsed lastPosition = resourceManager.getRecord(this.bookId);

        if (lastPosition != null && !lastPosition.getChapter().isEmpty() && !lastPosition.getPosition().isEmpty()) {
            readerStartPoint = String.format(
                    readerStartPoint + "&goto={\"idref\":\"%s\",\"elementCfi\":\"%s\"}",
                    book.getBasePath(),
                    lastPosition.getChapter(), lastPosition.getPosition());
        } else {
            readerStartPoint = String.format(readerStartPoint, book.getBasePath());
        }

        return readerStartPoint;
    }

    /**
     * The size check runs before each add, so up to six content chapters are returned; excluded
     * names are skipped and do not count.
     */
    public List<BookStream> getContentStreams() {

        final List<BookStream> spines = new ArrayList<BookStream>();

        for (final BookStream sp : book.getChapters()) {
            if (spines.size() > 5) {
                break;
            }

            if (this.isContentName(sp.getPath())) {
                spines.add(sp);
            }
        }

        return spines;
    }

    public void addAnnotation(String selectedText, final boolean addToMemo, final boolean addToComment,
                              final String type) {

        bookmarkManager.saveHighlight(bookId, readerState.getKey(),
                selectedText, addToMemo, addToComment, type,
                readerState.getDetail());
        updateBookmarks();

    }

    /**
     * A missing file that the book accepts is mapped back to a stream path: the book directory
     * prefix is removed, then the first segment. With the directory "/data/books",
     * "/data/books/123/OEBPS/ch2.xhtml" becomes "/OEBPS/ch2.xhtml", which is then loaded.
     */
    public void onResourceMissing(String path) {
        final File file = new File(path.replace("file:///", ""));

        if (!file.exists() && this.book.checkFile(file)) {
            String streamUrl = file.getAbsolutePath()
                    .replace(AppDirs.getFullBookDir().getAbsolutePath() + File.separator, "");
            streamUrl = streamUrl.substring(streamUrl.indexOf("/"));
            this.loadChapterResource(streamUrl); // Descargando siguiente Pagina
        }

    }

    /**
     * True only on the first page of the first chapter; an empty chapter list gives false.
     */
    public boolean isAtBookStart() {
        final int spinesCount = book.getChapters().size();

        if (spinesCount <= 0) {
            return false;
        }

        final BookStream start = book.getChapters().get(0);
        return this.isAtChapterStart() && start != null
                && start.getPath().equalsIgnoreCase(this.readerState.getCode());
    }

    @Override
    public void onDocumentLoadStart() {
        this.view.onPopupDismissed();
    }

    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public void onMediaStatusChanged(final boolean fullscreen) {
        this.fullscreen = fullscreen;

        if (!fullscreen) {
            this.view.onMediaStopped();
        } else {
            this.view.setMediaPlaying(true);
        }
    }

    /**
     * True only on the last page of the last chapter, matched by URL ignoring case; an empty
     * chapter list gives false.
     */
    public boolean isAtBookEnd() {
        final int spinesCount = book.getChapters().size();

        if (spinesCount <= 0) {
            return false;
        }

        final BookStream end = book.getChapters().get(book.getChapters().size() - 1);
        return this.isLastPageOfChapter() && end != null
                && end.getPath().equalsIgnoreCase(this.readerState.getCode());
    }

    /**
     * An empty selection means an existing annotation is being recoloured; otherwise the stored
     * selection is highlighted. The selection is cleared either way, so the next call starts
     * fresh.
     */
    @Override
    public void onHighlightColorSelected(final HighlightColor color) {

        if (this.selectedText.isEmpty()) {
            this.view.onAnnotationEdited(color, "");
        } else {
            this.view.onHighlightSelected(this.selectedText, color, null);
        }
        this.selectedText = "";

    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    @Override
    public void onNoteEditorDismissed() {
        this.selectedText = "";
    }

    /**
     * Any value at or above 0 means goToProgress set a jump that onPaginationChanged has not
     * finished.
     */
    public boolean hasPendingProgress() {
        return progress >= 0;
    }

    @Override
    public void onStartLoading() {
        this.view.onPopupDismissed();
    }

    @Override
    public void onInternalLinkClicked(final String url) {

        final Uri uri = Uri.parse(url);

        if (uri.getScheme().equalsIgnoreCase("file")) {
            this.view.onPopupDismissed();
        }

    }

    private String languageCode;

    /**
     * Only the first two characters are kept, so "es-ES" becomes "es"; handleSelectedText sends
     * this code with its requests.
     */
    @Override
    public void setLanguage(final String language) {
        this.view.setLanguage(language);

        if(language.length() > 2)
            this.languageCode = language.substring(0,2);
        else
            this.languageCode = language;
    }

    @Override
    public boolean shouldCalculateNumberPage() {
        return this.chromeVisible;
    }

    /**
     * The text is stored for the color, note and delete callbacks that follow, and the popup opens
     * at the last touch point with the color already saved for that text.
     */
    @Override
    public void onSelectionHighlight(final String visibleText, final String chapter) {
        this.selectedText = visibleText;
        this.view.onSelectionPopupRequested(this.bookmarkManager.getNoteColor(bookId, visibleText),
                (int) this.view.getTouchEvent().getX(), (int) this.view.getTouchEvent().getY());
    }

    @Override
    public void setReadiumElements(final List<Measurement> tableOfContents) {
        this.tableOfContents = tableOfContents;
        this.view.setMeasurements(tableOfContents);
    }

    public void reloadPosition() {
        this.view.onSearchResults(this.readerState.getKey(), this.readerState.getSummary());
    }

    @Override
    public void setMediaAvailable(final boolean chromeVisible) {
        this.view.onRefreshRequested(chromeVisible);
    }

    public void goToProgress(final double progress) {
        double accumulatedTime = 0;

        for (int i = 0; i < this.view.getBookSource().getTocEntries().size(); ++i) {
            final BookStream sp = this.view.getBookSource().getTocEntries().get(i);
            if (sp != null) {
                if (i == this.view.getBookSource().getTocEntries().size() - 1
                        || sp.getDuration() + accumulatedTime >= progress) {
                    this.progress = (progress - accumulatedTime) / sp.getDuration();
                    // The fraction is kept below 1 so the page derived in onPaginationChanged stays
                    // inside the chapter's page range.
                    this.progress = (this.progress >= 1) ? 0.9999999 : this.progress;
                    // This only navigates to the chapter. The page itself is reached later, when
                    // onPaginationChanged consumes the stored progress.
                    this.view.onSearchResults(sp.getSource(), sp.getPath());
                    return;
                }
                accumulatedTime += sp.getDuration();
            }
        }

    }

    /**
     * With no selection, the text becomes a new yellow annotation; otherwise the note keyed by the
     * selected text is edited.
     */
    @Override
    public void onNoteTextSaved(String visibleText) {
        if (selectedText.isEmpty()) {
            view.onAnnotationEdited(HighlightColor.HIGHLIGHT_YELLOW, visibleText);
        } else {
            bookmarkManager.editNote(bookId, selectedText, visibleText);
        }

    }

    /**
     * Pages are counted from zero, so with 10 pages the last is 9. The check returns false when
     * readerState is null.
     */
    public boolean isLastPageOfChapter() {
        if (this.readerState != null) {
            return this.readerState.getTotal() == this.readerState.getOffset() - 1;
        }

        return false;
    }

    @Override
    public void onNoteRequested() {
        // Both note text and title are looked up by the selection stored in selectedText.
        final String memo = bookmarkManager.getNoteText(bookId, selectedText);

        this.view.showNoteEditor(memo, bookmarkManager.getNoteTitle(bookId, selectedText));
    }

    public void startTracking() {
        this.statsReporter.prepareSnapshot(true);
    }

    @Override
    public void onFirstVisibleCfi(final String position) {
        this.readerState.setSummary(position);
    }

    public void stopTracking() {
        this.statsReporter.sendPendingSnapshot();
    }

    @Override
    public void onDocumentLoaded() {
        this.view.onLayoutReady();
    }

    /**
     * True on page 0 only when the page offset reported by the reader is above 0.
     */
    public boolean isAtChapterStart() {
        if (this.readerState != null) {
            return this.readerState.getTotal() == 0 && this.readerState.getCount() > 0;
        }

        return false;
    }

    /**
     * The order matters: loadAnnotations compares against the previous chapter id before it is
     * replaced. With a jump pending, the target page is progress times page count; if it differs
     * from the last request, the view navigates there and this call ends early without saving.
     * When the same page comes back the jump is done and the markers reset. Without a jump, a
     * pending action runs once instead of the ready signal.
     */
    @Override
    public void onPaginationChanged(final String chapterId, final String chapterName, final String chapterUrl,
                              final int pageOffset, final int currentPage, final int pageCount,
                              final String contextReadingPoint) {

        loadAnnotations(chapterId);

        this.readerState.setKey(chapterId);
        this.readerState.setLabel(chapterName);
        this.readerState.setCode(chapterUrl);
        this.readerState.setDetail(contextReadingPoint);
        this.readerState.setCount(pageOffset);
        this.readerState.setTotal(currentPage);
        this.readerState.setOffset(pageCount);

        this.currentChapterId = chapterId;

        if (this.hasPendingProgress()) {
            int pendingPage = (int) (this.progress * this.readerState.getOffset());
            if (pendingPage != this.progressPage) {
                this.progressPage = pendingPage;
                this.view.onLocationChanged(this.readerState.getKey(), this.progressPage);
                return;
            } else {
                this.progressPage = -1;
                this.progress = -1;
                this.view.onReaderReady();
            }
        } else {
            if (this.pendingAction != null) {
                this.pendingAction.run();
                this.pendingAction = null;
            } else {
                this.view.onReaderReady();
            }

        }

        this.saveReadingPosition(this.readerState);
        this.statsReporter.onPositionUpdate(this.book.getBookSubtitle(), this.book.getResourceId(), this.readerState,
                this.context);
        this.refreshBookmarkState();
        this.updateBookmarks();

        // The next resource is prefetched only for books without a local copy and outside scrolled
        // layout.
        if (!this.hasLocalCopy && !this.scrolled) {
            this.ensureFileExists(this.readerState.getCode());
        }

        this.updatePageProgress(this.readerState);
    }

    @Override
    public void setSpineItems(final ArrayList<BookPosition> positions) {
        this.book.setBookmarks(positions);
    }

    @Override
    public void setFixedLayout(final boolean scrolled) {
        this.scrolled = scrolled;
        this.view.onReversedChanged(scrolled);
    }

    /**
     * Passes the same chapter key and first and last visible positions used when the bookmark icon
     * state is checked.
     */
    public void removeBookmark() {
        this.bookmarkManager.updateNote(bookId, this.readerState.getKey(),
                this.readerState.getSummary(), this.readerState.getNote());
    }

    @Override
    public void onHighlightDeleted() {
        if (!this.selectedText.isEmpty()) {
            this.view.onChapterChanged(this.selectedText);
        }
        this.selectedText = "";
    }

    /**
     * Both requests use the two-letter code set by setLanguage, which stays null if setLanguage
     * has not run.
     */
    public void handleSelectedText(String text) {
        this.fontStore.requestNote(this.languageCode, text);
        this.fontStore.requestDefinition(this.languageCode, text);

    }

    @Override
    public void onSelectionMenuClosed() {
        pageIndex = -1;
        pageCount = -1;
    }

    /**
     * Hiding the chrome also dismisses any popup; the stored value later tells the reader whether
     * to compute page numbers.
     */
    public void setChromeVisible(final boolean chromeVisible) {
        if (!chromeVisible) {
            this.view.onPopupDismissed();
        }
        this.chromeVisible = chromeVisible;
    }

    @Override
    public void onLastVisibleCfi(final String visibleText) {
        this.readerState.setNote(visibleText);
    }

    public void setPendingAction(final PendingAction pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * The view is told to refresh only when the index or the count differs from the last
     * selection. onSelectionMenuClosed resets both to -1 so the next selection always refreshes.
     */
    @Override
    public void onSelectionChanged(final SelectionRange pages) {
        boolean refreshNeeded = pageIndex != pages.getTop() || pageCount != pages.getHeight();
        pageIndex = pages.getTop();
        pageCount = pages.getHeight();
        this.view.onSelectionRect(pages, refreshNeeded);
    }

    @Override
    public void onFindTextResults(final List<TextFound> searchResults) {
        this.view.onSearchResultsReceived(searchResults);
    }

    /**
     * The view gets the saved chapter, position and reading point, or nulls when no record exists,
     * together with a theme built from the book's metadata.
     */
    @Override
    public void onReady() {
        LastUsed lastPosition = resourceManager.getRecord(bookId);
        if (lastPosition != null) {
            this.view.onBookLoaded(
                    new ReadingTheme(this.context, this.metadataProvider.getMetadata(this.bookId)),
                    lastPosition.getChapter(), lastPosition.getPosition(), lastPosition.getContextReadingPoint());
        } else {
            this.view.onBookLoaded(
                    new ReadingTheme(this.context, this.metadataProvider.getMetadata(this.bookId)),
                    null, null, null);
        }

        // Loading is hidden here only if no progress jump or download is pending. Otherwise
        // onPaginationChanged or the download path ends it.
        if (progress < 0 && !loading) {
            this.view.onReaderReady();
        }
    }

    @Override
    public void onEndLoading() {
        this.view.onNavigationRefresh();
    }

    @Override
    public void onDocumentPreloaded(final int widthPx, final String layout) {
        this.view.onInterfaceHidden();
        this.view.onDocumentPreloaded(widthPx, layout);
    }

    /**
     * Receives the text a reader script returned.
     */
    public interface TokenCallback {
        void onResult(String value);
    }
}
