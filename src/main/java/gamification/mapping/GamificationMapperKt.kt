/*
 * Converts gamification API responses into domain objects, and domain objects into UI models, so
 * data flows response to domain to UI. The response-side mappers replace each null field with an
 * empty string, zero or empty list, so the domain and UI layers never see nulls from the API.
 * Ranking mappers carry an optional id-to-name map down to each item to fill in display names.
 */
package gamification.mapping

import api.model.GetBadgesResponse
import api.model.GetScoreDetailResponse
import api.model.RankingItemResponse
import api.model.RankingResponse
import app.badges.ui.BadgeCategoryUi
import app.badges.ui.BadgeUi
import app.badges.ui.ScoreDetailUi
import app.gamification.Badge
import app.gamification.BadgeCategory
import app.gamification.Ranking
import app.gamification.RankingItem
import app.gamification.ScoreDetail
import app.user.picture.UserPicture
import velvitro.reader_kotlin.ui.gamification.model.RankingItemUI
import velvitro.reader_kotlin.ui.gamification.model.RankingUI

/**
 * Entries are added in a fixed order (checkouts, ratings, consumed, comments), and each null
 * section is skipped; for example, a response with only ratings and comments yields two entries,
 * and one with all four null yields an empty list.
 */
fun GetScoreDetailResponse.toRankingCategories(): List<ScoreDetail> {
    return ArrayList<ScoreDetail>().apply {
        this@toRankingCategories.checkouts?.let {
            add(ScoreDetail(ScoreDetail.ScoreType.CHECKOUTS, it.value, it.amount, it.subTotal))
        }
        this@toRankingCategories.ratings?.let {
            add(ScoreDetail(ScoreDetail.ScoreType.RATINGS, it.value, it.amount, it.subTotal))
        }
        this@toRankingCategories.consumed?.let {
            add(ScoreDetail(ScoreDetail.ScoreType.CONSUMED, it.value, it.amount, it.subTotal))
        }
        this@toRankingCategories.comments?.let {
            add(ScoreDetail(ScoreDetail.ScoreType.COMMENTS, it.value, it.amount, it.subTotal))
        }
    }
}

fun GetBadgesResponse.toChallenge(): Badge {
    // The type is decided from the raw timesWon before it is defaulted to 0 below, so null gives
    // UNIQUE while any value, even 0, gives RECURRENT.
    val type = if (timesWon == null) Badge.BadgeType.UNIQUE else Badge.BadgeType.RECURRENT
    return Badge(
        id,
        category ?: 0,
        title ?: "",
        description ?: "",
        iconPng ?: "",
        timesWon ?: 0,
        progress ?: 0,
        goal ?: 0,
        type
    )
}

/**
 * A null items list becomes an empty list, and the same userNames map is handed to every item.
 */
fun RankingResponse.toRankingGroup(userNames: Map<String, String>?): Ranking {
    return Ranking(
        clientCode ?: "",
        totalUsers ?: 0,
        items?.map { it.toRankingItem(userNames) } ?: emptyList()
    )
}

/**
 * The user name is an empty string when the user id is null, the map is null, or the map has no
 * entry for that id.
 */
fun RankingItemResponse.toRankingItem(userNames: Map<String, String>?): RankingItem {
    return RankingItem(
        position ?: 0,
        userId = user ?: "",
        userName = user?.let { userNames?.get(it) } ?: "",
        score = score ?: 0,
        userPicture = UserPicture(
            user ?: "",
            pictureUrl ?: "",
            color ?: ""
        )
    )
}

/**
 * The nested user picture is flattened into separate color and picture fields for the UI.
 */
fun RankingItem.toRankingItemUi(): RankingItemUI {
    return RankingItemUI(
        position = position,
        userId = userId,
        name = userName,
        points = score,
        color = userPicture.color,
        picture = userPicture.url
    )
}

fun Ranking.toRankingUi(): RankingUI {
    return RankingUI(items.map { it.toRankingItemUi() })
}

fun BadgeCategory.toChallengeListUi(): BadgeCategoryUi {
    return BadgeCategoryUi(type, badges.map { it.toChallengeUi() })
}

fun Badge.toChallengeUi(): BadgeUi {
    return BadgeUi(
        id = id,
        title = title,
        description = description,
        iconUrl = iconUrl,
        timesWon = timesWon,
        progress = progress,
        goal = goal,
        type = type
    )
}

fun ScoreDetail.toCategoryUi(): ScoreDetailUi {
    return ScoreDetailUi(type, value, amount, subTotal)
}
