/*
 * Gamification display settings that Gson reads from JSON. Each boolean flag defaults to false, so
 * the flag stays off when its key is absent.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * The ranking scope comes in two separate string keys. Neither is parsed into an enum here, and
 * both default to null.
 */
data class GmfConfigResponse(
    @SerializedName("showGamificationSection")
    val showGamificationSection: Boolean = false,

    @SerializedName("showRanking")
    val showRanking: Boolean = false,

    @SerializedName("showPoints")
    val showPoints: Boolean = false,

    @SerializedName("showBadges")
    val showBadges: Boolean = false,

    @SerializedName("rankingScope")
    val rankingScope: String? = null,

    @SerializedName("rankingScopeAsEnum")
    val rankingScopeAsEnum: String? = null
)
