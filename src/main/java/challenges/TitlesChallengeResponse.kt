package challenges

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Only coverUrl, specialFormat and iconId may be null; the rest are required.
 */
data class TitlesChallengeResponse(
    @ApiField("recordId") val recordId: String,
    @ApiField("title") val title: String,
    @ApiField("coverUrl") val coverUrl: String?,
    @ApiField("resourceTypes") val resourceTypes: List<String>,
    @ApiField("specialFormat") val specialFormat: String?,
    @ApiField("iconId") val iconId: String?
)
