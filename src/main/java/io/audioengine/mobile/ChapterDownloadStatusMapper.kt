/*
 * Folds the downloadStatus column of every cursor row into one status for the whole set of
 * chapters. It sets presence flags during the scan, then applies a fixed precedence to them.
 */
package io.audioengine.mobile

import android.database.Cursor
import rx.functions.Func1

/**
 * Maps a database cursor to the status of a set of chapters.
 */
class ChapterDownloadStatusMapper : Func1<Cursor, DownloadStatus> {

    override fun call(cursor: Cursor): DownloadStatus {
        var isDownloading = false
        var isQueued = false
        var hasPaused = false
        var hasDownloaded = false
        var hasNotDownloaded = false

        // On an empty cursor moveToFirst is false, so no flag is set and the method ends at
        // NOT_DOWNLOADED. Strings that match no case are skipped.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                when (Db.getString(cursor, "downloadStatus")) {
                    DownloadStatus.NOT_DOWNLOADED.toString(), null -> {
                        hasNotDownloaded = true
                    }
                    DownloadStatus.DOWNLOADING.toString() -> {
                        isDownloading = true
                    }
                    DownloadStatus.QUEUED.toString() -> {
                        isQueued = true
                    }
                    DownloadStatus.PAUSED.toString() -> {
                        hasPaused = true
                    }
                    DownloadStatus.DOWNLOADED.toString() -> {
                        hasDownloaded = true
                    }
                }

                cursor.moveToNext()
            }
        }

        // Any downloading or queued row wins. Next, any paused row, or downloaded rows mixed with
        // not-downloaded ones (&& binds before ||), gives PAUSED. So rows DOWNLOADED and
        // NOT_DOWNLOADED give PAUSED.
        if (isDownloading || isQueued) {
            return DownloadStatus.DOWNLOADING
        } else if (hasPaused || hasDownloaded && hasNotDownloaded) {
            return DownloadStatus.PAUSED
        } else if (hasNotDownloaded) {
            return DownloadStatus.NOT_DOWNLOADED
        } else if (hasDownloaded) {
            return DownloadStatus.DOWNLOADED
        }
        return DownloadStatus.NOT_DOWNLOADED
    }
}
