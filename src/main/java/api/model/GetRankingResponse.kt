/*
 * Gson-mapped rankings grouped by scope (center or platform) and period (month or all time), plus
 * a string-to-string usersMap.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson calls, and any key
 * missing from the JSON stays null.
 */
data class GetRankingResponse(
    @SerializedName("centerMonth")
    val centerMonth: RankingResponse? = null,
    @SerializedName("centerAlltime")
    val centerAllTime: RankingResponse? = null,
    @SerializedName("platformAlltime")
    val platformAllTime: RankingResponse? = null,
    @SerializedName("platformMonth")
    val platformMonth: RankingResponse? = null,
    @SerializedName("usersMap")
    var usersMap: HashMap<String, String>? = null
)
