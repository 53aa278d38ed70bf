/*
 * Coordinates book stream downloads and the user's reading-progress records. Running downloads are
 * kept in activeDownloads by stream id. downloadStream starts a new one only when that stream has
 * no entry or its entry is not downloading, and it gets the stream from the repository, builds the
 * URL and target file, and hands them to startDownload with the stored progress. Progress records
 * are saved locally first and can then be posted to the server, whose returned last-used date is
 * written back. verifyDownload asks the API client about a stored resource and reports true or
 * false through a ResultCallback.
 */
package download;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.checkout.DownloadResultListener;
import app.book.BookInfo;
import app.book.BookInfo2;
import app.book.BookRepository;
import app.book.BookStream;
import app.book.LastUsed;
import app.download2.DownloadListenerAdapter;
import app.download2.DownloadState;
import app.library.api.LibraryApiClient;
import app.repository.LocalFileDataSource;
import app.util.AppDirs;
import util.AppUtils;
import app.crashreport.Logger;
import entity.BookEntity;
import entities.ProgressRequest;
import rx.android.schedulers.AndroidSchedulers;
import org.koin.java.KoinJavaComponent;

public class BookDownloadManager {

    /**
     * Download states keyed by stream id; callers get the live map through getActiveDownloads.
     */
    private final HashMap<String, DownloadState> activeDownloads;

    private final BookRepository repository;
    private final LibraryApiClient storage;
    private String selectedBookId = "";

    private final LocalFileDataSource userSession;

    public BookDownloadManager(Context context) {
        activeDownloads = new HashMap<>();
        // Taken from the Koin container once, at construction.
        this.userSession = (LocalFileDataSource) KoinJavaComponent.inject(LocalFileDataSource.class).getValue();
        storage = new LibraryApiClient(context);
        repository = new BookRepository();
    }

    /**
     * The first state stored under an id is kept; a later state for the same id is started by
     * startDownload but is not recorded here.
     */
    private void putDownloadIfAbsent(String id, DownloadState downloadState) {
        if (!activeDownloads.containsKey(id)) {
            activeDownloads.put(id, downloadState);
        }
    }

    // File names on disk use underscores instead of spaces and dots
    private String buildFileName(String bookId, String streamId) {
        // The two ids are joined with no separator, so "My book" and "v1.epub" give
        // "My_bookv1_epub".
        return (bookId + streamId).replace(" ", "_").replace(".", "_");
    }

    public void updateBooks(List<BookStream> bookStreams) {
        repository.replaceBookStreams(bookStreams);
    }

    /**
     * Reloads the stored record by id instead of using the passed object, so only the server's
     * last-used date changes on what is already saved.
     */
    private void saveProgress(LastUsed searchedRecord, ProgressRequest firebaseProgressRequest) {
        LastUsed record = repository.getLastUsed(searchedRecord.getRecordId());
        record.setDateLastUsed(firebaseProgressRequest.getDateLastUsed());
        repository.saveLastUsed(record);
    }

    /**
     * Serves as the onErrorReturn fallback: it reports false, and the null it returns becomes the
     * item that onFileResult receives.
     */
    private static BookEntity onError(ResultCallback checkout, Throwable error) {
        checkout.onResult(false);
        return null;
    }

    /**
     * A non-null entity puts its URL on the resource and persists it before true is reported; null
     * reports false and changes nothing.
     */
    private void onFileResult(BookInfo2 resource, ResultCallback checkout, BookEntity response) {
        if (response != null) {
            resource.setUrl(response.getUrl());
            repository.updateResource(resource);
        }
        checkout.onResult(response != null);
    }

    private void submitRecord(LastUsed searchedRecord) {
        ProgressRequest record = new ProgressRequest(searchedRecord);
        // A record with an empty id is not posted, but saveRecord has already stored it locally; a
        // server error is only sent to Crashlytics and the local date stays as it was.
        if (!record.getRecordId().isEmpty()) {
            storage.postLastReading2(record).subscribe(response -> saveProgress(searchedRecord, response),
                    error -> FirebaseCrashlytics.getInstance().recordException(error));
        }
    }

    public void saveRecord(LastUsed record, Boolean updateServer) {
        repository.saveLastUsed(record);

        if (updateServer) {
            submitRecord(record);
        }
    }

    private void startDownload(String bookId, String streamId, File file, String url, DownloadCallback listener) {

        // A URL that is not a network URL is logged, and onStart gets an empty string; nothing is
        // stored or started.
        if (AppUtils.isNetworkUrl(url)) {
            DownloadState downloader = new DownloadState(new DownloadListenerAdapter(listener));

            // The map key is the stream id, which downloadStream also uses to check the map.
            putDownloadIfAbsent(streamId, downloader);

            // Progress is looked up by book id, and the result listener gets the target file's
            // absolute path.
            downloader.configure(repository.findProgress(bookId), url, file, new DownloadResultListener(file.getAbsolutePath(), listener));

            downloader.start();
        } else {
            Logger.recordException(new Exception("Invalid Url : ".concat(url)));
            listener.onStart("");
        }
    }

    public void downloadStream(BookInfo2 resource, String streamId, DownloadCallback listener) {

        // If this stream's entry is still downloading, the call does nothing and the listener is
        // never called.
        if (!activeDownloads.containsKey(streamId) || (activeDownloads.containsKey(streamId) && !activeDownloads.get(streamId).isDownloading())) {

            BookStream searchedBookStream = findStreamFile(resource.getId(), streamId);

            if (searchedBookStream != null) {

                // The stream id is appended as an extra query parameter, so a download URL ending
                // in "?id=7" with stream "s1" ends in "?id=7&streamId=s1".
                String url = resource.getDownloadUrl() + "&streamId=" + streamId;

                String downloadPath = AppDirs.getFullBookDir().getAbsolutePath() + File.separator + buildFileName(resource.getId(), streamId);

                File file = new File(downloadPath);

                startDownload(resource.getId(), streamId, file, url, listener);
            } else {
                // With no matching stream, the failure and every stream source under the sort key
                // are logged, and onStart gets "Stream not found" in place of a file path.
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(new Exception("No stream found for book " + resource.getSortKey() + " stream " + streamId));

                List<BookStream> streams = repository.findBookStreams(resource.getSortKey());

                for (BookStream bookStream : streams) {
                    crashlytics.log("Stream:  " + bookStream.getSource());
                }

                listener.onStart("Stream not found");
            }
        }
    }

    public LastUsed getRecord(String userId) {
        return repository.getLastUsed(userId);
    }

    public BookInfo2 getBook(String bookId) {
        return repository.findResource(bookId);
    }

    public BookInfo2 getBookById(String bookId) {
        return repository.findResourceByName(bookId);
    }
    public HashMap<String, DownloadState> getActiveDownloads() {
        return activeDownloads;
    }

    public void downloadBook(String bookId, String streamId, DownloadCallback listener) {

        // An unknown book name is silently ignored; the listener is not called.
        BookInfo2 bookResource = repository.findResourceByName(bookId);

        if (bookResource != null) {
            downloadStream(bookResource, streamId, listener);
        }
    }

    public List<BookStream> getStreams(String bookId) {
        return repository.findBookStreams(bookId);
    }

    public BookStream findStream(String bookId, String streamId) {
        return repository.findBookStream(bookId, streamId);
    }

    public BookStream findStreamFile(String bookId, String streamId) {
        return repository.findBookStreamByStream(bookId, streamId);
    }

    public void saveSettings(BookInfo book) {
        repository.saveProgress(book);
    }

    // A file counts as downloaded when its size matches the stored size, or no size was stored
    public File findDownloadedFile(String streamId) {
        // The file name must equal the stream id, ignoring case. With stored size 2048, a
        // 2048-byte file is returned. With stored size 0, any length is accepted. With no progress
        // record, the file is skipped. A missing directory or no match gives null.
        File dir = AppDirs.getFullBookDir();

        if (dir.exists()) {
            for (File f : dir.listFiles()) {
                if (f.getName().equalsIgnoreCase(streamId)) {
                    if (repository.findProgress(streamId) != null && (repository.findProgress(streamId).getResponseSize() == f.length() || repository.findProgress(streamId).getResponseSize() == 0))
                        return f;
                }
            }
        }

        return null;
    }

    public File getDownloadedFile(String bookId, String streamId) {

        // Uses the same name rule as downloadStream, so it finds files written there; only
        // existence is checked, not size.
        File f = new File(AppDirs.getFullBookDir(), buildFileName(bookId, streamId));

        return !f.exists() ? null : f;
    }

    public void removeStream(BookStream stream) {
        repository.deleteBookStream(stream);
    }

    public void verifyDownload(String resource, ResultCallback checkout) {
        BookInfo2 storedResource = repository.findResourceByName(resource);
        // A missing resource is reported to the callback as false.
        if (storedResource == null) {
            checkout.onResult(false);
            return;
        }
        // The resource's category is sent to the API, and the answer is handled on the Android
        // main thread.
        storage.filterLoans(storedResource.getCategory())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> onError(checkout, error))
                .subscribe(response -> onFileResult(storedResource, checkout, response));

    }
}
