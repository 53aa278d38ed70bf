/*
 * Drives a PDF reader screen for one book, read either from one fully downloaded file or in
 * streaming mode, where the book is split into PageEntry parts that are downloaded one at a time.
 * The constructor loads the book record, page count, part list and theme; reloadDocument then
 * picks the target page, resolves the file, configures the PDF view on the main thread and opens a
 * parallel Pdfium document used only for text extraction. The view reports back through
 * onPageChanged, which turns the file-local page into an absolute one, saves progress, refreshes
 * the UI and rebuilds the text overlay. Navigation methods set pendingPage, which the next reload
 * consumes; streaming navigation goes through displayPage, which downloads missing parts and
 * retries after refreshing an expired checkout.
 */
package app.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import app.book.BookInfo;
import app.book.BookInfo2;
import app.model.basic.Measurement;
import page.PageRepository;
import app.reader.position.BookPosition;
import app.reader.presenter.ReaderPresenter;
import app.reader.settings2.ReaderTheme;
import util.AppUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;

import download.DownloadCallback;
import download.BookDownloadManager;

import es.velvitro.digcomp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import metadata.MetadataProvider;

import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.network.download.Download;

import org.benjinus.pdfium.PdfiumSDK;

import evlenix.PageEntry;

import pdfviewer.ui.PdfNavigable;

import reader.view.ReaderContainer;

import reading.tracking.ReadingTimeTracker;

import app.security.PasswordProvider;

import theme.ReadingTheme;

public class PdfReaderPresenter {
    private final Context context;
    private final PdfNavigable pdfRenderer;
    private final ReaderContainer view;
    private final BookDownloadManager downloadManager;
    private final String bookId;
    private final PageRepository pageRepository;
    private final ReadingTimeTracker readingProgressTracker;
    /**
     * Streaming parts of the book; a part's getOrder() is used as the index into this list for
     * previous and next parts.
     */
    private final List<PageEntry> pageEntries;
    /**
     * Zero-based page; buildConfigurator sets it relative to the opened part in streaming mode,
     * and onPageChanged sets it back to an absolute page.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Part that contains the target page, set by buildConfigurator; it supplies the offset between
     * part-local and absolute pages.
     */
    private PageEntry currentEntry = null;
    /**
     * Page requested by navigation, or -1 for none; prepareConfigurator prefers it over the saved
     * last page and resets it.
     */
    private int pendingPage = -1;
    private BookInfo2 bookEntry;
    private ReadingTheme readerSettings;
    private PdfiumSDK pdfiumSdk;
    /**
     * While either navigation flag is set, goForward and goBack do nothing; prepareConfigurator
     * and a failed checkout refresh clear them.
     */
    private boolean navigatingForward;
    private boolean navigatingBackward;
    /**
     * Phrases of the current page for the text overlay; null until loadPageText first runs.
     */
    private List<Measurement> textBlocks;
    /**
     * Set by setReaderSettings so the next onPageChanged returns before notifying the view and
     * reloading text.
     */
    private boolean suppressReload = false;
    /**
     * True when no full downloaded file exists, so pages are served from separately downloaded
     * parts.
     */
    private boolean streaming = false;
    private File currentFile;

    public PdfReaderPresenter(ReaderContainer view,
                              ReaderPresenter presenter,
                              Context context) {
        this.pdfRenderer = (PdfNavigable) view.getReaderView();
        this.context = context;
        this.view = view;

        // initPdfium returns false instead of throwing when the native library cannot load,
        // leaving pdfiumSdk null so text extraction is skipped everywhere.
        if (initPdfium() && !AppUtils.isOfreadDevice()) {
            view.getReaderControls().onActionDone();
        }

        pageRepository = new PageRepository(context);
        downloadManager = new BookDownloadManager(context);
        MetadataProvider metadataRepository = new MetadataProvider();
        readingProgressTracker = new ReadingTimeTracker(context);

        bookId = presenter.getResourceId();
        bookEntry = downloadManager.getBookById(bookId);
        // May be 0; onPageChanged then takes the page count reported by the view.
        totalPages = pageRepository.getPageCount(bookId);
        pageEntries = pageRepository.getPageEntries(bookId);
        readerSettings = new ReadingTheme(context, metadataRepository.getSettings(bookId));
    }

    /**
     * Loads the configured file into the view on the main looper; when no file could be resolved
     * it falls back to displayPage, which downloads the part. The same file is then opened in
     * Pdfium, with the password for non-free books, so page text can be extracted.
     */
    private void openDocument() {
        PDFView.Configurator config = prepareConfigurator();
        if (config != null) {
            new Handler(Looper.getMainLooper()).post(() -> loadDocument(config));
        } else {
            displayPage(currentEntry);
        }

        if (pdfiumSdk != null) {
            ParcelFileDescriptor pfd = null;
            try {
                pfd = ParcelFileDescriptor.open(currentFile, ParcelFileDescriptor.MODE_READ_ONLY);

                if (!bookEntry.getFormat().isFree()) {
                    pdfiumSdk.newDocument(pfd, String.valueOf(PasswordProvider.getInstance(null).getPassword()));
                } else {
                    pdfiumSdk.newDocument(pfd);
                }

            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                // Closing here releases the descriptor when opening fails; with pdfiumSdk null,
                // loadPageText yields an empty list until initPdfium creates a new instance.
                closeQuietly(pfd);
                pdfiumSdk = null;
            }
        }
    }

    /**
     * Null-tolerant close that swallows IOException, used on the error path of openDocument.
     */
    private static void closeQuietly(ParcelFileDescriptor pfd) {
        if (pfd != null) {
            try {
                pfd.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Receives the one-based absolute page from onPageChanged and stores it with the total page
     * count.
     */
    private void saveProgress(int pageNumber) {
        if (bookEntry.getFormat().isFree()) {
            pageRepository.savePosition(bookId,
                    pageNumber,
                    totalPages);
        } else {
            pageRepository.savePosition(bookId,
                    pageNumber,
                    totalPages);
        }
    }

    /**
     * Asks the download manager to verify the book's checkout; onRefreshResult then either retries
     * the same part or reports the failure.
     */
    private void refreshCheckout(PageEntry entry) {
        downloadManager.verifyDownload(bookId, (ok) -> onRefreshResult(entry, ok));
    }

    /**
     * Splits a page's text into phrases for the overlay: newlines become periods, carriage returns
     * are dropped, then the text is split on periods and commas and empty pieces are skipped.
     * Example: "Hi, there.\nEnd" becomes "Hi, there..End", which yields "Hi", " there" and "End".
     */
    private void loadPageText(int pageIndex) {
        if (pdfiumSdk != null) {
            String fullText = pdfiumSdk.extractCharacters(pageIndex, 0, pdfiumSdk.countCharactersOnPage(pageIndex));
            if (fullText == null) {
                fullText = "";
            }
            fullText = fullText.replace("\n", ".");
            fullText = fullText.replace("\r", "");
            textBlocks = new ArrayList<>();
            for (String sentence : fullText.split("\\.")) {
                for (String phrase : sentence.split(",")) {
                    if (!phrase.isEmpty()) {
                        Measurement block = new Measurement();
                        block.setText(phrase);
                        block.setVisible(true);
                        block.setPercentage(-1d);
                        textBlocks.add(block);
                    }
                }
            }
            // An invisible empty block always closes the list, so a page without text still yields
            // one entry.
            Measurement trailing = new Measurement();
            trailing.setText("");
            trailing.setVisible(false);
            trailing.setPercentage(-1d);
            textBlocks.add(trailing);
        } else {
            textBlocks = new ArrayList<>();
        }
    }

    // In streaming mode each downloaded part starts at the entry's first page.
    private int adjustForStreamingOffset(int pageNumber) {
        if (streaming && currentEntry != null) {
            pageNumber -= (int) currentEntry.getPosition();
        }
        return pageNumber;
    }

    /**
     * Resolves the file for an absolute target page: the full downloaded book if it exists,
     * otherwise the part holding that page, whose following part is prefetched. Example: for a
     * part at position 40 and target 45, currentPage becomes 5 within that part. Returns null only
     * when no file could be resolved.
     */
    private PDFView.Configurator buildConfigurator(int targetPage) {
        currentEntry = pageRepository.getEntry(bookId, targetPage);
        currentFile = downloadManager.findDownloadedFile(bookId);
        // streaming must be set before adjustForStreamingOffset, which subtracts the part offset
        // only when it is true.
        streaming = (currentFile == null || !currentFile.exists());
        currentPage = adjustForStreamingOffset(targetPage);

        if (streaming) {
            // In streaming mode currentEntry must be non-null here, otherwise getSource
            // throws.
            currentFile = downloadManager.getDownloadedFile(bookId, currentEntry.getSource());
            prefetchNextPage(currentEntry);
        }

        if (currentFile != null) {
            PDFView.Configurator config = pdfRenderer.loadFile(currentFile);
            if (!bookEntry.getFormat().isFree()) {
                config.password(String.valueOf(PasswordProvider.getInstance(context).getPassword()));
            }
            return config;
        }
        return null;
    }

    /**
     * Consumes pendingPage, or falls back to the repository's last page, and clears both
     * navigation flags so navigation is accepted again once the reload starts.
     */
    private PDFView.Configurator prepareConfigurator() {
        int targetPage = pendingPage >= 0 ? pendingPage : pageRepository.getLastPage(bookId);
        pendingPage = -1;
        navigatingForward = false;
        navigatingBackward = false;
        return buildConfigurator(targetPage);
    }

    /**
     * Inverse of adjustForStreamingOffset: with a part at position 40, local page 5 maps back to
     * absolute page 45.
     */
    private int toAbsolutePage(int pageNumber) {
        if (streaming && currentEntry != null) {
            return pageNumber + (int) currentEntry.getPosition();
        }
        return pageNumber;
    }

    /**
     * Starts the download of the following part when its file is absent, so moving forward does
     * not wait for it; the last part, with order size - 1, has nothing to prefetch. Only onStart
     * is handled: a message containing the expired-checkout text triggers refreshCheckout for this
     * entry, any other call reports a load error.
     */
    private void prefetchNextPage(PageEntry entry) {
        if (entry.getOrder() < pageEntries.size() - 1) {
            File nextFile = downloadManager.getDownloadedFile(bookId, pageEntries.get(entry.getOrder() + 1).getSource());
            if (nextFile == null || !nextFile.exists()) {
                downloadManager.downloadStream(bookEntry, pageEntries.get(entry.getOrder() + 1).getSource(), new DownloadCallback() {
                    @Override
                    public void onStart(String message) {
                        if (message != null && message.contains("Expired checkout token")) {
                            refreshCheckout(entry);
                        } else {
                            view.onLoadError("");
                        }
                    }

                    @Override
                    public void onDownloaded(Download download) {
                    }

                    @Override
                    public void onComplete(String message) {
                    }
                });
            }
        }
    }

    /**
     * Decides whether the navigation control is shown, by asking the repository for the page
     * numbered currentPage + 1.
     */
    private boolean hasNextPage() {
        return pageRepository.hasPage(bookId, currentPage + 1);
    }

    /**
     * Creates the Pdfium wrapper once and reuses it afterwards; a missing native library or class
     * surfaces as a linkage error, which becomes false so callers skip text features.
     */
    private boolean initPdfium() {
        try {
            if (pdfiumSdk == null) {
                pdfiumSdk = new PdfiumSDK();
            }
            return true;
        } catch (UnsatisfiedLinkError | NoClassDefFoundError ignored) {
            return false;
        }
    }

    /**
     * Night mode is on when the theme name equals the black theme's background name, ignoring
     * case; the view opens at currentPage, which in streaming mode is local to the part.
     */
    private void loadDocument(PDFView.Configurator config) {
        config.nightMode(readerSettings.getThemeName().equalsIgnoreCase(ReaderTheme.BLACK_THEME.getBkgHtml(context)))
                .defaultPage(currentPage)
                .load();
    }

    private void updateNavigation() {
        if (hasNextPage()) {
            view.setNavigationVisible(true);
        } else {
            view.setNavigationVisible(false);
        }
    }

    /**
     * On success the book record is read again before displayPage retries the same part. On
     * failure navigation flags and pendingPage are reset so the user can navigate again, progress
     * is redrawn, an error is shown and the view is still told it is ready.
     */
    private void onRefreshResult(PageEntry entry, boolean refreshed) {
        if (refreshed) {
            bookEntry = downloadManager.getBookById(bookId);
            displayPage(entry);
        } else {
            navigatingForward = false;
            navigatingBackward = false;
            pendingPage = -1;
            updateProgressUi();
            view.showNetworkError(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE);
            view.onReaderReady();
        }
    }

    /**
     * Shows a streaming part: while its download is running only the loading state is shown; if
     * its file is found the document is reloaded, which reads pendingPage; otherwise the part is
     * downloaded and this method runs again on completion, now finding the file.
     */
    private void displayPage(PageEntry entry) {
        currentFile = downloadManager.getDownloadedFile(bookId, entry.getSource());
        // containsKey is checked first so get never returns null for a source that is not
        // downloading.
        boolean isDownloading = downloadManager.getActiveDownloads().containsKey(entry.getSource())
                && downloadManager.getActiveDownloads().get(entry.getSource()).isDownloading();
        if (isDownloading) {
            view.onLoadingStarted();
        } else if (currentFile != null) {
            reloadDocument();
        } else {
            view.onLoadingStarted();
            downloadManager.downloadStream(bookEntry, entry.getSource(), new DownloadCallback() {
                @Override
                public void onStart(String message) {
                    if (message != null && message.contains("Expired checkout token")) {
                        refreshCheckout(entry);
                    } else {
                        view.showNetworkError(R.string.STRING_ERROR_MESSAGE_DIALOG_DOWNLOAD_STREAMING_RESOURCE);
                    }
                }

                @Override
                public void onDownloaded(Download download) {
                }

                @Override
                public void onComplete(String message) {
                    displayPage(entry);
                }
            });
        }
    }

    /**
     * Stores the rendered bitmap as the cover through Glide, under the book id, only when the book
     * record has no image name.
     */
    public void saveCover(Bitmap bitmap) {
        if (bookEntry.getDetails().getBookInfo().getImageName().isEmpty()) {
            GlideHelper.getInstance().saveBitmap(bookEntry.getId(), bitmap, ".jpg");
        }
    }

    public void startSync() {
        readingProgressTracker.prepareSnapshot(true);
    }

    /**
     * Uses the same one-based numbering that saveProgress stores.
     */
    public void markPageRead() {
        pageRepository.markPage(bookId, currentPage + 1);
    }

    /**
     * Ignored while another navigation is pending or on the last part. pendingPage is absolute, so
     * with the current part covering 40 to 49 and currentPage 49, the reload opens the part
     * holding page 50; without streaming only pendingPage and the flag change.
     */
    public void goForward() {
        if (!navigatingForward && !navigatingBackward && currentEntry.getOrder() < pageEntries.size() - 1) {
            navigatingForward = true;
            pendingPage = currentPage + 1;
            if (streaming) {
                displayPage(pageEntries.get(currentEntry.getOrder() + 1));
            }
        }
    }

    /**
     * Mirror of goForward: ignored on the first part or while navigating, and in streaming mode it
     * shows the previous part.
     */
    public void goBack() {
        if (!navigatingBackward && !navigatingForward && currentEntry.getOrder() > 0) {
            navigatingBackward = true;
            pendingPage = currentPage - 1;
            if (streaming) {
                displayPage(pageEntries.get(currentEntry.getOrder() - 1));
            }
        }
    }

    /**
     * Replaces the theme without rebuilding the text overlay; the flag makes the next
     * onPageChanged stop after saving progress and tracking.
     */
    public void setReaderSettings(ReadingTheme theme) {
        suppressReload = true;
        readerSettings = theme;
    }

    /**
     * Reports the one-based page, the total and a truncated percentage, e.g. currentPage 49 of 200
     * gives 50 and 25. Navigation visibility is refreshed 100 ms later on the main thread.
     */
    public void updateProgressUi() {
        view.onPageProgress(currentPage + 1, totalPages, (int) ((((double) currentPage + 1) / (double) totalPages) * 100d));
        new Handler(Looper.getMainLooper()).postDelayed(this::updateNavigation, 100);
    }

    /**
     * Builds one index item per streaming part: cfi and href hold the part's start position, idRef
     * its source, and the title the page label with the range from position to position plus size,
     * e.g. position 40 and size 10 show "40 - 50".
     */
    public ArrayList<BookPosition> getPageIndex() {
        ArrayList<BookPosition> readingOrder = new ArrayList<>();
        for (PageEntry entry : pageEntries) {
            BookPosition position = new BookPosition();
            position.setCfi(String.valueOf(entry.getPosition()));
            position.setHref(String.valueOf(entry.getPosition()));
            position.setTitle(context.getString(R.string.PAGE) + String.format(" %s - %s", entry.getPosition(), entry.getPosition() + entry.getSize()));
            position.setIdRef(entry.getSource());
            readingOrder.add(position);
        }
        return readingOrder;
    }

    /**
     * Looks up the part holding page currentPage + 1 so the bookmark records which source contains
     * it.
     */
    public void saveBookmark() {
        String resourceId = pageRepository.getEntry(bookId, currentPage + 1).getSource();
        pageRepository.addBookmark(bookId, currentPage + 1, totalPages, resourceId);
    }

    /**
     * Extracts text only when none is cached, so the list loaded by onPageChanged is reused;
     * nothing happens when Pdfium cannot be initialised.
     */
    public void renderTextOverlay() {
        if (initPdfium()) {
            if (textBlocks == null) {
                loadPageText(currentPage);
            }
            view.setMeasurements(textBlocks);
        }
    }

    /**
     * Fills an empty title, author or publisher of the stored book info from the PDF metadata,
     * taking the publisher from the producer field, then saves it and passes language and theme to
     * the view; nothing happens if the book record is missing.
     */
    public void applyDocumentMeta(PdfDocument.Meta meta) {
        BookInfo2 entry = downloadManager.getBookById(bookId);
        if (entry != null) {
            BookInfo book = entry.getDetails().getBookInfo();
            book.setRecordId(bookId);
            if (book.getTitle().isEmpty()) {
                book.setTitle(meta.getTitle());
            }
            if (book.getAuthor().isEmpty()) {
                book.setAuthor(meta.getAuthor());
            }
            if (book.getPublisher().isEmpty()) {
                book.setPublisher(meta.getProducer());
            }
            downloadManager.saveSettings(book);
            view.setLanguage(book.getLanguage());
            if (readerSettings != null) {
                view.setReadingTheme(readerSettings);
            }
        }
    }

    /**
     * Called by the view with the page index inside the opened file. It is turned into an absolute
     * page and saved one-based; non-free books also report a percentage to the reading tracker,
     * e.g. page 50 of 200 gives 25.0.
     */
    public void onPageChanged(int pageIndex, int pageCount) {
        if (totalPages == 0) {
            totalPages = pageCount;
        }
        currentPage = toAbsolutePage(pageIndex);
        saveProgress(currentPage + 1);
        updateProgressUi();
        if (!bookEntry.getFormat().isFree()) {
            readingProgressTracker.trackProgress(
                    bookEntry.getCategory(),
                    bookEntry.getSortKey(),
                    currentPage,
                    (double) currentPage / (double) totalPages * 100d);
        }
        // After a theme change the method stops here, so the ready callback and text reload run
        // only for real page changes.
        if (suppressReload) {
            suppressReload = false;
            return;
        }
        view.onReaderReady();
        // Text is extracted with the file-local pageIndex, since Pdfium holds only the opened
        // file.
        loadPageText(pageIndex);
        renderTextOverlay();
    }

    /**
     * Reopens the document at pendingPage, or at the saved last page when none is pending.
     */
    public void reloadDocument() {
        openDocument();
    }

    /**
     * In streaming mode the part holding the page is shown and the reload picks pendingPage; with
     * a full file the view jumps directly and pendingPage stays set until the next reload.
     */
    public void goToPage(int pageIndex) {
        pendingPage = pageIndex;
        if (streaming) {
            displayPage(pageRepository.getEntry(bookId, pageIndex));
        } else {
            pdfRenderer.jumpToPage(pageIndex);
        }
    }

    /**
     * Maps a progress ratio to a page by truncation, e.g. 0.5 of 200 pages gives page 100, then
     * navigates the same way as goToPage.
     */
    public void scrollToProgress(double ratio) {
        int targetPage = (int) (ratio * totalPages);
        pendingPage = targetPage;
        if (streaming) {
            displayPage(pageRepository.getEntry(bookId, targetPage));
        } else {
            pdfRenderer.jumpToPage(targetPage);
        }
    }
}
