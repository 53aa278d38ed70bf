/*
 * Reduces a cursor of rows, each with a downloadStatus column, to one DownloadStatus for the
 * content. It scans every row once and sets a flag for each status it sees, then picks the result
 * by priority: downloading or queued first, then paused, then a mix of downloaded and
 * not-downloaded rows. An empty cursor gives NOT_DOWNLOADED.
 */
package io.audioengine.mobile

import android.database.Cursor
import rx.functions.Func1

class ContentDownloadStatusMapper() : Func1<Cursor, DownloadStatus> {

    override fun call(cursor: Cursor): DownloadStatus {
        var downloading = 0
        var paused = 0
        var downloaded = 0
        var notDownloaded = 0

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val status = Db.getString(cursor, "downloadStatus")
                when {
                    // A null column value counts as not downloaded.
                    status == null ||
                            status == DownloadStatus.NOT_DOWNLOADED.toString() -> notDownloaded = 1

                    status == DownloadStatus.DOWNLOADING.toString() ||
                            status == DownloadStatus.QUEUED.toString() -> downloading = 1

                    status == DownloadStatus.PAUSED.toString() -> paused = 1

                    status == DownloadStatus.DOWNLOADED.toString() -> downloaded = 1
                }
                cursor.moveToNext()
            }
        } else {
            return DownloadStatus.NOT_DOWNLOADED
        }

        return when {
            downloading > 0 -> DownloadStatus.DOWNLOADING

            paused > 0 -> DownloadStatus.PAUSED

            // Example: one DOWNLOADED row and one NOT_DOWNLOADED row, with no active or paused
            // rows, give PAUSED, read as a partly finished download.
            downloaded > 0 && notDownloaded > 0 -> DownloadStatus.PAUSED

            notDownloaded > 0 -> DownloadStatus.NOT_DOWNLOADED

            downloaded > 0 -> DownloadStatus.DOWNLOADED

            else -> DownloadStatus.NOT_DOWNLOADED
        }
    }
}
