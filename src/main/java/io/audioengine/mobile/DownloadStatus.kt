package io.audioengine.mobile

/**
 * Download state of a chapter or of a whole content, stored by name in the chapters table.
 */
enum class DownloadStatus {
    NOT_DOWNLOADED,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED
}
