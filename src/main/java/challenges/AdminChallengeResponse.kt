package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Every field has a default, so any subset may be supplied; JSON startDate and endDate fill
 * creationDate and expirationDate.
 */
data class AdminChallengeResponse(
    @ApiField("name") val name: String? = null,
    @ApiField("type") val type: String? = null,
    @ApiField("progress") val progress: Int? = null,
    @ApiField("target") val target: Int? = null,
    @ApiField("startDate") val creationDate: Long? = null,
    @ApiField("endDate") val expirationDate: Long? = null,
    @ApiField("contents") val contents: ArrayList<TitlesChallengeResponse>? = ArrayList(),
    @ApiField("createdBy") val createdBy: String? = null,
    @ApiField("success") val success: Boolean? = false,
    @ApiField("public") val `public`: Boolean? = false
)
