package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Levels nest recursively through nextLevel, and a null nextLevel ends the chain.
 */
data class NextLevelResponse(
    @ApiField("label")
    val labelString: String? = "",
    @ApiField("nextLevel")
    val nextLevel: NextLevelResponse? = null,
    @ApiField("criteria")
    val criteria: List<String>? = null
)
