/*
 * Decides what happens to a downloaded file once its BookInfo arrives. onResult passes the path to
 * the DownloadCallback's onComplete when the format checks pass and no error was seen. When the
 * checks fail, it deletes the file through FileDeleter and calls onStart with an empty string.
 * onError records the failure and forwards the throwable's message to onStart.
 */
package app.checkout;

import java.io.File;

import app.book.BookInfo;
import app.download2.DownloadListener;
import app.security.FileDeleter;

import download.DownloadCallback;

public class DownloadResultListener implements DownloadListener {
    /**
     * Set by onError and never cleared. A result that arrives after an error, even a downloadable
     * one, reaches neither callback.
     */
    private boolean hasError;
    private final String filePath;

    private final DownloadCallback listener;

    public DownloadResultListener(final String downloadedFilePath, final DownloadCallback downloadListener) {
        listener = downloadListener;
        filePath = downloadedFilePath;
    }

    private boolean isDrmValid(String downloadedFilePath) {
        return true;
    }

    private boolean isOfflineReady(String downloadedFilePath) {
        return true;
    }

    /**
     * Null info or a null format counts as not downloadable, which makes onResult delete the file.
     * Formats that are neither OCS/encrypted nor comic pass without a further check.
     */
    private boolean isDownloadable(final BookInfo bookInfo) {
        if (bookInfo != null && bookInfo.getBookInfoFormat() != null) {
            if (bookInfo.getBookInfoFormat().isOcsOrEncrypted()) {
                return isOfflineReady(filePath);
            } else if (bookInfo.getBookInfoFormat().isComicBook()) {
                return isDrmValid(filePath);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResult(BookInfo bookInfo) {
        if (isDownloadable(bookInfo)) {
            if(!hasError && listener != null)
                listener.onComplete(filePath);
        } else {
            FileDeleter.Companion.secureDelete(new File(filePath));
            if (listener != null)
                listener.onStart("");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hasError = true;
        if(listener != null)
            listener.onStart(throwable.getLocalizedMessage());
    }
}
