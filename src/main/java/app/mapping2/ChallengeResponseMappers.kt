/*
 * Converts the challenge service's responses into the app's challenge models. A personal challenge
 * nests an optional daily part, with its past days, and an optional monthly part, with its
 * completed titles. Admin challenges and history pages replace missing numbers with 0, missing
 * text with "", missing flags with false and missing lists with an empty list.
 */
package app.mapping2

import app.challenges.AdminChallenge
import app.challenges.AdminChallenges
import app.challenges.ChallengeHistory
import app.challenges.ChallengeType
import app.challenges.DailyChallenge
import app.challenges.MonthChallenge
import app.challenges.PastDayChallenge
import app.challenges.PersonalChallenge
import app.challenges.TitleChallenge
import challenges.AdminChallengeResponse
import challenges.ChallengesActiveResponse
import challenges.DailyChallengeResponse
import challenges.HistoryChallengesResponse
import challenges.MonthlyChallengeResponse
import challenges.PastDaysChallengeResponse
import challenges.PersonalChallengeResponse
import challenges.TitlesChallengeResponse

/**
 * Copies the six fields unchanged, with no null defaults.
 */
fun TitlesChallengeResponse.toTitleChallenge(): TitleChallenge =
    TitleChallenge(recordId, title, coverUrl, resourceTypes, specialFormat, iconId)

fun PastDaysChallengeResponse.toPastDayChallenge(): PastDayChallenge = PastDayChallenge(date, totalMinutes)

/**
 * Past days keep their order; the list is mapped directly, so it must not be null.
 */
fun DailyChallengeResponse.toDailyChallenge(): DailyChallenge =
    DailyChallenge(creationDate, targetMinutes, progress, pastDaysAchievements.map { it.toPastDayChallenge() })

fun MonthlyChallengeResponse.toMonthChallenge(): MonthChallenge =
    MonthChallenge(creationDate, targetTitles, progress, dailyGoal, titlesCompleted.map { it.toTitleChallenge() })

/**
 * A missing daily or monthly part stays null.
 */
fun PersonalChallengeResponse.toPersonalChallenge(): PersonalChallenge =
    PersonalChallenge(daily?.toDailyChallenge(), monthly?.toMonthChallenge())

/** A type the app does not know fails the mapping rather than showing the challenge as another kind. */
fun AdminChallengeResponse.toAdminChallenge(): AdminChallenge = AdminChallenge(
    name = name.orEmpty(),
    type = ChallengeType.fromValue(type),
    progress = progress ?: 0,
    target = target ?: 0,
    creationDate = creationDate ?: 0L,
    expirationDate = expirationDate ?: 0L,
    contents = contents?.map { it.toTitleChallenge() }.orEmpty(),
    createdBy = createdBy.orEmpty(),
    success = success ?: false,
    `public` = `public` ?: false
)

/**
 * A missing global or assigned challenge stays null.
 */
fun ChallengesActiveResponse.toAdminChallenges(): AdminChallenges =
    AdminChallenges(global?.toAdminChallenge(), assigned?.toAdminChallenge())

/**
 * numPages fills totalPages and itemsTotal fills totalItems; a null page, for example, gives page
 * 0.
 */
fun HistoryChallengesResponse.toChallengeHistory(): ChallengeHistory = ChallengeHistory(
    page = page ?: 0,
    totalPages = numPages ?: 0,
    totalItems = itemsTotal ?: 0,
    items = items?.map { it.toAdminChallenge() }.orEmpty()
)
