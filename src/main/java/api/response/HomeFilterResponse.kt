/*
 * One home filter entry. Its text fields default to empty strings, and its nested first-level
 * options default to null.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * The defaults cover only missing keys. An explicit JSON null still leaves these nullable fields
 * null.
 */
data class HomeFilterResponse(
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("label")
    val label: String? = "",
    @SerializedName("firstLevel")
    val firstLevel: List<FirstLevelResponse>? = null,
    @SerializedName("type")
    val type: String? = ""
)
