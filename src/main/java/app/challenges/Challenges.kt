package app.challenges

/** A title counted by a challenge. */
data class TitleChallenge(
    val recordId: String,
    val title: String,
    val coverUrl: String?,
    val resourceTypes: List<String>,
    val specialFormat: String?,
    val iconId: String?
)

/** Minutes read on one of the days before today. */
data class PastDayChallenge(
    val date: String,
    val totalMinutes: Int
)

/** The patron's own daily goal: minutes read today against targetMinutes. */
data class DailyChallenge(
    val creationDate: String,
    val targetMinutes: Int,
    val progress: Int,
    val pastDays: List<PastDayChallenge>
)

/** The patron's own monthly goal: titles finished this month against targetTitles. */
data class MonthChallenge(
    val creationDate: String,
    val targetTitles: Int,
    val progress: Int,
    val dailyGoal: Int,
    val titlesCompleted: List<TitleChallenge>
)

/** The patron's active personal challenges; either may be absent. */
data class PersonalChallenge(
    val daily: DailyChallenge?,
    val monthly: MonthChallenge?
)

/** A challenge set by the library. */
data class AdminChallenge(
    val name: String,
    val type: ChallengeType,
    val progress: Int,
    val target: Int,
    val creationDate: Long,
    val expirationDate: Long,
    val contents: List<TitleChallenge>,
    val createdBy: String,
    val success: Boolean,
    val `public`: Boolean
)

/** The library's active challenges: the one for everybody and the one assigned to the patron. */
data class AdminChallenges(
    val globalChallenge: AdminChallenge?,
    val assignedChallenge: AdminChallenge?
)

/** One page of the library challenges that have ended. */
data class ChallengeHistory(
    val page: Int,
    val totalPages: Int,
    val totalItems: Int,
    val items: List<AdminChallenge>
)
