/*
 * Gson model pairing an optional parent id with its list of value-label entries.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class ValueMapResponse(
    @SerializedName("parentId")
    val parentId: Int? = null,
    @SerializedName("values")
    val values: List<ValueResponse>? = null
)
