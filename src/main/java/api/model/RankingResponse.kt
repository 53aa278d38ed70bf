/*
 * Maps a ranking through Gson; the JSON slots array fills items.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * center is Any?, taking whatever JSON shape the key holds.
 */
data class RankingResponse (
    @SerializedName("slots")
    val items: List<RankingItemResponse>? = null,
    @SerializedName("totalUsers")
    val totalUsers: Int? = null,
    @SerializedName("clientCode")
    val clientCode: String? = null,
    @SerializedName("center")
    val center: Any? = null
)
