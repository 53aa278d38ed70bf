package mapping

import app.quanerel.DownloadOutcome
import app.quanerel.LoanRecord
import loan.LoanUi
import velvitro.reader_kotlin.download.DownloadState
import velvitro.reader.library.model.dao.enums.BookInfoFormat

/**
 * A loan as the bookshelf shows it: the checkout id is the row id, and the special format, when
 * the loan has one, stands for its format; a loan whose file is on the device shows downloaded.
 */
fun LoanRecord.toUi(): LoanUi = LoanUi(
    id = checkoutId,
    recordId = recordId,
    cover = cover,
    title = title,
    authorName = author,
    renewed = renewed,
    renewable = renewable,
    startDate = startTime,
    endDate = endTime,
    issueDate = issueDate,
    returnable = returnable,
    downloadStateUi = when (streamStatus) {
        DownloadOutcome.Downloaded -> DownloadState.Done(storageKey, checkoutId, availableTime)
        is DownloadOutcome.Downloading -> DownloadState.Downloading(storageKey)
        else -> DownloadState.Idle
    },
    rssRhId = rssRhId,
    isLearningExperience = isLearningExperience,
    learningExperienceId = learningExperienceId,
    iconId = iconId
).also {
    it.format = BookInfoFormat(specialFormat.ifEmpty { format })
}
