/*
 * Gson model for one nullable numeric value and its text label.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ValueResponse (
    @SerializedName("value")
    val value: Int? = null,
    @SerializedName("label")
    val label: String? = null
)
