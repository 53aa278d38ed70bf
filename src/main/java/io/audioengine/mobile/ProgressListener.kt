package io.audioengine.mobile

/**
 * Told how far a chapter's download has come, each time bytes arrive and once at its end.
 */
interface ProgressListener {
    fun update(download: Download, chapter: Chapter, downloadedBytes: Long, totalBytes: Long, done: Boolean)
}
