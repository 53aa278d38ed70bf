/*
 * Top bar settings read by Gson. show defaults to false, and the three text slots default to null.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * The left, center and right texts are independent. Any of them may be null on its own.
 */
data class TopBarResponse(
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("leftText")
    val leftText: String? = null,
    @SerializedName("centerText")
    val centerText: String? = null,
    @SerializedName("rightText")
    val rightText: String? = null
)
