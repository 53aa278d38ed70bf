package api.model

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Each ranking scope is optional and stays null when absent; the JSON keys use "Alltime" while the
 * properties use "AllTime".
 */
data class GetRankingResponse(
    @ApiField("centerMonth")
    val centerMonth: RankingResponse? = null,
    @ApiField("centerAlltime")
    val centerAllTime: RankingResponse? = null,
    @ApiField("platformAlltime")
    val platformAllTime: RankingResponse? = null,
    @ApiField("platformMonth")
    val platformMonth: RankingResponse? = null,
    @ApiField("usersMap")
    var usersMap: HashMap<String, String>? = null
)
