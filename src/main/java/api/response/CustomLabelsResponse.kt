/*
 * Wraps the optional ranking labels object read from the ranking key.
 */
package api.response

import com.google.gson.annotations.SerializedName


data class CustomLabelsResponse(
    @SerializedName("ranking")
    val ranking: RankingResponse?
)
