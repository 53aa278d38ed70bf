package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * The bar stays hidden unless "show" is true; each text slot may be null.
 */
data class TopBarResponse(
    @ApiField("show")
    val show: Boolean = false,
    @ApiField("leftText")
    val leftText: String? = null,
    @ApiField("centerText")
    val centerText: String? = null,
    @ApiField("rightText")
    val rightText: String? = null
)
