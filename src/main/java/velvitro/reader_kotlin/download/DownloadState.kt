/*
 * Lists the states published per record. Loading, Downloading with a percentage, Done, Error with
 * its DownloadError, Cancelling and Cancelled each carry the record id.
 */
package velvitro.reader_kotlin.download

sealed class DownloadState {
    /**
     * Carries no record id, so it names no record.
     */
    object Idle : DownloadState()

    data class Loading(val fullRecordId: String = "") : DownloadState()

    /** Actively downloading. */
    data class Downloading(val fullRecordId: String = "", val progress: Int = 0) : DownloadState()

    /** Download finished. */
    data class Done(
        val fullRecordId: String = "",
        val checkoutId: Int,
        val size: Long = 0L,
    ) : DownloadState()

    /** Download encountered an error. */
    data class Error(
        val fullRecordId: String = "",
        val typeError: DownloadError,
        val error: String = "",
    ) : DownloadState()

    /** Cancel requested. */
    data class Cancelling(val fullRecordId: String = "") : DownloadState()

    /** Download cancelled. */
    data class Cancelled(val fullRecordId: String = "") : DownloadState()
}
