package api.model

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Only id is non-null, so a badge without an id cannot be mapped; every other field may be absent
 * and is left null.
 */
data class GetBadgesResponse(
    @ApiField("unitType") var unitType: Any?,
    @ApiField("goal") var goal: Int?,
    @ApiField("iconSvg") var iconSvg: String?,
    @ApiField("description") var description: String?,
    @ApiField("progress") var progress: Int?,
    @ApiField("id") var id: Int,
    @ApiField("timesWon") var timesWon: Int?,
    @ApiField("category") var category: Int?,
    @ApiField("title") var title: String?,
    @ApiField("iconPng") var iconPng: String?
)
