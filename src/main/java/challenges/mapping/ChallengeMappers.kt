package challenges.mapping

import challenge.AdminChallenge
import challenge.DailyChallenge
import challenge.MonthChallenge
import challenge.PastDayChallenge
import challenge.TitleChallenge
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.PastDaysChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.TitlesChallengeUI
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import recordlist.RecordHolderType

// Convert a past day of a daily challenge
fun PastDayChallenge.toPastDaysChallengeUI(): PastDaysChallengeUI {
    return PastDaysChallengeUI(
        execute = this.execute,
        isActive = this.isActive
    )
}

//Convert a challenge title
fun TitleChallenge.toTitlesChallengeUI(): TitlesChallengeUI{
    return TitlesChallengeUI(
        recordId = this.recordId,
        title = this.title,
        coverUrl = this.coverUrl,
        specialFormat = this.specialFormat,
        resourceTypes = this.resourceTypes,
        iconId = this.iconId
    )
}

//Convert a Daily challenge
fun DailyChallenge.toDailyChallengeUI(): DailyChallengeUI {
    return DailyChallengeUI(
        creationDate = this.creationDate,
        targetMinutes = this.targetMinutes,
        progressMinutes = this.progressMinutes,
        descriptionTime = this.pastDays.map { it.toPastDaysChallengeUI() }
    )
}

//Convert a Monthly challenge
fun MonthChallenge.toMonthlyChallengeUI(): MonthlyChallengeUI {
    return MonthlyChallengeUI(
        creationDate = this.creationDate,
        targetTitles = this.targetTitles,
        progressTitles = this.progressTitles,
        daysRemaining = this.daysRemaining,
        titles = this.titles.map { it.toTitlesChallengeUI() }
    )
}

//Convert an Admin challenge
fun AdminChallenge.toAdminChallengesUI(): AdminChallengesUI {
    return AdminChallengesUI(
        name = this.name,
        challengeType = this.challengeType,
        progressTitles = this.progressTitles,
        targetTitles = this.targetTitles,
        creationDate = this.creationDate,
        expirationDate = this.expirationDate,
        contents = this.contents?.map {it.toTitlesChallengeUI() } ?: arrayListOf(),
        createdBy = this.createdBy,
        isPublic = this.isPublic,
        isEnabled = this.isEnabled
    )
}
// Convert a TitlesChallengeUI to a RecordAdapterModel
fun TitlesChallengeUI.toRecordAdapterModel(): RecordAdapterModel {
    // Challenge titles carry no authors or state, so those text fields are empty and drawables
    // start empty.
    return RecordAdapterModel(
        recordId = this.recordId,
        title = this.title,
        authors = "",
        image = this.coverUrl,
        isCurrent = "",
        state = "",
        drawables = arrayListOf(),
        recordHolderType = RecordHolderType.CHALLENGE,
        resourceTypes = this.resourceTypes,
        specialFormat = this.specialFormat,
        iconId = this.iconId
    )
}
