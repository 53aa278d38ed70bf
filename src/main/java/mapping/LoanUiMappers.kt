package mapping

import app.quanerel.LoanRecord
import loan.LoanUi
import velvitro.reader.library.model.dao.enums.BookInfoFormat

/**
 * A loan as the bookshelf shows it: the checkout id is the row id, and the special format, when
 * the loan has one, stands for its format.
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
    rssRhId = rssRhId,
    isLearningExperience = isLearningExperience,
    learningExperienceId = learningExperienceId,
    iconId = iconId
).also {
    it.format = BookInfoFormat(specialFormat.ifEmpty { format })
}
