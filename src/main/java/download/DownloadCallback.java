/*
 * Receives start, completion and progress updates for a stream download.
 */
package download;

import velvitro.reader.utils.network.download.Download;

public interface DownloadCallback {
    void onStart(String urifile);

    void onComplete(String urifile);

    void onDownloaded(Download download);
}
