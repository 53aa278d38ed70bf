/*
 * Presenter for a reader screen. It looks up the book record for the current resourceId in a
 * BookDownloadManager, creates a BookSource renderer once and opens the requested href in it, and
 * maps hrefs to chapters through the repository's streams or the renderer's table of contents.
 * Each layout setter loads the per-book EltaRo from MetadataProvider, changes one field, saves it,
 * logs an analytics event in several cases, and then pushes a fresh ReadingTheme to the view;
 * brightness is applied to the window instead. openBook should come first, since resourceId starts
 * empty and bookRenderer null. downloadResources fetches a missing stream and hands the file to
 * the renderer, and it refreshes the download token and retries when the error reports an expired
 * token.
 */
package app.reader.presenter;

import android.content.Context;
import android.view.WindowManager;

import reader.ReaderSettingsActions;
import reader.ReaderSettingsListener;

import analytics3.AnalyticsTracker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.usecase.SetBoolUseCase;

import app.epub.BookSource;
import app.epub.EmptyBookSource;
import app.epub.EpubBookSource;

import app.view.contract.HoldsView;

import app.reader.position.BookPosition;

import app.eltaro.EltaRo;

import app.book.BookInfo2;
import app.book.BookStream;
import app.book.LastUsed;

import app.reader.settings2.ColumnCount;
import app.reader.settings2.FontFamily;
import app.reader.settings2.InterlineSize;
import app.reader.settings2.MarginSize;
import app.reader.settings2.ReaderTheme;
import app.reader.settings2.TextAlign;
import app.reader.settings2.TextSize;

import app.preferences.PreferencesManager;

import util.AppUtils;
import app.util.EditDistance;

import download.DownloadCallback;
import download.BookDownloadManager;

import app.crashreport.Logger;

import androidx.appcompat.app.AppCompatActivity;

import theme.ReadingTheme;

import metadata.MetadataProvider;

import app.di.ServiceLocator;

import velvitro.reader.utils.network.download.Download;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReaderPresenter
        implements ReaderSettingsListener , ReaderSettingsActions {

    private final HoldsView view;
    /**
     * Created lazily by getOrCreateReader; nothing in this class resets it, so later openBook
     * calls reuse the first renderer.
     */
    private BookSource bookRenderer;
    /**
     * Holds the last overrideDownloadAction given to openBook, read back by isForceReload.
     */
    private boolean forceReload;
    private final BookDownloadManager bookRepository;
    private final MetadataProvider settingsStore;
    private final AnalyticsTracker analytics = ServiceLocator.getService(AnalyticsTracker.class);
    private final SetBoolUseCase keepScreenOn = ServiceLocator.getService(SetBoolUseCase.class);
    /**
     * Key for every repository and settings lookup; empty until setResourceId or openBook runs,
     * and emptied again by onReaderClosed.
     */
    private String resourceId = "";
    /**
     * Set only when loadBook finds a book record with a format.
     */
    private String currentHref;
    private final PreferencesManager preferences = ServiceLocator.getService(PreferencesManager.class);

    public ReaderPresenter(HoldsView view) {
        this.view = view;
        this.bookRepository = new BookDownloadManager(ServiceLocator.getLazy(Context.class).getValue());
        this.settingsStore = new MetadataProvider();
    }

    /**
     * Only the first call picks the renderer type. With forceOpen it builds an EpubBookSource
     * whose flag is true for free or offline formats; otherwise it builds an EmptyBookSource
     * flagged by isOcsOrEncrypted. Later calls return the cached renderer and ignore both
     * arguments.
     */
    private BookSource getOrCreateReader(BookInfo2 book, boolean forceOpen) {

        if (bookRenderer == null) {
            if (forceOpen) {
                bookRenderer = new EpubBookSource(view, book.getFormat().isFree() || book.getFormat().isOffline());
            } else {
                bookRenderer = new EmptyBookSource(view, book.getFormat().isOcsOrEncrypted());
            }
        }

        return bookRenderer;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * Receives the verifyDownload result: true retries downloadResources for the same href, false
     * stops after logging.
     */
    private void onTokenUpdated(String href, boolean result) {
        FirebaseCrashlytics.getInstance().log("Download token updated:  " + result);
        if (result) {
            downloadResources(href);
        }
    }

    private void loadBook(final String href, boolean forceOpen) {

        Logger.log(view.getRepository().getBookPath());
        BookInfo2 book = bookRepository.getBookById(resourceId);
        // With no record or no format, it shows an empty title and returns, so currentHref and the
        // renderer are left unchanged.
        if (book == null || book.getFormat() == null) {
            view.showTitle("");
            return;
        }
        Logger.logPair("LoadBook Format ", book.getFormat().toString());
        currentHref = href;
        // The view receives getBookPath's series or title before the renderer is created.
        view.openLink(getBookPath());
        BookSource source = getOrCreateReader(book, forceOpen);
        // The record exists at this point, so getBookTitle yields its local path, which is passed
        // to showError whenever it is non-null.
        if (getBookTitle() != null) {
            view.showError(getBookTitle());
        }
        // showList runs only when the renderer reports that the href opened.
        if (source.open(href)) {
            view.showList();
        }

    }

    /**
     * Picks the entry whose path is contained in href and that has the smallest edit distance to
     * it. The limit starts at 20, so a match needs a distance below 20, and on ties the first
     * entry found is kept. Example: href "OEBPS/ch1.xhtml#p3" and path "OEBPS/ch1.xhtml" are 3
     * edits apart, so that path beats any path scoring 3 or more.
     */
    public BookStream findChapterByHref(String href) {
        BookStream stream = null;
        if (href == null) return null;

        int key = 20;
        for (BookStream str : bookRepository.getStreams(resourceId)) {
            if (str != null && href.contains(str.getPath())) {
                int dist = EditDistance.editDistance(href, str.getPath());
                if (dist < key) {
                    stream = str;
                    key = dist;
                }
            }
        }

        // The table of contents is searched only when no repository stream qualified, and key is
        // still 20 here, so TOC entries face the same limit.
        if (stream == null) {
            // No entries are searched when bookRenderer has not been created yet.
            for (BookStream chap : getChapters()) {
                if (chap != null && href.contains(chap.getPath())) {
                    int dist = EditDistance.editDistance(href, chap.getPath());
                    if (dist < key) {
                        stream = chap;
                        key = dist;
                    }
                }
            }
        }
        return stream;
    }

    public ArrayList<BookPosition> getBookmarks() {
        return bookRenderer != null ? bookRenderer.getSpineItems() : new ArrayList<>();
    }

    /**
     * Like getBookmarks, this gives an empty list when no renderer exists yet.
     */
    public List<BookStream> getChapters() {
        return bookRenderer != null ? bookRenderer.getTocEntries() : new ArrayList<>();
    }

    public boolean isForceReload() {
        return forceReload;
    }

    /**
     * Returns true as soon as any TOC entry's getCount exceeds 3. An empty TOC, which is what you
     * get before a renderer exists, gives false.
     */
    public boolean hasMultipleLevels() {
        if (getChapters() == null) {
            return false;
        }
        boolean multi = false;
        for (BookStream chapter : getChapters()) {
            if (chapter.getCount() > 3) {
                multi = true;
                break;
            }
        }
        return multi;
    }

    @Override
    public void setKeepScreenOn(boolean on) {
        if (on) {
            analytics.logEvent("EVENT_SCREEN_ON");
        } else {
            analytics.logEvent("EVENT_SCREEN_OFF");
        }
        keepScreenOn.setBool(on);
        view.setEnabled(on);
    }

    @Override
    public void close() {
        view.showRetry();
    }

    @Override
    public void reloadContent() {
        if (!hasMultipleLevels()) {
            view.dismiss();
        }
    }

    @Override
    public void setMargins(MarginSize size) {
        final EltaRo settings = getReaderSettings();
        boolean increased = settings.marginSize != null && size.getNumVal() > settings.marginSize.getNumVal();
        settings.marginSize = size;
        settingsStore.saveSettings(settings);

        if (increased) {
            analytics.logEvent("EVENT_READER_CHANGE_MARGINS_UP");
        } else {
            analytics.logEvent("EVENT_READER_CHANGE_MARGINS_DOWN");
        }
        saveReaderSettings();
    }

    @Override
    public void setTheme(ReaderTheme theme) {
        // Any other theme value is still saved, but without an analytics event.
        switch (theme) {
            case WHITE_THEME:
                analytics.logEvent("EVENT_READER_CHANGE_BACKGROUND_COLOR_WHITE");
                break;
            case BLACK_THEME:
                analytics.logEvent("EVENT_READER_CHANGE_BACKGROUND_COLOR_BLACK");
                break;
            case SEPIA_THEME:
                analytics.logEvent("EVENT_READER_CHANGE_BACKGROUND_COLOR_SEPIA");
                break;
            case DARK_GRAY_THEME:
                analytics.logEvent("EVENT_READER_CHANGE_BACKGROUND_COLOR_GRAY");
                break;
            default:
                break;
        }
        final EltaRo settings = getReaderSettings();
        settings.themes = theme;
        settingsStore.saveSettings(settings);
        saveReaderSettings();
    }

    @Override
    public void setPagination(boolean checked) {
        final EltaRo settings = getReaderSettings();
        settings.pagination = checked;
        settingsStore.saveSettings(settings);
        saveReaderSettings();
    }

    @Override
    public void setTextAlign(TextAlign align) {
        final EltaRo settings = getReaderSettings();
        settings.textAlign = align;
        settingsStore.saveSettings(settings);
        saveReaderSettings();
    }

    @Override
    public void setFontFamily(FontFamily family) {
        analytics.logEvent("READER_CHANGE_TYPE_FONT");

        final EltaRo settings = getReaderSettings();
        settings.fontFamily = family;
        settingsStore.saveSettings(settings);
        saveReaderSettings();
    }

    @Override
    public void setBrightness(AppCompatActivity activity, int value) {
        analytics.logEvent("READER_CHANGE_BRIGHTNESS");

        final EltaRo settings = getReaderSettings();
        settings.brightness = value;
        settingsStore.saveSettings(settings);
        setScreenBrightness(activity, value);
    }

    @Override
    public void setColumnCount(ColumnCount column) {
        final EltaRo settings = getReaderSettings();
        settings.columnNumber = column;
        settingsStore.saveSettings(settings);
        saveReaderSettings();
    }

    @Override
    public boolean isKeepScreenOn() {
        return preferences.isScreenPowerOn();
    }

    @Override
    public void setLineSpacing(InterlineSize size) {
        final EltaRo settings = getReaderSettings();
        boolean increased = settings.interlineSize != null && size.getNumVal() > settings.interlineSize.getNumVal();
        settings.interlineSize = size;
        settingsStore.saveSettings(settings);

        if (increased) {
            analytics.logEvent("EVENT_READER_CHANGE_INTERLINE_UP");
        } else {
            analytics.logEvent("EVENT_READER_CHANGE_INTERLINE_DOWN");
        }
        saveReaderSettings();
    }

    @Override
    public void setTextSize(TextSize size) {

        final EltaRo settings = getReaderSettings();

        // Equal sizes fall to the else branch and log the DOWN event.
        if (size.getNumVal() > settings.textSize.getNumVal()) {
            analytics.logEvent("READER_CHANGE_SIZE_FONT_UP");
        } else {
            analytics.logEvent("READER_CHANGE_SIZE_FONT_DOWN");
        }
        settings.textSize = size;
        settingsStore.saveSettings(settings);
        saveReaderSettings();
    }

    /**
     * Divides by 100 to get the window's screenBrightness, so 75 becomes 0.75; the float cast
     * keeps the fraction that integer division would drop.
     */
    public static void setScreenBrightness(AppCompatActivity activity, int brightnessValue) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        float brightness = (float) brightnessValue / 100;
        layoutParams.screenBrightness = brightness;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Reads the just-saved settings back and hands the view a ReadingTheme built from them, so
     * each setter saves before calling this.
     */
    private void saveReaderSettings() {
        view.showItem(new ReadingTheme(ServiceLocator.getLazy(Context.class).getValue(), getReaderSettings()));
    }

    public void openBook(String resourceId, String href, boolean overrideDownloadAction) {
        forceReload = overrideDownloadAction;
        // resourceId must be set before loadBook, because loadBook looks the book up by it.
        setResourceId(resourceId);
        loadBook(href, overrideDownloadAction);
    }

    public boolean checkFile(File file) {
        // Delegates to the renderer, which exists only after a loadBook that found a book record.
        return this.bookRenderer.isMissingFile(file);
    }

    public void onReaderClosed() {
        FirebaseCrashlytics.getInstance().log("ReaderPresenterImpl notifyClosedReader:  " + resourceId);
        // After this, downloadResources returns early, since resourceId is empty.
        resourceId = "";
    }

    private void updateDownloadToken(String href) {
        FirebaseCrashlytics.getInstance().log("Update download token for href:  " + href);
        // The verification result is routed to onTokenUpdated together with the href that failed.
        bookRepository.verifyDownload(resourceId, aBoolean ->
                onTokenUpdated(href, aBoolean));
    }

    public void downloadResources(String href) {

        // Nothing is fetched when the href maps to no chapter, when that stream's file is already
        // downloaded, or when no book id is set.
        BookStream stream = findChapterByHref(href);
        if (stream == null) {
            return;
        }
        String source = stream.getSource();
        if (bookRepository.getDownloadedFile(resourceId, source) != null || resourceId.isEmpty()) {
            return;
        }

        FirebaseCrashlytics.getInstance().log("Getting Book Resources:  " + resourceId + " stream: " + source);
        bookRepository.downloadBook(resourceId, source, new DownloadCallback() {
            @Override
            public void onStart(String reason) {
                FirebaseCrashlytics.getInstance().log("Getting Book Resources Error:  " + resourceId + " stream: " + source + " error:" + reason);
                // Here onStart carries an error reason: an expired checkout token starts a token
                // refresh followed by a retry, and any other reason is shown as the title.
                if (reason != null && reason.contains("Expired checkout token")) {
                    updateDownloadToken(href);
                } else {
                    view.showTitle(reason);
                }
            }

            @Override
            public void onDownloaded(Download dl) {
            }

            @Override
            public void onComplete(String path) {
                // Loads the finished file into the renderer at the originally requested href.
                bookRenderer.reload(path, href);
            }
        });
    }

    public void setBookmarks(ArrayList<BookPosition> spine) {
        bookRenderer.setSpineItems(spine);
    }

    public void deleteBookFiles(String bookId) {
        // Deletes by the given id through AppUtils, independently of the current resourceId.
        AppUtils.deleteFilesContaining(bookId);
    }

    public void setResourceId(String id) {
        FirebaseCrashlytics.getInstance().log("ReaderPresenterImpl setResourceId:  " + id);
        this.resourceId = id;
    }

    @Override
    public EltaRo getEltaRo() {
        return getReaderSettings();
    }

    @Override
    public EltaRo getSettings() {
        return getReaderSettings();
    }

    /**
     * The book's folder as its renderer's resource URLs name it (file:// + this path + the path
     * inside the zip).
     */
    public String getBasePath() {
        return app.util.AppDirs.getFullBookDir().getAbsolutePath() + "/" + resourceId;
    }

    public String getBookTitle() {
        // Returns null only for a null resourceId, "" when no record exists, and otherwise the
        // record's local path.
        if (resourceId != null) {
            final BookInfo2 downloadEntity = bookRepository.getBookById(resourceId);
            return downloadEntity == null ? "" : downloadEntity.getLocalPath();
        } else {
            return null;
        }
    }

    public String getSerializedTtsState() {
        // Serializes the current book's whole EltaRo settings object with Gson.
        return new Gson().toJson(getReaderSettings());
    }

    public String getBookPath() {
        final BookInfo2 downloadEntity = bookRepository.getBookById(resourceId);
        // Uses the series when it is non-empty and otherwise the title from the book details;
        // returns "" when there is no record.
        return downloadEntity != null ? downloadEntity.getSeries().isEmpty()
                ? downloadEntity.getDetails().getBookInfo().getTitle()
                : downloadEntity.getSeries() : "";
    }

    public EltaRo getReaderSettings() {
        // Falls back to a default EltaRo when resourceId is null.
        if (settingsStore != null && resourceId != null) {
            return settingsStore.getSettings(resourceId);
        }
        return new EltaRo();
    }

    public LastUsed getDownloadState() {
        return bookRepository.getRecord(resourceId);
    }

    public String getBookSubtitle() {
        final BookInfo2 downloadEntity = bookRepository.getBookById(resourceId);
        // Returns the record's category, or "" when there is no record.
        return downloadEntity != null ? downloadEntity.getCategory() : "";
    }

    /**
     * An entry matches when its path equals the current href, ignoring case. The check i < size -
     * 1 means the last entry never gives a next href, and "" means none was found.
     */
    public String getNextChapterHref(String currentHref) {
        String nextHref = "";
        // Example: with entries a, b, c and currentHref "B", entry b matches at i = 1, which is
        // below 2, so the result is "c".
        for (int i = 0; i < bookRenderer.getTocEntries().size(); i++) {
            if (currentHref.equalsIgnoreCase(bookRenderer.getTocEntries().get(i).getPath()) && (i < (bookRenderer.getTocEntries().size() - 1))) {
                nextHref = bookRenderer.getTocEntries().get(i + 1).getPath();
                break;
            }
        }
        return nextHref;
    }

    public BookSource getRenderer() {
        return bookRenderer;
    }

    public String getCurrentHref() {
        return currentHref;
    }
}
