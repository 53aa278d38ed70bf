/*
 * One title inside a challenge: its record id, title text and resource types, plus an optional
 * cover URL, special format and icon id.
 */
package challenges

import com.google.gson.annotations.SerializedName

data class TitlesChallengeResponse(
    @SerializedName("recordId") val recordId: String,
    @SerializedName("title") val title: String,
    @SerializedName("coverUrl") val coverUrl: String?,
    @SerializedName("resourceTypes") val resourceTypes: List<String>,
    @SerializedName("specialFormat") val specialFormat: String?,
    @SerializedName("iconId") val iconId: String?
)
