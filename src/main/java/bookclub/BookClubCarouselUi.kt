package bookclub

import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/**
 * Data class to represent the BookClubCarousel info.
 * Contains general info and a list of RecordAdapterModel
 * which is the type used to represent every book.
 */
data class BookClubCarouselUi(
    val title: String,
    var bookClubs: List<RecordAdapterModel>
)
