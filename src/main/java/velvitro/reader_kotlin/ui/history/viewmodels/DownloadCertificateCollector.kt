/*
 * Collects certificate strings from a flow and hands each to the view model's certificate
 * downloader, naming the saved file after the bound history record's title.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import app.history.UiRecordHistory
import kotlinx.coroutines.flow.FlowCollector

class DownloadCertificateCollector(
    private val model: HistoryViewModel,
    private val record: UiRecordHistory
) : FlowCollector<String> {
    private suspend fun saveCertificate(certificate: String) {
        model.certificateDownloader.saveCertificate(
            certificate = certificate,
            fileName = record.title
        )
    }


    override suspend fun emit(value: String) {
        saveCertificate(value)
    }
}
