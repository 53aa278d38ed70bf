/*
 * Immutable record of one loan: its ids, download URL, Long start and end times, renew and return
 * flags, and display details.
 */
package app.library.model

/**
 * All sixteen fields are required and non-null.
 */
data class CheckoutLoan(
    val id: String,
    val recordId: String,
    val downloadUrl: String,
    val startTime: Long,
    val endTime: Long,
    val renewable: Boolean,
    val returnable: Boolean,
    val format: String,
    val issueDate: String,
    val renewed: Boolean,
    val resourceType: String,
    val title: String,
    val author: String,
    val cover: String,
    val specialFormat: String,
    val originalImageUrl: String
)
