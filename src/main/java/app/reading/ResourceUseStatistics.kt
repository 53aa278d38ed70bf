/*
 * Holds usage figures for one record and derives reading speeds in pages per hour from page counts
 * and millisecond durations.
 */
package app.reading

data class ResourceUseStatistics(
    val recordId: String,
    val title: String,
    val firstDate: Long,
    val lastDate: Long,
    val minutesByHour: List<Int>,
    val totalTimeUsed: Long,
    val timeUsed: Long,
    val totalItems: Int,
    val type: MediaType,
    val progressPercentage: Int,
    val pagesRead: Int = 0,
    val totalPages: Int = 0
) {
    val pagesPerHour : Long
        get() {

            // Zero pages or zero time gives 0 and avoids dividing by zero.
            if (pagesRead == 0 || timeUsed == 0L) return 0

            // 30 pages over 1,800,000 ms gives 30*3,600,000/1,800,000 = 60; integer division
            // truncates.
            return pagesRead.toLong() * 60 * 60 * 1000 / timeUsed
        }

    val totalPagesPerHour : Long
        get() {

            if (totalPages == 0 || totalTimeUsed == 0L) return 0

            return totalPages.toLong() * 60 * 60 * 1000 / totalTimeUsed
        }
}
