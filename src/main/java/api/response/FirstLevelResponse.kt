/*
 * Holds a labeled level whose nextLevel and criteria lists default to null when absent.
 */
package api.response

import com.google.gson.annotations.SerializedName


data class FirstLevelResponse(
    @SerializedName("label") val label: String? = "",
    @SerializedName("nextLevel") val nextLevel: List<NextLevelResponse>? = null,
    @SerializedName("criteria") val criteria: List<String>? = null
)
