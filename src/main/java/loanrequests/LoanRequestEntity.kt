package loanrequests

/** A loan request as it is stored on the device; position keeps the list order. */
data class LoanRequestEntity(
    val id: String,
    val recordId: String?,
    val author: String?,
    val cover: String?,
    val resourceType: String?,
    val isAvailable: Boolean,
    val endDate: Long,
    val publisher: String? = null,
    val summary: String? = null,
    val language: String? = null,
    val title: String? = null,
    val copies: String? = null,
    val format: String? = null,
    val startDate: Long = 0L,
    val status: String? = null,
    val notified: Boolean = false,
    val libraryId: String? = null,
    val position: Int? = null
)
