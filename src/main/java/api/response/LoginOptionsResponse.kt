/*
 * Login option read from JSON: library, name and integration strings, plus the list of field keys
 * it uses.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * The raw JSON keys library, name and integration are renamed with a String suffix. The fields
 * list stays null when absent.
 */
data class LoginOptionsResponse(
    @SerializedName("library")
    val libraryString: String? = "",
    @SerializedName("name")
    val nameString: String? = "",
    @SerializedName("integration")
    val integrationString: String? = "",
    @SerializedName("fields")
    val fields: List<String>? = null
)
