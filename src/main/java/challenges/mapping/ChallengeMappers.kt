/*
 * Extension functions convert challenge domain objects into UI models, and turn a challenge title
 * UI model into a record list model. Nested lists are converted by calling the smaller mappers:
 * daily challenges map each past day, and monthly and admin challenges map each title. No state is
 * shared, and no call order is needed. Each function builds a new object from its receiver alone.
 */
package challenges.mapping

import app.challenges.AdminChallenge
import app.challenges.DailyChallenge
import app.challenges.MonthChallenge
import app.challenges.PastDayChallenge
import app.challenges.TitleChallenge
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.PastDaysChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.TitlesChallengeUI
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

// Convert a past day of a daily challenge
fun PastDayChallenge.toPastDaysChallengeUI(): PastDaysChallengeUI {
    return PastDaysChallengeUI(
        date = this.date,
        totalMinutes = this.totalMinutes
    )
}

//Convert a challenge title
fun TitleChallenge.toTitlesChallengeUI(): TitlesChallengeUI{
    // orEmpty replaces a null cover URL, special format or icon id with its empty value, so the UI
    // model never holds null there. Record id, title and resource types pass through as they are.
    return TitlesChallengeUI(
        recordId = this.recordId,
        title = this.title,
        coverUrl = this.coverUrl.orEmpty(),
        specialFormat = this.specialFormat.orEmpty(),
        resourceTypes = this.resourceTypes,
        iconId = this.iconId.orEmpty()
    )
}

//Convert a Daily challenge
fun DailyChallenge.toDailyChallengeUI(): DailyChallengeUI {
    // Each past day goes through toPastDaysChallengeUI in its original order and lands in a new
    // mutable list. Changing the UI list therefore leaves the domain's pastDays list as it was.
    return DailyChallengeUI(
        creationDate = this.creationDate,
        targetMinutes = this.targetMinutes,
        progress = this.progress,
        pastDays = this.pastDays.map { it.toPastDaysChallengeUI() }.toMutableList()
    )
}

//Convert a Monthly challenge
fun MonthChallenge.toMonthlyChallengeUI(): MonthlyChallengeUI {
    // Completed titles are mapped one by one with toTitlesChallengeUI, so they get the same
    // empty-value handling. They are then copied into a new mutable list, and the other fields
    // copy across directly.
    return MonthlyChallengeUI(
        creationDate = this.creationDate,
        targetTitles = this.targetTitles,
        progress = this.progress,
        dailyGoal = this.dailyGoal,
        titlesCompleted = this.titlesCompleted.map { it.toTitlesChallengeUI() }.toMutableList()
    )
}

//Convert an Admin challenge
fun AdminChallenge.toAdminChallengesUI(): AdminChallengesUI {
    // Contents go through toTitlesChallengeUI and stay as the list that map returns, not a mutable
    // copy. Every other field is assigned directly from the admin challenge.
    return AdminChallengesUI(
        name = this.name,
        type = this.type,
        progress = this.progress,
        target = this.target,
        creationDate = this.creationDate,
        expirationDate = this.expirationDate,
        contents = this.contents.map {it.toTitlesChallengeUI() },
        createdBy = this.createdBy,
        success = this.success,
        `public` = this.`public`
    )
}
// Convert a TitlesChallengeUI to a RecordAdapterModel
fun TitlesChallengeUI.toRecordAdapterModel(): RecordAdapterModel {
    // Challenge titles carry no description, second or third cover and no list items, so those
    // stay empty.
    return RecordAdapterModel(
        id = this.recordId,
        title = this.title,
        description = "",
        cover = this.coverUrl,
        cover2 = "",
        cover3 = "",
        records = emptyList(),
        resourceTypes = this.resourceTypes,
        specialFormat = this.specialFormat,
        iconId = this.iconId
    )
}
