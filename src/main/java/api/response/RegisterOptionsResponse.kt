package api.response

import com.google.gson.annotations.SerializedName as ApiField

/**
 * The library, name and multipleId properties are var, so they can be reassigned after parsing.
 */
data class RegisterOptionsResponse(
    @ApiField("library")
    var libraryString: String? = "",
    @ApiField("name")
    var nameString: String? = "",
    @ApiField("fields")
    val fields: List<FieldsResponse>? = null,
    @ApiField("multipleId")
    var multipleId: Int? = null
)
