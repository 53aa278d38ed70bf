package model

import app.quanerel.QuaneRelInfo

/**
 * A loan of a record. The constructor takes what the server sends; the rest (sync state, the
 * reading progress, download state, the audiobook's parts) is filled in afterwards.
 */
data class Loan(
    val recordId: String,
    val title: String,
    val author: String,
    val coverUrl: String,
    val description: String,
    val startTime: Long,
    val endTime: Long,
    val isRenewable: Boolean,
    val isReturnable: Boolean,
    val isDownloaded: Boolean,
    val format: String,
    val specialFormat: String,
    val id: Int,
    val subtitle: String = "",
    val edition: String = "",
    val collection: String = "",
    val hasAccessibility: Boolean = false,
    val rating: String = "",
    val languageCode: String = ""
) {
    var fullRecordId: String = ""
    var isbn: String? = null
    var readingMode: String? = null
    var createdDate: Long = 0L
    var updatedDate: Long = 0L
    var deliveryMethod: String? = null
    var provider: String? = null
    var lastChapter: String? = null
    var isStreaming: Boolean = false
    var isExternal: Boolean = false
    var externalId: String = ""
    var accessType: String? = null
    var lastSyncDate: Long = 0L
    var syncState: Int = 0
    var fileSize: Long? = null
    var currentPage: Int? = null
    var totalPages: Int? = null
    var bookmarkCount: Int? = null
    var downloadStatus: DownloadStatus? = null
    var expirationWarning: Boolean = false
    var audiobookInfo: QuaneRelInfo? = null
}
