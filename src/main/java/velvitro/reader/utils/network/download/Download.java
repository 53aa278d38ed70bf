package velvitro.reader.utils.network.download;

/**
 * The progress of one file download: bytes written so far out of the total the server announced
 * (0 when it announced none).
 */
public class Download {
    private final long bytesRead;
    private final long totalBytes;

    public Download(long bytesRead, long totalBytes) {
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
