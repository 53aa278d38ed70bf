package app.quanerel

/**
 * Where a loan's media stands on the device and how a download of it went: LoanState is nothing
 * on disk yet, Downloading a download under way, Downloaded the whole file present; the rest are
 * the events a download reports (started, progress, saved, completed, cancelled, failed...).
 */
sealed class DownloadOutcome {
    object LoanState : DownloadOutcome()
    object Ready : DownloadOutcome()
    data class Downloading(val size: Long) : DownloadOutcome()
    object Downloaded : DownloadOutcome()
    data class Started(val contentLength: Long) : DownloadOutcome()
    object Resumed : DownloadOutcome()
    data class Progress(val bytes: Long) : DownloadOutcome()
    object Saved : DownloadOutcome()
    object Completed : DownloadOutcome()
    object Incomplete : DownloadOutcome()
    object Cancelled : DownloadOutcome()
    object Removed : DownloadOutcome()
    object SUCCESS : DownloadOutcome()
    data class Error(val error: RecordOutcome) : DownloadOutcome()
    data class Failed(val error: RecordOutcome, val message: String) : DownloadOutcome()

    companion object {
        /** The cancelled outcome, under the name the download handlers compare with. */
        @JvmField
        val Cancel: DownloadOutcome = Cancelled

        /** The completed outcome, under the name the download handlers compare with. */
        @JvmField
        val Complete: DownloadOutcome = Completed

        /** The state the open paths test a loan against to tell a book on the device from a streamed one: the whole file is there. */
        @JvmField
        val Streaming: DownloadOutcome = Downloaded
    }
}
