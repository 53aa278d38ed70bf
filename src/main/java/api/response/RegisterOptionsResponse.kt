/*
 * Registration option read from JSON, with its library, name, form fields and multipleId.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * The library, name and multipleId properties are var and can be reassigned after parsing. The
 * fields list is val.
 */
data class RegisterOptionsResponse(
    @SerializedName("library")
    var libraryString: String? = "",
    @SerializedName("name")
    var nameString: String? = "",
    @SerializedName("fields")
    val fields: List<FieldsResponse>? = null,
    @SerializedName("multipleId")
    var multipleId: Int? = null
)
