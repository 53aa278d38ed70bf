/*
 * Ranking screen texts read from JSON, including the nested more-information block.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * No defaults are given, so any key that is absent ends up null.
 */
data class RankingResponse(
    @SerializedName("scoreLabel")
    val scoreLabel: String?,

    @SerializedName("moreInformation")
    val moreInformation: MoreInformationResponse?,

    @SerializedName("menuTitle")
    val menuTitle: String?
)
