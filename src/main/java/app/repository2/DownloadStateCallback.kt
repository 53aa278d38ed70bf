package app.repository2

import app.quanerel.DownloadOutcome

/**
 * What an audiobook download reports back, part by part. It is also the outcome callback that
 * BookStorage.downloadWithCallback takes: each outcome is routed to the matching member.
 */
interface DownloadStateCallback : (DownloadOutcome) -> Unit {
    fun onDownloadProgress(part: Int, bytes: Int, progress: Float)

    fun onDownloadSuccess()

    fun onDownloadError(code: Int, message: String)

    override fun invoke(outcome: DownloadOutcome) {
        when (outcome) {
            is DownloadOutcome.Progress -> onDownloadProgress(0, outcome.bytes.toInt(), 0f)
            DownloadOutcome.Completed -> onDownloadSuccess()
            is DownloadOutcome.Failed -> onDownloadError(0, outcome.message)
            else -> Unit
        }
    }
}
