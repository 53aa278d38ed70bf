package api.response

import lc.ApiField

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
