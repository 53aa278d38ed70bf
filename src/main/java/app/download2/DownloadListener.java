package app.download2;

import app.book.BookInfo;

/**
 * The end of a download: the stored download record of the finished file, or the failure.
 */
public interface DownloadListener {
    void onResult(BookInfo bookInfo);

    void onError(Throwable throwable);
}
