package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Text fields default to empty strings, while a missing firstLevel list stays null.
 */
data class HomeFilterResponse(
    @ApiField("name")
    val name: String? = "",
    @ApiField("label")
    val label: String? = "",
    @ApiField("firstLevel")
    val firstLevel: List<FirstLevelResponse>? = null,
    @ApiField("type")
    val type: String? = ""
)
