package model

/**
 * Where the download of a loan's content stands; InProgress carries the form being downloaded.
 */
sealed class DownloadStatus {
    data class InProgress(val format: DownloadFormat) : DownloadStatus()
    object Completed : DownloadStatus()
    object NotStarted : DownloadStatus()
    object Failed : DownloadStatus()
    object Stopped : DownloadStatus()
    object Expired : DownloadStatus()
    object Queued : DownloadStatus()
    object Cancelled : DownloadStatus()
    object Paused : DownloadStatus()
}
