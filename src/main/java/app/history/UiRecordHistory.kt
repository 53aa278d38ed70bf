/*
 * Immutable UI model for one history entry, carrying display text, cover, format, timing,
 * availability and progress values, and container details.
 */
package app.history

import app.library.model.AvailabilityRecord
import app.library.model.ContainerData
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.utils.widgets.ButtonView

/**
 * Only statusButton has a default, so every other value, including the nullable availability,
 * progress, containerData and learningExperience, must be passed explicitly.
 */
data class UiRecordHistory(
    val recordId: String,
    val title: String,
    val cover: String,
    val bookInfoFormat: BookInfoFormat,
    val author : String,
    val startTime : Long,
    val endTime : Long,
    val statusButton : ButtonView.ButtonType? = null,
    val issueDate : String,
    val rssRhId : String,
    val type : String,
    val availability: AvailabilityRecord?,
    val urlCertificate: String,
    val consumptionTime: Long,
    val progress : Int?,
    val container : Boolean,
    val containerData: ContainerData?,
    val learningExperience: Boolean?
)
