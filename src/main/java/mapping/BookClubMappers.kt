package mapping

import bookclub.BookClubCarouselUi
import bookclub.BookClubItem
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/**
 * A carousel row as the book club screen shows it: the row's title (the server sends it in the
 * reader's [language]) and each experience as a record of the row, known by its experience id.
 */
internal fun BookClubItem.toLocalizedList(language: String): BookClubCarouselUi = BookClubCarouselUi(
    title,
    items.map {
        RecordAdapterModel(
            it.id, it.title, it.description, it.coverImageUrl, "", "", emptyList(),
            resourceTypes = it.resourceTypes, specialFormat = it.specialFormat, iconId = null
        )
    }
)
