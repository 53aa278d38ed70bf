/*
 * Holds one challenge parsed from JSON by Gson: name, type, progress and target, start and end
 * times, titles, creator and two flags.
 */
package challenges

import com.google.gson.annotations.SerializedName

/**
 * JSON keys startDate and endDate fill creationDate and expirationDate; every field is nullable
 * and has a default.
 */
data class AdminChallengeResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("progress") val progress: Int? = null,
    @SerializedName("target") val target: Int? = null,
    @SerializedName("startDate") val creationDate: Long? = null,
    @SerializedName("endDate") val expirationDate: Long? = null,
    @SerializedName("contents") val contents: ArrayList<TitlesChallengeResponse>? = ArrayList(),
    @SerializedName("createdBy") val createdBy: String? = null,
    @SerializedName("success") val success: Boolean? = false,
    @SerializedName("public") val `public`: Boolean? = false
)
