/*
 * Holds the display state for one loan: constructor fields carry the loan record, and mutable
 * properties set after construction carry further state.
 */
package loan

import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader_kotlin.download.DownloadState

data class LoanUi(
        val id: Int,
        val recordId: String,
        val cover: String,
        val title: String,
        val authorName: String,
        val renewed: Boolean,
        val renewable: Boolean,
        val startDate: Long,
        val endDate: Long,
        val issueDate: String,
        val returnable: Boolean,
        var downloadStateUi: DownloadState = DownloadState.Idle,
        val rssRhId: String,
        var isLearningExperience: Boolean,
        var learningExperienceId: String,
        var iconId: String
) {
    var pending: Boolean? = false
    var pages: Int = 0
    var position: Int = 0
    var renewCount: Int = 0
    var renewTime: Long = 0

    var format: BookInfoFormat? = null
    var selectedFormat: BookInfoFormat? = null

    var returnTime: Long = 0
    var selected: Boolean = false
    var note = ""
    var lastChapter: String? = null
    var specialFormat: BookInfoFormat? = null
    var fileSize: Long = 0
    var currentPage: Int = 0
    var totalPages: Int = 0
    var bookmarkCount: Int = 0
    var expirationWarning: Boolean = false
    var startsAtZero: Boolean = false

    /**
     * Computed on each read, so it follows later changes to format. Picks the first qualifier that
     * applies: rssRhId, then issueDate, then a FREE suffix. For example, recordId "A1", an empty
     * rssRhId and issueDate "X" give "A1_X".
     */
    val uniqueKey get() = when {
        rssRhId.isNotEmpty() -> "${recordId}_$rssRhId"
        issueDate.isNotEmpty() -> "${recordId}_$issueDate"
        // A null format fails this check, so the key falls back to the bare recordId.
        format?.isFree == true -> "${recordId}_FREE"
        else -> recordId
    }
}
