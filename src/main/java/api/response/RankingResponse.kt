package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * No defaults here, so callers must supply all three values, possibly null.
 */
data class RankingResponse(
    @ApiField("scoreLabel")
    val scoreLabel: String?,

    @ApiField("moreInformation")
    val moreInformation: MoreInformationResponse?,

    @ApiField("menuTitle")
    val menuTitle: String?
)
