package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Every flag defaults to false, so a response missing a field hides that part of the gamification
 * section.
 */
data class GmfConfigResponse(
    @ApiField("showGamificationSection")
    val showGamificationSection: Boolean = false,

    @ApiField("showRanking")
    val showRanking: Boolean = false,

    @ApiField("showPoints")
    val showPoints: Boolean = false,

    @ApiField("showBadges")
    val showBadges: Boolean = false,

    @ApiField("rankingScope")
    val rankingScope: String? = null,

    @ApiField("rankingScopeAsEnum")
    val rankingScopeAsEnum: String? = null
)
