/*
 * Wraps each progress report in a Download of bytes read and total bytes and hands it to the
 * DownloadCallback; with a null callback, reports are dropped.
 */
package app.download2;

import download.DownloadCallback;
import velvitro.reader.utils.network.download.Download;

/**
 * Passes a running download's progress on to the caller's DownloadCallback.
 */
public class DownloadListenerAdapter {
    private final DownloadCallback callback;

    public DownloadListenerAdapter(DownloadCallback callback) {
        this.callback = callback;
    }

    public void onProgress(long bytesRead, long totalBytes) {
        if (callback != null) {
            callback.onDownloaded(new Download(bytesRead, totalBytes));
        }
    }
}
