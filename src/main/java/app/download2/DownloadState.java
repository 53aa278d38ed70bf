/*
 * Downloads a URL into a file on a new thread, resuming with an HTTP Range request from the
 * partial file's length when it can. configure must come before start; the thread then streams the
 * body into the file, reports running totals through the DownloadListenerAdapter, and ends with
 * onResult or onError, after clearing the downloading flag.
 */
package app.download2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.koin.java.KoinJavaComponent;

import app.book.BookInfo;
import app.network4.ApiClientProvider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download on its own thread. It resumes a partly written file when the stored download
 * record says how large the whole file is, and puts on that record the size the server announces.
 */
public class DownloadState {
    private final DownloadListenerAdapter progressListener;
    private BookInfo record;
    private String url;
    private File file;
    private DownloadListener listener;
    /**
     * Volatile because the download thread clears it while other threads read it through
     * isDownloading.
     */
    private volatile boolean downloading;

    public DownloadState(DownloadListenerAdapter progressListener) {
        this.progressListener = progressListener;
    }

    public void configure(BookInfo record, String url, File file, DownloadListener listener) {
        this.record = record;
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void start() {
        downloading = true;
        new Thread(this::download).start();
    }

    private void download() {
        try {
            // Example: a stored size of 1000 and a 400-byte file give offset 400. A missing file,
            // an unknown size, or a file already 1000 bytes or more gives 0, which starts a fresh
            // download.
            long offset = record != null && record.getResponseSize() > 0 && file.exists() && file.length() < record.getResponseSize() ? file.length() : 0;
            OkHttpClient client = ((ApiClientProvider) KoinJavaComponent.get(ApiClientProvider.class)).buildClient().build();
            Request.Builder request = new Request.Builder().url(url);
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                // Appends only when the server answers 206 Partial Content. A plain 200 to a Range
                // request carries the whole body, so the file is rewritten from the start.
                boolean append = offset > 0 && response.code() == HttpURLConnection.HTTP_PARTIAL;
                // Content length counts only the bytes sent, so the offset is added back: 600
                // bytes sent after offset 400 give a total of 1000. An unknown length (-1) gives 0
                // and leaves the record's size as it was.
                long total = body.contentLength() < 0 ? 0 : body.contentLength() + (append ? offset : 0);
                if (record != null && total > 0) {
                    record.setResponseSize(total);
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                long written = append ? offset : 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                        progressListener.onProgress(written, total);
                    }
                }
            }
            downloading = false;
            listener.onResult(record);
        } catch (Exception e) {
            downloading = false;
            listener.onError(e);
        }
    }
}
