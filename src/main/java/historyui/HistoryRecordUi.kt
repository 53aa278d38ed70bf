package historyui

import domain.HistoryCheckout
import domain.HistoryReview
import velvitro.reader.library.model.dao.enums.BookInfoFormat

/**
 * A history record as its row shows it: lastAccess is when the patron last opened it (epoch
 * milliseconds, 0 when never) and progress the percentage read, when known.
 */
data class HistoryRecordUi(
    val recordId: String,
    val title: String,
    val author: String,
    val format: BookInfoFormat,
    val cover: String,
    val startDate: Long,
    val endDate: Long,
    val isbn: String,
    val publisher: String,
    val type: String,
    val checkout: HistoryCheckout?,
    val returnDate: Long?,
    val lastAccess: Long,
    val progress: Int?,
    val rated: Boolean,
    val review: HistoryReview?,
    val isFavorite: Boolean
)
