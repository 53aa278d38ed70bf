/*
 * One level in a chain of levels, with its label and criteria strings.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * nextLevel has this same type, so levels nest one inside the next. A null nextLevel ends the
 * chain.
 */
data class NextLevelResponse(
    @SerializedName("label")
    val labelString: String? = "",
    @SerializedName("nextLevel")
    val nextLevel: NextLevelResponse? = null,
    @SerializedName("criteria")
    val criteria: List<String>? = null
)
