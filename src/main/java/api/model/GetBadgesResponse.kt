/*
 * Gson-mapped model of one badge record: each JSON key named in @SerializedName fills the matching
 * property, and keys that are absent leave the nullable fields null.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * unitType is Any?, so Gson keeps whatever JSON shape arrives, such as a String, a Double for
 * numbers or a map for objects, and callers must type-check it.
 */
data class GetBadgesResponse(
    @SerializedName("unitType") var unitType: Any?,
    @SerializedName("goal") var goal: Int?,
    @SerializedName("iconSvg") var iconSvg: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("progress") var progress: Int?,
    @SerializedName("id") var id: Int,
    @SerializedName("timesWon") var timesWon: Int?,
    @SerializedName("category") var category: Int?,
    @SerializedName("title") var title: String?,
    @SerializedName("iconPng") var iconPng: String?
)
