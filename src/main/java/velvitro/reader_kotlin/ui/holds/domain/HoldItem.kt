package velvitro.reader_kotlin.ui.holds.domain

import velvitro.reader.library.model.dao.enums.BookInfoFormat

/**
 * One row of the holds list: a patron's hold as the holds screen shows it (the dates are epoch
 * milliseconds, 0 when the library gave none).
 */
data class HoldItem(
    val id: String,
    val recordId: String,
    val title: String,
    val author: String,
    val cover: String,
    val format: BookInfoFormat,
    val status: String,
    val startTime: Long,
    val notifiedTime: Long,
    val availableUntilTime: Long,
    val available: Boolean,
    val issueDate: String,
    val rssRhId: String
)
