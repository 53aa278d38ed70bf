package model

/** A loan request; recordId is "recordId_itemId" when the request names an item. */
data class LoanRequest(
    val id: String,
    val title: String,
    val recordId: String,
    val author: String,
    val cover: String,
    val availableCopies: Int,
    val format: String,
    val resourceType: String,
    val startDate: Long,
    val isAvailable: Boolean,
    val endDate: Long,
    val status: String,
    val notified: Boolean,
    val libraryId: String,
    val isSelected: Boolean
)
