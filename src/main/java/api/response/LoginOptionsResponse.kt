package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * Text fields default to empty strings; an absent fields list stays null, not empty.
 */
data class LoginOptionsResponse(
    @ApiField("library")
    val libraryString: String? = "",
    @ApiField("name")
    val nameString: String? = "",
    @ApiField("integration")
    val integrationString: String? = "",
    @ApiField("fields")
    val fields: List<String>? = null
)
