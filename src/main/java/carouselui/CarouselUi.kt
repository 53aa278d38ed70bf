package carouselui

import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/**
 * A home-screen carousel as it is shown: its title in the app's language and its records as the
 * record list adapter takes them.
 */
data class CarouselUi(
    val title: String,
    val items: List<RecordAdapterModel>
)
