package mapping

import bookclub.BookClubCarouselUi
import bookclub.BookClubItem
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/**
 * The carousel row in the reader's language: its title in that language (else the first one
 * sent), and each experience as a record of the row.
 */
internal fun BookClubItem.toLocalizedList(language: String): BookClubCarouselUi = BookClubCarouselUi(
    title?.get(language) ?: title?.values?.firstOrNull() ?: "",
    items.map {
        RecordAdapterModel(
            it.id, it.title ?: "", it.description ?: "", it.coverUrl ?: "", "", "", emptyList(),
            specialFormat = null, iconId = null
        )
    }
)
