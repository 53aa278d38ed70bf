/*
 * Holds a title's copy counts, hold queue, wait estimate, issue dates and formats.
 */
package app.library.model

/**
 * With no arguments, the ids are null, every count is zero and both lists are new empty lists.
 */
data class AvailabilityRecord(
    val recordId: String? = null,
    val checkoutId: String? = null,
    val totalCopies: Int = 0,
    val availableCopies: Int = 0,
    val holdsQueueSize: Int = 0,
    val notifiedHolds: Int = 0,
    val totalCopiesBC: Int = 0,
    val availableCopiesBC: Int = 0,
    val estimatedWait: Int = 0,
    val availableIssueDates: List<String> = ArrayList(),
    val formats: List<String> = ArrayList()
)
