package loanrequestui

/** A loan request as the loan requests list shows it. */
data class LoanRequestItem(
    val id: String,
    val recordId: String,
    val author: String,
    val cover: String,
    val resourceType: String,
    val isAvailable: Boolean,
    val endDate: Long,
    val publisher: String,
    val summary: String,
    val language: String,
    val title: String,
    val copies: String,
    val format: String,
    val startDate: Long,
    val status: String,
    val notified: Boolean,
    val libraryId: String,
    val position: Int
)
