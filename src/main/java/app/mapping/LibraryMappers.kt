package app.mapping

import app.library.model.Hold
import search.model.SearchFilter
import search.model.SearchFilterValue
import search.model.SearchResult
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader_kotlin.ui.holds.domain.HoldItem
import velvitro.reader_kotlin.ui.lists.models.SearchFilterUI
import velvitro.reader_kotlin.ui.lists.models.SearchFilterValueUI
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi

// Mappers of the library screens (holds, the empty search they fall back to).

/** A hold as the holds list shows it; the format is the special format when the hold has one. */
fun Hold.toBookInfo(): HoldItem = HoldItem(
    id, recordId, title, author, coverUrl, BookInfoFormat(specialFormat.ifEmpty { format }), status,
    startTime, notifiedTime, availableUntilTime, available, issueDate, rssRhId
)

fun SearchResult.toSearchResultUi(): SearchResultUi = SearchResultUi(
    total,
    records?.map { it.toRecordUi() },
    facets?.map { it.toFilterUi() },
    recordIds
)

private fun SearchFilter.toFilterUi(): SearchFilterUI =
    SearchFilterUI(name, label, values?.map { it.toFilterValueUi() })

private fun SearchFilterValue.toFilterValueUi(): SearchFilterValueUI =
    SearchFilterValueUI(name, nameToShow, iconId, value, isTypeFormat)
