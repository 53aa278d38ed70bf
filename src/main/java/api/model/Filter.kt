package api.model

import com.google.gson.annotations.SerializedName

/**
 * A filter a user group applies to the catalogue: the kind of filter and the values it keeps.
 */
data class Filter(
    @SerializedName("type") val type: String?,
    @SerializedName("values") val values: List<String>?
)
