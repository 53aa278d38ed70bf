/*
 * Builds cold flows that fetch the current user's gamification data from the remote API, keyed by
 * the user id read from the local file source and run on the background dispatcher. Ranking data
 * is reduced to the user's own month and all-time entries plus every non-null ranking by key.
 * Score details pass through unchanged, and badges are filtered against a hidden-id set before
 * being grouped into categories. Each flow does its work only when collected and emits one value.
 */
package app.repository2

import dispatchers.AppDispatchers
import app.gamification.BadgeCategory
import app.gamification.ResumeRanking
import app.gamification.Resume
import app.gamification.ScoreDetail
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Functions being used:
 * [ReaderApi.getRanking]
 * [ReaderApi.getBookRatings]
 * [ReaderApi.getBadges]
 * [ResourceDataSource.excludedBadgeIds]
 */
class GamificationRepository(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource,
    private val resourceDataSource: ResourceDataSource
) {
    fun getResumeRanking(): Flow<ResumeRanking> = flow {
        val uid = localFileDataSource.getUserId()
        val rankingHash = remoteDataSource.getRanking(uid)

        // A missing ranking or a user absent from its items gives zeros, e.g. a user not in the
        // month list gets position 0 and score 0, while totalUsers still comes from the ranking if
        // it exists.
        val monthRanking = rankingHash["platformMonth"]
        val monthStat = monthRanking?.items?.find { it.userId == localFileDataSource.getUserId() }

        val timeRanking = rankingHash["platformAllTime"]
        val timeStat = timeRanking?.items?.find { it.userId == localFileDataSource.getUserId() }

        // The third argument keeps each ranking under its key and drops keys whose ranking is
        // null.
        emit(
            ResumeRanking(
                Resume(
                    monthStat?.position ?: 0,
                    monthStat?.score ?: 0,
                    monthRanking?.totalUsers ?: 0
                ),
                Resume(
                    timeStat?.position ?: 0,
                    timeStat?.score ?: 0,
                    timeRanking?.totalUsers ?: 0
                ),
                rankingHash.mapNotNull { (key, ranking) -> ranking?.let { key to it } }.toMap()
            )
        )
    }.flowOn(AppDispatchers.background())


    fun getScoreDetails(date: String?): Flow<List<ScoreDetail>> = flow {
        val uid = localFileDataSource.getUserId()
        // A null date is sent to the API as an empty string.
        emit(remoteDataSource.getBookRatings(uid, date.orEmpty()))
    }.flowOn(AppDispatchers.background())

    fun loadBadges(): Flow<List<BadgeCategory>> = flow {
        val uid = localFileDataSource.getUserId()
        val remoteBadges = remoteDataSource.getBadges(uid)
        val excludedBadges = resourceDataSource.hiddenBadgeIds()

        // Hidden badges are removed before grouping, so a category whose badges are all hidden
        // yields no BadgeCategory.
        val filteredBadges = remoteBadges.filterNot { excludedBadges.contains(it.id) }

        // groupBy keeps categories in first-seen order and badges in their remote order within
        // each group.
        val grouped = filteredBadges.groupBy { it.category }

        emit(grouped.map { (category, badges) ->
            // Category numbers 0..5 map to their types; anything else is unknown
            val type = when (category) {
                0 -> BadgeCategory.BadgeCategoryType.CATEGORY_0
                1 -> BadgeCategory.BadgeCategoryType.CATEGORY_1
                2 -> BadgeCategory.BadgeCategoryType.CATEGORY_2
                3 -> BadgeCategory.BadgeCategoryType.CATEGORY_3
                4 -> BadgeCategory.BadgeCategoryType.CATEGORY_4
                5 -> BadgeCategory.BadgeCategoryType.CATEGORY_5
                else -> BadgeCategory.BadgeCategoryType.CATEGORY_UNK
            }
            BadgeCategory(type, badges)
        })
    }.flowOn(AppDispatchers.background())


}
