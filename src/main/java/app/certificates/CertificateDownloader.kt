package app.certificates

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * Saves a course certificate: the signed address the library gives for it is handed to the
 * system download manager, which stores it as a PDF under Downloads and notifies when done.
 */
class CertificateDownloader(private val context: Context) {

    fun saveCertificate(certificate: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(certificate))
            .setTitle(fileName)
            .setMimeType("application/pdf")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$fileName.pdf")
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
